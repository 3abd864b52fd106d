/*
 * Update prompt that holds the UpdateInfo entity and its UpdateManager. On confirm over Wi-Fi it
 * goes straight to the permission check and download. Over mobile data it first shows a
 * MobileDataConfirmDialog, stored in the manager's mobileDialog. With neither connection, confirm
 * does nothing. mustUpdate is passed to UpdateDialog unchanged.
 */
package app.manager;

import android.content.Context;

import com.lanvalor.busineeslib.network.bean.feeuisetting.UpdateInfo;

import app.dialog.UpdateDialog;
import app.global.AppBootstrap;


import netlib.util.NetStateUtils;

class UpdatePromptDialog extends UpdateDialog {
    final UpdateInfo.response entity;
    final UpdateManager updateManager; //版本更新

    UpdatePromptDialog(final UpdateManager updateManager, Context context, String version, String message, boolean mustUpdate, final UpdateInfo.response entity) {
        super(context, version, message, mustUpdate);
        this.updateManager = updateManager;
        this.entity = entity;
    }

    @Override
    public void onConfirm() {
        // Wi-Fi is checked first, so a device with both connections downloads without asking.
        if (NetStateUtils.isWifiConnected(AppBootstrap.application)) {
            updateManager.checkPermissionAndDownload(entity);
        } else if (NetStateUtils.isMobileConnected(AppBootstrap.application)){
            updateManager.mobileDialog =
                    new MobileDataConfirmDialog(this, AppManager.getInstance().getCurrentActivity(), "下载提示", "您正在使用流量下载，确定继续吗？");
            updateManager.mobileDialog.show();
        }
    }
}
