/*
 * QMUI dialog that shows an order summary: pricing type, a count with its unit, and a price. The
 * constructor inflates the layout, caches the text views, and makes the dialog closable only
 * through its two buttons. The setters return this so calls can be chained. setContent must be
 * called before showing, because the fields start empty.
 */
package com.cyvirel.zzyzj.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.cyvirel.zzyzj.R;

public class CreateOrderDialog extends QMUIDialog {

    private TextView tvCountTitle1, tvType, tvCount1, tvPrice;
    private OnConfirmDialogListener listener;

    public CreateOrderDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_create_order);

        initView();

    }

    public CreateOrderDialog setOnConfirmDialogListener(OnConfirmDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Type 0 means pricing by weight with a "KG" suffix, and any other value means pricing by
     * piece count. For example, setContent(0, "5", "30") shows "5KG" and "¥30".
     */
    public CreateOrderDialog setContent(int type, String count, String price) {
        if (type == 0) {
            tvType.setText("按重计价");
            tvCountTitle1.setText("行李重量");
            tvCount1.setText(count+"KG");
        } else {
            tvType.setText("按件计价");
            tvCountTitle1.setText("行李件数");
            tvCount1.setText(count+"件");
        }
        tvPrice.setText("¥"+price);
        return this;
    }


    /**
     * This replaces the dismiss handler from initView, so the cancel button closes the dialog only
     * if the given listener does so.
     */
    public CreateOrderDialog setLeftButton(String content, View.OnClickListener listener) {
        TextView btnCancel = findViewById(R.id.confirm_cancel);
        btnCancel.setText(content);
        btnCancel.setOnClickListener(listener);
        return this;
    }

    /**
     * Only the label changes, and the confirm handler from initView stays in place.
     */
    public CreateOrderDialog setRightButton(String content) {
        TextView btnSure = findViewById(R.id.confirm_sure);
        btnSure.setText(content);
        return this;
    }

    private void initView() {
        tvType = findViewById(R.id.tv_type);
        tvCountTitle1 = findViewById(R.id.tv_count_title_1);
        tvCount1 = findViewById(R.id.tv_count_1);
        tvPrice = findViewById(R.id.tv_money);
        // The listener is optional, and the dialog closes after it runs.
        findViewById(R.id.confirm_sure).setOnClickListener(view -> {
            if (listener != null) listener.onConfirm();
            dismiss();
        });
        findViewById(R.id.confirm_cancel).setOnClickListener(view -> {
            dismiss();
        });
        setCanceledOnTouchOutside(false);
        // Together with the previous line, neither outside taps nor the back key can close the
        // dialog.
        setCancelable(false);
    }

    public interface OnConfirmDialogListener {
        void onConfirm();
    }
}
