/*
 * A confirm dialog on BaseLayoutDialog that uses the sdk_busnees_dialog_exchange_integral layout.
 * initView finds the mask and the two text buttons, and initListener attaches their clicks.
 * showMessage puts text on the confirm button and stores an int type. A confirm click passes that
 * type to the listener and then dismisses; the mask and the cancel button only dismiss.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.R;

import com.lanvalor.busineeslib.base.BaseLayoutDialog;

public class ConfirmDialog extends BaseLayoutDialog {

    private ConfirmListener listener;

    /**
     * Set by showMessage and passed back unchanged to onConfirm, so one dialog can serve several
     * actions.
     */
    private int type;

    private TextView tvCancel;

    private TextView tvConfirm;

    private View viewMask;


    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sdk_busnees_dialog_exchange_integral;
    }

    @Override
    protected void initListener() {
        viewMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing listener is allowed; the dialog still closes.
                if (listener != null) {
                    listener.onConfirm(type);
                }
                dismiss();
            }
        });
    }

    @Override
    protected void initView() {
        viewMask = findViewById(R.id.vw_mask);
        tvCancel = findViewById(R.id.tv_left);
        tvConfirm = findViewById(R.id.tv_right);
    }

    /**
     * The message goes onto the confirm button text. tvConfirm is only assigned in initView, so
     * this needs the views to exist first.
     */
    public void showMessage(String msg, int type) {
        tvConfirm.setText(msg);
        this.type = type;
    }

    public void setListener(ConfirmListener mDialogListener) {
        this.listener = mDialogListener;
    }

    public interface ConfirmListener {
        void onConfirm(int type);
    }
}
