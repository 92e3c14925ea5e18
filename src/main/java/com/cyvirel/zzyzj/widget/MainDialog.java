/*
 * Dialog in ActionSheetDialogStyle that shows power_main_dialog_view and keeps the given listener
 * and context. In onCreate it only sets the layout and blocks dismissal by outside touch. No view
 * in it is wired to the listener.
 */
package com.cyvirel.zzyzj.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.cyvirel.zzyzj.R;

public class MainDialog extends Dialog {

    DialogOnclickListener onclickListener;
    private Context context;

    public MainDialog(Context context, DialogOnclickListener onclickListener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.onclickListener = onclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_main_dialog_view);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
    }

    private void initData() {
    }

    private void initEvent() {

    }

    public interface DialogOnclickListener {
        public void onYesClick();

        public void onNoClick();
    }
}
