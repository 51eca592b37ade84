/*
 * Robolectric tests of the help centre, run against the test server. They cover listing each tab's
 * questions and expanding an answer, dialling the hotline through a confirmation dialog, opening
 * one question by id, and checking then sending the feedback form. Server data arrives
 * asynchronously, so each test waits with waitFor before asserting on lists or text. The feedback
 * test ends by reading what the server recorded through Help.of(server).
 */
package cn.lansabex.huozhu.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import cn.lansabex.huozhu.AppTestCase;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.contactcenter.ContactCenterActivity;
import cn.lansabex.huozhu.ui.contactcenter.QuesDetailActivity;
import cn.lansabex.huozhu.ui.contactcenter.QuesTicklingActivity;
import cn.lansabex.server.Help;

/** The help centre's questions, the hotline, a single question page and the feedback form. */
public class HelpCentreTest extends AppTestCase {

    /**
     * Takes the fragment the adapter's getItem returns for the pager's current position and finds
     * the question list in that fragment's view. The view must already exist, because getView()
     * gives null before it is created.
     */
    private static RecyclerView questions(ContactCenterActivity c) {
        ViewPager pager = c.findViewById(R.id.viewPager);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        return page.findViewById(R.id.recycler_ques);
    }

    /**
     * Returns the question text of the list's i-th child, or null for a child that has no
     * item_tv_content_ques view.
     */
    private static String row(RecyclerView list, int i) {
        TextView t = list.getChildAt(i).findViewById(R.id.item_tv_content_ques);
        return t == null ? null : t.getText().toString();
    }

    @Test
    public void helpCentreListsEachTabsQuestionsAndExpandsAnAnswer() {
        ContactCenterActivity c = launch(ContactCenterActivity.class);
        RecyclerView base = questions(c);
        // The first tab loads three questions from the server. Waiting on the child count keeps
        // the assertion from running before they arrive.
        waitFor("the questions", () -> base.getChildCount() == 3);
        assertEquals("如何注册登录？", row(base, 0));
        click(base.getChildAt(0));
        // Clicking a question adds its answer as a new row directly under it, so the count goes
        // from 3 to 4 and the answer becomes child 1.
        waitFor("the answer", () -> base.getChildCount() == 4);
        WebView answer = base.getChildAt(1).findViewById(R.id.textView);
        // The answer is HTML loaded with loadDataWithBaseURL, so the shadow's last loaded data is
        // searched for a phrase instead of reading view text.
        assertTrue(shadowOf(answer).getLastLoadDataWithBaseURL().data.contains("未注册的手机号将自动注册"));
        ((ViewPager) c.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Idling the main looper lets the pager create and attach the third tab's page before
        // questions() looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pay = questions(c);
        waitFor("the pay questions", () -> pay.getChildCount() == 3);
        assertEquals("支持哪些支付方式？", row(pay, 0));
    }

    @Test
    public void callServiceDialsTheHotline() {
        ContactCenterActivity c = launch(ContactCenterActivity.class);
        click(onScreen(c.findViewById(R.id.circle_center)));
        // Tapping the service circle only shows this dialog; the dial intent starts from its
        // positive button.
        AlertDialog d = (AlertDialog) lastDialog();
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent dial = shadowOf(c).getNextStartedActivity();
        // ACTION_DIAL opens the dialler with the number filled in and does not place the call,
        // which is why this test grants no phone permission.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-123-4567", dial.getDataString());
    }

    @Test
    public void questionPageShowsTheQuestionAndItsAnswer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuesDetailActivity.class);
        // The question page chooses its question by the id passed in EXTRA_ID.
        intent.putExtra(QuesDetailActivity.EXTRA_ID, "4");
        QuesDetailActivity q = launch(QuesDetailActivity.class, intent);
        // The title is set only when the server's reply arrives, so the wait checks the text
        // itself.
        waitFor("the question", () -> text(q, R.id.tv_show_title).equals("如何下单？"));
        WebView answer = q.findViewById(R.id.tv_show_content);
        assertTrue(shadowOf(answer).getLastLoadDataWithBaseURL().data.contains("选择车型和用车时间"));
    }

    @Test
    public void feedbackChecksTheFormThenTheServerStoresIt() {
        ContactCenterActivity c = launch(ContactCenterActivity.class);
        click(onScreen(c.findViewById(R.id.ll_question_tickling)));
        QuesTicklingActivity f = next(c, QuesTicklingActivity.class);
        View submit = f.findViewById(R.id.feed_submit);
        // With every field empty, the type check fails first. Each later step fixes exactly one
        // field, so every message in the validation chain is seen once, in order.
        click(submit);
        assertEquals("请选择问题类型", lastToast());
        // This row selects the order-problem type, which the server later stores as type 2.
        click(f.findViewById(R.id.tv_order_feed));
        click(submit);
        assertEquals("请填写您宝贵的意见", lastToast());
        ((EditText) f.findViewById(R.id.et_content_feed)).setText("司机迟到了");
        // The counter shows the typed length over a 100-character limit: "司机迟到了" is five
        // characters, giving 5/100.
        assertEquals("5/100", text(f, R.id.cnt));
        click(submit);
        assertEquals("请填写您的手机号码", lastToast());
        ((EditText) f.findViewById(R.id.et_mobile_feed)).setText("1381234567");
        // A ten-digit number fills the field but fails the format check; the eleven-digit number
        // set next passes.
        click(submit);
        assertEquals("请输入正确的手机号", lastToast());
        ((EditText) f.findViewById(R.id.et_mobile_feed)).setText("13812345678");
        click(submit);
        // The form finishes only after the server accepts the post, so this wait also waits for
        // the request.
        waitFor("the form to close", f::isFinishing);
        List<Map<String, Object>> got = Help.of(server).feedback;
        // Joining mobile, content and type into one string checks all three fields of the first
        // stored record in a single assertion.
        assertEquals("13812345678 司机迟到了 2", got.get(0).get("mobile") + " " + got.get(0).get("content") + " " + got.get(0).get("type"));
    }
}
