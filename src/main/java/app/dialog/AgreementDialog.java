/*
 * Shows a centred agreement dialog at 80% of the screen width. onCreate inflates dialog_agreement
 * and then calls initViews, which wires the three buttons. The agree button dismisses the dialog
 * and then calls the subclass's onConfirm. The close button dismisses and posts an RxBus string
 * event, and the agreement text opens a web page whose title comes from resources and whose URL
 * comes from EnvironmentConfig. The context must be an Activity, because show casts it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import app.common.R;
import app.global.EnvironmentConfig;
import app.util2.CommonUtils;

import com.lanvalor.busineeslib.views.activity.WebActivity;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

/**
 * 声明弹窗
 */

public abstract class AgreementDialog extends Dialog {
    protected Context context;
    protected Button btnConfirm;
    private View btnClose;
    private View tvAgreement;

    public AgreementDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    /**
     * After this, show returns without showing, because its first check fails.
     */
    public void releaseContext() {
        context = null;
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated dialog_agreement
     * layout; onCreate calls it last for that reason.
     */
    protected void initViews() {
        btnConfirm = findViewById(R.id.btn_agree);
        btnClose = findViewById(R.id.btn_close);
        tvAgreement = findViewById(R.id.tv_agreement);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before onConfirm, so subclass code runs with the dialog already
                // closing.
                dismiss();
                onConfirm();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The string is an RxBus event key; whoever subscribes to it reacts to the close.
                RxBus.getDefault().post("rxbus_close_floatview_dialog");
            }
        });

        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = context.getString(R.string.agreement_title);
                String url = EnvironmentConfig.getVoiceAssistantHelpUrl();
                // Opens WebActivity from the dialog's stored context with the default page type.
                WebActivity.startWebActivityFromContext(context, title, url, WebActivity.PAGE_TYPE_DEFAULT);
            }
        });
    }

    public abstract void onConfirm();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // A transparent background and zero decor padding let the layout's own shape reach the
        // window edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 80% of the screen width, truncated by the cast: for example, a 1080 px screen
        // gives 864 px.
        lp.width = (int) (CommonUtils.getScreenWidth(context) * 0.8);
        window.setAttributes(lp);
        setContentView(contentView);
        initViews();
    }

    @Override
    public void show() {
        // Skips showing when the context was released, when the dialog is already up, or when the
        // host Activity is finishing, so no window is added to an Activity that is going away.
        if (context != null && !isShowing() && !((Activity) context).isFinishing()) {
            super.show();
        }
    }
}
