/*
 * The setters return this, so a caller can chain them and then show the dialog. The layout is set
 * in the constructor, so the setters find their views at once. The confirm listener is read at
 * click time, so one set after construction still takes effect.
 */
package com.cyvirel.zzyzj.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.cyvirel.zzyzj.R;

/**
 * A question with two buttons. The right one calls the confirm listener, then closes; the left
 * one ("取消") closes, unless setLeftButton gives it a listener, which must then close it.
 */
public class ConfirmDialog extends QMUIDialog {

    private OnConfirmDialogListener listener;

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.own_confirm_dialog);
        findViewById(R.id.own_confirm_right).setOnClickListener(view -> {
            // With no listener, the right button just closes the dialog.
            if (listener != null) listener.onConfirm();
            dismiss();
        });
        findViewById(R.id.own_confirm_left).setOnClickListener(view -> dismiss());
        setCanceledOnTouchOutside(false);
        // Back and outside taps are both off, so only the two buttons end the dialog.
        setCancelable(false);
    }

    public ConfirmDialog setContent(String content) {
        ((TextView) findViewById(R.id.own_confirm_content)).setText(content);
        return this;
    }

    public ConfirmDialog setOnConfirmDialogListener(OnConfirmDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public ConfirmDialog setRightButton(String content) {
        ((TextView) findViewById(R.id.own_confirm_right)).setText(content);
        return this;
    }

    public ConfirmDialog setLeftButton(String content, View.OnClickListener listener) {
        TextView left = findViewById(R.id.own_confirm_left);
        left.setText(content);
        // A null listener keeps the default dismiss.
        if (listener != null) left.setOnClickListener(listener);
        return this;
    }

    public interface OnConfirmDialogListener {
        void onConfirm();
    }
}
