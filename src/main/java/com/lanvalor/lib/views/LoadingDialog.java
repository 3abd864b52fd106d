/*
 * Shows a small blocking loading dialog whose whole view tree is built in the constructor; the
 * message view is kept so setMessage can change the text later, close dismisses it, and dp turns
 * the fixed sizes into pixels for the screen density.
 */
package com.lanvalor.lib.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small "loading" dialog built in code: a spinning ProgressBar over a message on a dark rounded
 * panel. The back key and outside touches do not close it; close() does.
 */
public class LoadingDialog extends Dialog {

    /**
     * Kept as a field so setMessage can replace the text after construction, also while the dialog
     * is showing.
     */
    private final TextView messageView;

    public LoadingDialog(Context context, String msg) {
        super(context);
        // Must come before setContentView, since Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        int padding = dp(context, 20);
        panel.setPadding(padding, padding, padding, padding);
        panel.setMinimumWidth(dp(context, 120));
        GradientDrawable background = new GradientDrawable();
        // Translucent black, so the screen behind stays faintly visible around the spinner.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(context, 8));
        panel.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        panel.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(msg);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(context, 12);
        panel.addView(messageView, textParams);

        setContentView(panel);
        // A transparent window background lets the panel's rounded corners show instead of the
        // dialog's default frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
    }

    /**
     * Dismisses the dialog when it is showing; it can be shown again later.
     */
    public void close() {
        // Lets close be called any number of times, also before the dialog was ever shown.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Scales by screen density and truncates: at density 2.625, 20 dp gives 52.5 and then 52
     * pixels.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
