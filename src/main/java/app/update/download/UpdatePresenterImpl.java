/*
 * Starts an app-update download into a Downloads directory and first deletes older APK files
 * there. startDownload picks the directory by Android version, derives the file name from the url
 * and calls deleteOldApks before handing off to AppUpdateService.download.
 */
package app.update.download;

import android.os.Build;
import android.os.Environment;

import app.global.AppBootstrap;

import app.base.log.Logger;

import com.lanvalor.busineeslib.service.AppUpdateService;

import java.io.File;

public class UpdatePresenterImpl extends UpdateContract.UpdatePresenter {
    /**
     * 删除老版本
     */
    public static void deleteOldApks(File path, String name) {
        try {
            File[] files = path.listFiles();
            if (files == null || files.length == 0) {
                Logger.log("apk", "空目录");
                return;
            }
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                file = file.getAbsoluteFile();
                if (file.getAbsolutePath().endsWith(".apk")) {
                    if (file.getAbsolutePath().contains("merchant_yzs")) {
                        if (!file.getAbsolutePath().contains(name)) {
                            Logger.log("apk", "删除" + file.getAbsolutePath());
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Description 开启下载
     */
    @Override
    public void startDownload(AppUpdateService.DownloadCallback listener, String url, long fileSize) {
        File target = null;
        // On Android 10 and later the app-specific external Downloads folder is used, which may be
        // null. Earlier versions use the public Downloads directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            target = AppBootstrap.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        } else {
            target = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }

        if (target != null) {
            // For a url ending in "/b.apk", name is "b.apk" and path is target + "/b.apk", because
            // the second substring keeps the slash. The url must contain a '/'.
            deleteOldApks(target, url.substring(url.lastIndexOf("/") + 1));
            String path = target + url.substring(url.lastIndexOf("/"));
            AppUpdateService.download(AppBootstrap.application, url, path, fileSize, listener);
        }
    }

}
