/*
 * Builds and shows a modal permission prompt in one static call. It inflates power_dialog_view,
 * fills in the message, and labels the confirm button by type. It shifts the window 140 pixels
 * vertically from centre and shows the dialog. The cancel button calls powerClickEvent.cancel; the
 * confirm button can first open the permission settings page, then calls sure. Both buttons then
 * dismiss.
 */
package com.cyvirel.zzyzj.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvirel.zzyzj.R;

public class PowerDialog {
    /**
     * powerClickEvent is used without a null check and must be non-null.
     */
    public static void MessageDialogBuilder(final Context context, String showContent, final int type, final com.cyvirel.zzyzj.widget.PowerClickEvent powerClickEvent) {
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.power_dialog_view, null);
        //初始化控件
        TextView content = view.findViewById(R.id.power_dialog_content_view);
        TextView cancel = view.findViewById(R.id.power_dialog_cancel_view);
        TextView sure = view.findViewById(R.id.power_dialog_sure_view);
        // Type 0 reads "去开启" and every other value reads "前往设置", but only type 1 opens settings on
        // confirm.
        if (type == 0) {
            sure.setText("去开启");
        } else {
            sure.setText("前往设置");
        }
        content.setText(showContent);
        //将布局设置给Dialog
        dialog.setContentView(view);
        // The back key cannot close it, so only the two buttons end the dialog.
        dialog.setCancelable(false);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog在窗体居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        //设置窗口纵向偏移
        lp.y = 140;
        //点击按钮事件
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                powerClickEvent.cancel();
                dialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires an Activity. With any other context, the ClassCastException
                // and any error from goToSetting are caught and printed, and the flow goes on.
                if (type == 1) {
                    try {
                        PermissionPageManagement.goToSetting((Activity) context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // sure is called whether or not the settings page opened.
                powerClickEvent.sure();
                dialog.dismiss();
            }
        });

        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        // The attributes with the y offset are applied before show, so the first display already
        // uses them.
        dialog.show();//显示对话框
    }
}
