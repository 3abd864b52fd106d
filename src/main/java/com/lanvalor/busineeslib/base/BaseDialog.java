package com.lanvalor.busineeslib.base;

import android.app.Dialog;
import android.content.Context;

import com.lanvalor.busineeslib.R;

/**
 * Base of the app's dialogs: without a theme it takes R.style.CustomDialog.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
