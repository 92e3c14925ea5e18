package com.cyvirel.zzyzj.progress;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's waiting dialogs.
 */
public class BaseProgressDialog extends Dialog {
    public BaseProgressDialog(Context context) {
        super(context);
    }
}
