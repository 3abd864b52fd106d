/*
 * Confirmation shown before an update download over mobile data. The first button re-shows the
 * update dialog through showUpdateDialog. The second starts the permission check and download for
 * the prompt's entity.
 */
package app.manager;

import android.content.Context;

import app.dialog.MessageDialog;

class MobileDataConfirmDialog extends MessageDialog {
    final UpdatePromptDialog updateDialog;

    MobileDataConfirmDialog(final UpdatePromptDialog updateDialog, Context context, String title, String message) {
        super(context, title, message);
        this.updateDialog = updateDialog;
    }

    @Override
    public void onFirstClick() {
        updateDialog.updateManager.showUpdateDialog();
    }

    @Override
    public void onSecondClick() {
        updateDialog.updateManager.checkPermissionAndDownload(updateDialog.entity);
    }
}
