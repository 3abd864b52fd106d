/*
 * An update prompt that shows a version name and release notes and lets a subclass start the
 * update through onConfirm. For an optional update, confirm dismisses the dialog and the close
 * icon is shown. For a forced update, the close icon is hidden and confirm disables itself
 * instead, leaving the dialog up to show download progress. Back presses and outside touches never
 * cancel it. resetConfirmButton re-enables a disabled confirm button, and updateProgress only
 * shows progress in steps of at least five percent.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.R;
import app.global.AppBootstrap;

/**
 * 更新提示对话框
 */
public abstract class UpdateDialog extends Dialog {

    private TextView btnConfirm;
    private TextView tvProgress;

    private ImageView ivClose;

    private String versionName;
    private String updateContent;
    /**
     * Starting at -33 lets the first report through, even 0, since 0 - (-33) = 33 meets the step
     * check.
     */
    private int progress = -33;
    private boolean forceUpdate;

    public UpdateDialog(@NonNull Context context, String versionName, String updateContent, boolean isForce) {
        super(context, R.style.CustomDialog);
        this.versionName = versionName;
        this.updateContent = updateContent;
        this.forceUpdate = isForce;
    }

    /**
     * Acts only when the button exists and is disabled, and restores the enabled background that a
     * forced confirm swapped out.
     */
    public void resetConfirmButton() {
        if (btnConfirm != null && !btnConfirm.isEnabled()) {
            btnConfirm.setEnabled(true);
            btnConfirm.setBackgroundResource(R.drawable.bg_btn_enabled);
        }
    }

    public void updateProgress(final int percent) {
        // Redraws only when progress moves up by 5 or more, or reaches 100: from a stored 10, a
        // report of 13 is dropped, while 15 is shown and stored. tvProgress is set in onCreate, so
        // this must follow it.
        if (percent - progress >= 5 || percent == 100) {
            progress = percent;
            // Posting to the view lets callers on other threads report progress; the text is set
            // on the UI thread.
            tvProgress.post(new Runnable() {
                @Override
                public void run() {
                    tvProgress.setText("更新说明：下载进度" + percent + "%");
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update, null);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (AppBootstrap.screenWidth * 0.8);
        window.setAttributes(lp);
        setContentView(contentView);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        btnConfirm = findViewById(R.id.btn_confirm);
        tvProgress = findViewById(R.id.tv_right);
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A forced update keeps the dialog open and locks the button so confirm cannot
                // fire twice; onConfirm runs in both cases.
                if (!forceUpdate) {
                    dismiss();
                } else {
                    findViewById(R.id.btn_confirm).setBackgroundResource(R.drawable.bg_btn_disabled);
                    view.setEnabled(false);
                }
                onConfirm();
            }
        });
        ((TextView) findViewById(R.id.tv_version)).setText(versionName);
        ((TextView) findViewById(R.id.tv_content)).setText(TextUtils.isEmpty(updateContent) || !updateContent.contains("\\n") ? updateContent : updateContent.replace("\\n", "\n"));
        if (forceUpdate) {// 强制更新
            ivClose.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
        }
    }

    public abstract void onConfirm();

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so btnConfirm exists by this point; every
        // show re-enables the button even if a forced confirm disabled it.
        super.show();
        btnConfirm.setBackgroundResource(R.drawable.bg_btn_enabled);
        btnConfirm.setEnabled(true);
    }
}
