/*
 * Confirm dialog in the ActionSheetDialogStyle theme built on power_main_dialog_view. onCreate
 * sets the layout, blocks dismissal by touching outside, then finds the two text buttons and wires
 * them: main_dialog_add calls onYesClick and main_dialog_close calls onNoClick. Neither button
 * dismisses the dialog, so the listener decides when it closes.
 */
package com.cyvirel.zzyzj.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvirel.zzyzj.R;

public class BackDialog extends Dialog {

    DialogOnclickListener onclickListener;
    private Context context;

    /**
     * The listener is called without a null check, so it must be non-null before a button is
     * tapped.
     */
    public BackDialog(Context context, DialogOnclickListener onclickListener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.onclickListener = onclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_main_dialog_view);
        setCanceledOnTouchOutside(false);
        // The views only exist after setContentView, so the lookups in initView must follow it.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        TextView dialog_add = findViewById(R.id.main_dialog_add);
        TextView dialog_close = findViewById(R.id.main_dialog_close);
        dialog_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclickListener.onYesClick();
            }
        });
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickListener.onNoClick();
            }
        });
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
