package cn.lansabex.huozhu.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.main.MainActivity;
import cn.lansabex.huozhu.ui.message.MessageKuaiYunActivity;
import cn.lansabex.server.Help;

/** The unread dot on the main screen, the bell opens my messages, reading them clears the dot. */
public class MessagesTest extends MiscCase {

    @Test
    public void unreadMessageShowsDotAndReadingItClearsIt() {
        login();
        // a system notice is not in 我的消息: the main screen's count (its answer stores is_password) lights no dot for it
        Help.of(server).addMessage(MOBILE, "1", "系统通知", "平台公告");
        MainActivity main = main();
        View dot = main.findViewById(R.id.v3_unread_dot);
        waitFor("the count", () -> !"".equals(SpUtils.get(main, "isPassword", "")));
        assertEquals(View.GONE, dot.getVisibility());

        Help.of(server).addMessage(MOBILE, "2", "订单通知", "您的订单K100已送达");
        main.sendBroadcast(new Intent("lansabex.huozhu.update.messagedot"));
        waitFor("the unread dot", () -> dot.getVisibility() == View.VISIBLE);

        forgetStarted(main);
        click(((View) dot.getParent()).findViewById(R.id.right_img));
        MessageKuaiYunActivity messages = next(main, MessageKuaiYunActivity.class);
        RecyclerView list = messages.findViewById(R.id.message_recycler);
        waitFor("the message", () -> find(list, "您的订单K100已送达") != null);
        assertNotNull(find(messages.getWindow().getDecorView(), "我的消息"));
        waitFor("the dot cleared", () -> dot.getVisibility() == View.GONE);
    }
}
