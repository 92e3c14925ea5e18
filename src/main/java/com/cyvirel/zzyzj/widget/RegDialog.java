/*
 * Prompt dialog in ActionSheetDialogStyle built on reg_main_dialog_view. onCreate sets the layout,
 * blocks dismissal by outside touch and wires two views. Tapping the whole game_view area calls
 * onYesClick, and the main_dialog_close image calls onNoClick. Neither one dismisses the dialog,
 * so closing is left to the listener.
 */
package com.cyvirel.zzyzj.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvirel.zzyzj.R;

public class RegDialog extends Dialog {

    DialogOnclickListener onclickListener;
    private Context context;

    public RegDialog(Context context, DialogOnclickListener onclickListener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.onclickListener = onclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_main_dialog_view);
        setCanceledOnTouchOutside(false);
        // initView must run after setContentView, or the view lookups have nothing to find.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        // The close view here is an ImageView, unlike the text button in BackDialog that has the
        // same id.
        LinearLayout game_view = findViewById(R.id.game_view);
        ImageView dialog_close = findViewById(R.id.main_dialog_close);
        // 事件监听
        game_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onclickListener is called unchecked and must be non-null.
                onclickListener.onYesClick();
            }
        });

        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclickListener.onNoClick();
            }
        });
    }

    private void initData() {
    }

    private void initEvent() {

    }

    public interface DialogOnclickListener {
        void onYesClick();

        void onNoClick();
    }

}
