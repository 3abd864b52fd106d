/*
 * A two-button message dialog whose title, message and buttons come from dialog_message, inflated
 * in onCreate at 80% of AppBootstrap.screenWidth. initViews shows the title when one is given and
 * the icon otherwise. Each button dismisses the dialog before calling onFirstClick or the
 * subclass's onSecondClick. Several setters check for null views, but setContent with three
 * arguments, setContentColor and updateTitle need the dialog created first. show needs a non-null
 * Activity context that is not finishing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.R;
import app.global.AppBootstrap;

/**
 * 消息提示对话框
 */
public abstract class MessageDialog extends Dialog {
    protected Context context;
    private String title;
    private String message;
    private Button btnFirst;
    protected Button btnSecond;
    protected ImageView ivIcon;
    private TextView tvTitle;
    protected TextView tvContent;

    public MessageDialog(Context context, String msg) {
        // Passes an empty title, so initViews shows the icon instead of a title.
        this(context, "", msg);
    }

    public MessageDialog(Context context, final String title, String msg) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.title = title;
        this.message = msg;
    }


    /**
     * After release, show returns without showing.
     */
    public void release() {
        this.context = null;
    }

    protected void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        ivIcon = findViewById(R.id.iv_icon);
        btnFirst = findViewById(R.id.btn_first);
        btnSecond = findViewById(R.id.btn_second);

        // A non-empty title shows tvTitle; otherwise ivIcon is shown. The view not chosen keeps
        // the visibility set by the layout.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
        }
        tvContent.setText(message);

        btnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onFirstClick();
            }
        });

        btnSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSecondClick();
            }
        });
    }

    /**
     * Stores the message even before the views exist, so initViews picks it up later; after
     * creation it also updates the text view directly.
     */
    public void setContent(String message) {
        this.message = message;
        if (tvContent != null) {
            tvContent.setText(message);
        }
    }

    /**
     * Call after show: sets the message, the second button's text and its text colour.
     */
    public void setContent(String buttonText, String message, int buttonColor) {
        setContent(message);
        setSecondButtonText(buttonText);
        btnSecond.setTextColor(buttonColor);
    }

    /**
     * colorId is a colour resource id, not a colour value, because it is resolved through
     * Resources.getColor.
     */
    public void setContentColor(int colorId) {
        tvContent.setTextColor(getContext().getResources().getColor(colorId));
    }

    /**
     * With the first button gone, the second button gets the single-button background so it stands
     * alone. Before onCreate, btnFirst is null and the call does nothing.
     */
    public MessageDialog hideFirstButton() {
        if (btnFirst != null) {
            btnFirst.setVisibility(View.GONE);
            btnSecond.setBackgroundResource(R.drawable.bg_btn_single);
        }
        return this;
    }

    /**
     * Also makes the first button visible, which undoes hideFirstButton.
     */
    public MessageDialog setFirstButtonText(String text) {
        if (btnFirst != null) {
            btnFirst.setText(text);
            btnFirst.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public MessageDialog setSecondButtonText(String text) {
        if (btnSecond != null) {
            btnSecond.setText(text);
        }
        return this;
    }

    /**
     * Empty by default; subclasses override it only when the first button needs an action.
     */
    public void onFirstClick() {
    }

    public abstract void onSecondClick();

    /**
     * Shows the title without hiding the icon, unlike the choice made in initViews.
     */
    public void updateTitle(final String title) {
        this.title = title;
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Uses the cached screen width from AppBootstrap: for example, 720 gives 576.
        lp.width = (int) (AppBootstrap.screenWidth * 0.8);
        window.setAttributes(lp);
        setContentView(contentView);
        // Back presses and outside touches cancel the dialog without calling either click
        // callback.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
    }


    @Override
    public void show() {
        if (context != null && !isShowing() && !((Activity) context).isFinishing()) {
            super.show();
        }
    }
}
