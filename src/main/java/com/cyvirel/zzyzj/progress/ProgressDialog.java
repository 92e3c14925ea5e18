/*
 * A dialog showing only an indeterminate ProgressBar on a transparent window; back presses and
 * outside taps cannot close it.
 */
package com.cyvirel.zzyzj.progress;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A small spinner on a transparent, non-cancelable dialog.
 */
public class ProgressDialog extends BaseProgressDialog {
    public ProgressDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
    }
}
