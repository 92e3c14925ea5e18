/*
 * showTips builds the dialog, fills its text view with spans and wires both buttons; each button
 * dismisses the dialog before it calls its listener method. appendLink notes where the link text
 * starts, appends it, and spans exactly those characters with a click handler. That handler starts
 * the agreement page with the full url.
 */
package com.cyvirel.zzyzj.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyvirel.zzyzj.R;
import com.cyvirel.zzyzj.config.Config;
import com.cyvirel.zzyzj.config.ServiceConstants;

/**
 * The first-start consent dialog: the consent text with links to the user agreement and the
 * privacy policy, and "不同意" / "同意". Only the buttons close it.
 */
public class AgreeMentDialogView {

    public void showTips(Context context, OnCloseListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.own_agreement_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        SpannableStringBuilder text = new SpannableStringBuilder(
                "欢迎使用！我们非常重视您的个人信息和隐私保护。使用前请仔细阅读");
        appendLink(context, text, "《用户服务协议》", ServiceConstants.H5_USER_REGISTER_URL);
        text.append("和");
        appendLink(context, text, "《隐私政策》", ServiceConstants.H5_PRIVACE_URL);
        text.append("。我们按上述协议收集和使用为您提供账户、商品兑换和订单服务所必需的信息。"
                + "点击“同意”即表示您已阅读并同意上述协议。");
        TextView content = dialog.findViewById(R.id.own_agreement_content);
        content.setText(text);
        // Without LinkMovementMethod the ClickableSpans would draw but ignore taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.findViewById(R.id.own_agreement_close).setOnClickListener(v -> {
            dialog.dismiss();
            listener.closeClick();
        });
        dialog.findViewById(R.id.own_agreement_sure).setOnClickListener(v -> {
            dialog.dismiss();
            listener.sureClick();
        });
        dialog.show();
    }

    /** Appends name as a link that opens the agreement page at path on the H5 host. */
    private static void appendLink(Context context, SpannableStringBuilder text, String name, String path) {
        // If text already holds 30 characters and name is the 8-character 《用户服务协议》, the span
        // covers 30 to 38.
        int start = text.length();
        text.append(name);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The activity is named by a string, so renaming it is not caught at compile time.
                Intent intent = new Intent().setClassName(context, "com.cyvirel.zzyzj.activity.PrivaceActivity");
                intent.putExtra("url", Config.Companion.getH5_HOST() + path);
                context.startActivity(intent);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface OnCloseListener {
        void closeClick();

        void sureClick();
    }
}
