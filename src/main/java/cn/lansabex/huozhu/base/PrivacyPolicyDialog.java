/*
 * Builds the consent text with two tappable links and shows it in a dialog that only its two
 * buttons can close. Each button forwards to the caller's listener. Taps on the links work only
 * because the movement method is set after show.
 */
package cn.lansabex.huozhu.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.lansabex.huozhu.ui.baseui.protocolOwnerActivity;
import cn.lansabex.huozhu.ui.setting.PolicyWebViewActivity;

/**
 * 首次启动的隐私政策弹窗：可打开《用户协议》《隐私政策》，同意或不同意后交给调用方处理，不能点外部关闭。
 */
public class PrivacyPolicyDialog {

    public interface AgreementListener {
        void onAgree();

        void onDisagree();
    }

    public static void showPrivacyDialog(final Context context, final AgreementListener listener) {
        // The two links are appended between plain text pieces, so each span lines up with its own
        // label.
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用本应用！我们依据相关法律法规保护您的个人信息。请您仔细阅读");
        appendLink(text, context, "《用户协议》", protocolOwnerActivity.class);
        text.append("和");
        appendLink(text, context, "《隐私政策》", PolicyWebViewActivity.class);
        text.append("，点击“同意”即表示您已阅读并同意上述条款，我们将在您同意后初始化推送、统计和定位服务。");

        // With setCancelable(false), neither the back key nor a tap outside closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("用户协议与隐私政策")
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onAgree();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onDisagree();
                    }
                })
                .create();
        // The dialog must be shown first, because the message view is looked up from the dialog
        // only after that.
        dialog.show();
        TextView message = dialog.findViewById(android.R.id.message);
        // Without LinkMovementMethod the ClickableSpans draw but do not react to taps. If the view
        // is not found, the links stay inert.
        if (message != null)
            message.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void appendLink(SpannableStringBuilder text, final Context context, String label, final Class<?> page) {
        // Records where the label starts. For example, at length 30 a six-character label gets the
        // span 30..36.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(new Intent(context, page));
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
