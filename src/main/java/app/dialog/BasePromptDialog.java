/*
 * Declares the contract of a prompt dialog built on BaseDialog: subclasses show and hide the
 * prompt, change its title and message, and accept a ConfirmCallback, returning themselves from
 * setConfirmCallback so calls can be chained.
 */
package app.dialog;

import android.content.Context;

import com.lanvalor.busineeslib.base.BaseDialog;

public abstract class BasePromptDialog extends BaseDialog {
    public BasePromptDialog(Context context) {
        super(context);
    }

    public BasePromptDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 设置回调
     */
    public abstract BasePromptDialog setConfirmCallback(BasePromptDialog.ConfirmCallback confirmCallback);

    public abstract void showPrompt();

    public abstract void hidePrompt();

    /**
     * 修改title
     */
    public abstract void setPromptTitle(String title);

    /**
     * 修改信息
     */
    public abstract void setPromptMessage(String message);

    public interface ConfirmCallback {
        void onConfirm();
    }
}
