/*
 * Builds a bottom-anchored, full-width dialog around a non-looping LoopView wheel of strings.
 * Builder collects the unit, title, data, starting selection and listener. create inflates the
 * layout, writes the wheel's package-level fields directly and wires the two buttons. Confirm asks
 * LoopView.getSelectItem for the centred index and passes that list entry to the listener, if
 * there is one and the list is not empty, then dismisses; cancel only dismisses.
 */
package com.bratador.datapicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cyvirel.zzyzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet with a LoopView of strings; "确定" hands the centred string to the listener.
 */
public class DataPickerDialog extends Dialog {

    /**
     * Private, so a dialog is only made through Builder.create, which sets up its window and
     * views.
     */
    private DataPickerDialog(Context context) {
        super(context);
    }

    public interface OnDataSelectedListener {
        void onDataSelected(String data);
    }

    public static class Builder {
        private final Context context;
        private String unit = "";
        private String title = "";
        private List<String> data = new ArrayList<>();
        private int selection;
        private OnDataSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        public Builder setData(List<String> data) {
            this.data = data;
            return this;
        }

        public Builder setSelection(int selection) {
            this.selection = selection;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public DataPickerDialog create() {
            DataPickerDialog dialog = new DataPickerDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.own_data_picker_dialog);
            Window window = dialog.getWindow();
            // A transparent window background leaves the layout's own drawing as the only
            // background that shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            LoopView loopView = dialog.findViewById(R.id.own_picker_loop);
            loopView.arrayList = data;
            loopView.isLoop = false;
            // Clamps the start index into the list: with 3 items, selection 7 gives min(2, 7) = 2
            // and selection -1 gives 0; an empty list gives max(0, -1) = 0.
            loopView.positon = Math.max(0, Math.min(data.size() - 1, selection));
            ((TextView) dialog.findViewById(R.id.own_picker_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.own_picker_unit)).setText(unit);
            dialog.findViewById(R.id.own_picker_cancel).setOnClickListener(v -> dialog.dismiss());
            dialog.findViewById(R.id.own_picker_confirm).setOnClickListener(v -> {
                // The empty check keeps getSelectItem and data.get away from a list with no
                // entries.
                if (listener != null && !data.isEmpty()) {
                    listener.onDataSelected(data.get(LoopView.getSelectItem(loopView)));
                }
                dialog.dismiss();
            });
            return dialog;
        }
    }
}
