/*
 * Lets the user edit the nickname: the field starts from the cached "name", an input filter blocks
 * emoji and punctuation as they are typed, and the title bar's right-hand text submits the name.
 * updateNickName posts the new name with the cached user id and token through OkGo. On success it
 * hands the name back to the caller as result code 100 and updates the cache.
 */
package cn.lansabex.huozhu.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.util.AppUrls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeNickNameActivity extends BaseActivity {
    public final static String EXTRA_NAME = "extra_name";
    private EditText nickEditText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_nick_name;
    }

    @Override
    public void initData() {
        getCenterText().setText("编辑昵称");
        getRightText().setText("保存");
        nickEditText = (EditText) findViewById(R.id.change_name);
        // Rejects emoji and special characters in the nickname
        InputFilter emojiFilter = new InputFilter() {

            // Compiled once when the filter is created and reused on every keystroke.
            Pattern emoji = Pattern.compile(
                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            // Runs on each edit, with source holding the inserted text; returning "" drops that
            // whole insertion and null keeps it unchanged. Both matchers scan all of source, not
            // just start..end, so pasting "ab!" is rejected entirely because of the "!".
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    // Only the emoji case tells the user why; punctuation caught below is dropped
                    // without a message.
                    ToastUtils.showOnUiThread(context, "不支持输入表情");
                    return "";
                }
                Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;'\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’、？]");
                Matcher m = p.matcher(source.toString());
                if (m.find()) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the whole array, so any filters the layout declared for this field
        // no longer apply.
        nickEditText.setFilters(new InputFilter[]{emojiFilter});
        String name = (String) SpUtils.get(context, "name", "");
        // The placeholder text that MyInfoActivity shows for a missing name is not copied into the
        // field, so the user starts from an empty box instead.
        if (!TextUtils.isEmpty(name) && !name.equals("去设置"))
            nickEditText.setText((String) SpUtils.get(context, "name", ""));
        getRightText().setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only the empty string is rejected here; a name made of spaces still goes to the
                // server.
                if (TextUtils.isEmpty(nickEditText.getText().toString()))
                    ToastUtils.showOnUiThread(context, "请输入昵称");
                else
                    updateNickName(context, nickEditText.getText().toString());
            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * userid and token default to "" when not cached, and the request is still sent with them.
     */
    public void updateNickName(Context context, String nickname) {
        String userid = (String) SpUtils.get(context, "userid", "");
        String token = (String) SpUtils.get(context, "token", "");
        OkGo.<List<String>>post(AppUrls.CHANGE_NICKNAME)
                .tag(context)
                .params("id", userid)
                .params("nickname", nickname)
                .params("token", token)
                .execute(new JsonCallback<List<String>>(context) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {

                        Intent data = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", nickEditText.getText().toString());
                        data.putExtras(bundle);
                        // Result code 100 with the "name" extra is the pair MyInfoActivity checks,
                        // together with request code 2, before it updates its label.
                        setResult(100, data);
                        finish();
                        // finish() only schedules the close, so this cache write still runs; the
                        // field is read again here rather than taking the nickname argument.
                        SpUtils.put(context, "name", nickEditText.getText().toString());
                    }
                });
    }
}
