/*
 * Drives the app update flow. The update presenter calls onUpdateInfo, which shows an
 * UpdatePromptDialog unless a download is running or a prompt is already visible. Confirming
 * leads, directly or through MobileDataConfirmDialog, to checkPermissionAndDownload. That requests
 * storage permissions and then calls startDownload. startDownload sets the downloading flag, posts
 * status text on the RxBus tag "updateApkToast" and sends progress to the dialog. getInstance
 * creates the singleton lazily without locking.
 */
package app.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;

import app.R;
import app.dialog.MessageDialog;
import app.dialog.UpdateDialog;
import app.global.AppBootstrap;
import app.update.download.UpdateContract;
import app.update.download.UpdatePresenterImpl;
import app.util2.PermissionHelper;
import app.util2.ToastUtils;

import app.permission.PermissionCallback;
import permission.util.IntentUtils;

import com.lanvalor.busineeslib.network.bean.feeuisetting.UpdateInfo;
import com.lanvalor.busineeslib.service.AppUpdateService;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

public class UpdateManager implements app.update.download.UpdateContract.UpdateView {

	private static UpdateManager instance;
	public static UpdateInfo.response updateInfo;
	private UpdateDialog dialog;
	/**
	 * True from startDownload until the download callback reports finish. While true, new update
	 * prompts are refused.
	 */
	boolean downloading = false;
	/**
	 * Set by UpdatePromptDialog when the mobile-data confirmation is shown.
	 */
	MessageDialog mobileDialog;
	private UpdateContract.UpdatePresenter downloader = new UpdatePresenterImpl();

	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	@Override
	public void onDownloadStart() {
	}

	@Override
	public void onDownloadFinish() {
	}

	@Override
	public void onDownloadMessage(String msg) {
	}

	@Override
	public void onUpdateInfo(final UpdateInfo.response entity) {
		// A download is already running, so a new update info only shows a toast.
		if (downloading) {
			ToastUtils.show(AppBootstrap.application.getString(R.string.update_downloading));
			return;
		}
		// A new prompt is built only when none exists or the last one is hidden, so repeated
		// update infos never stack dialogs.
		if (dialog == null) {
			showDialog(entity);
		} else if (!dialog.isShowing()) {
			showDialog(entity);
		}
	}

	@Override
	public void onFileSaved(Context context, String outputPath) {
	}


	/**
	 * Re-shows the existing prompt if hidden and resets its confirm button. It does nothing when
	 * no prompt was ever created. Called after permission refusal and from the mobile-data
	 * dialog's first button.
	 */
	final void showUpdateDialog() {
		if (dialog != null) {
			if (!dialog.isShowing()) {
				dialog.show();
			}
			dialog.resetConfirmButton();
		}
	}

	private void showDialog(final UpdateInfo.response entity) {
		// The prompt is attached to whatever activity AppManager reports as current.
		dialog = new UpdatePromptDialog(this, AppManager.getInstance().getCurrentActivity(), entity.versionName, entity.reMark, entity.isFore, entity);
		dialog.show();
	}

	private void startDownload(UpdateInfo.response entity) {
		// Set before the download starts, so onUpdateInfo refuses re-entry at once.
		downloading = true;
		// Each state change is posted under the "updateApkToast" tag.
		AppBootstrap.updateToastText = "新版本正在下载中...";
		RxBus.getDefault().post(AppBootstrap.updateToastText, "updateApkToast");
		AppUpdateService.DownloadCallback downloadCallBack = new AppUpdateService.DownloadCallback() {
			@Override
			public void onFinish(boolean result) {
				// Cleared before the result is posted. A false result posts the failure text, and
				// true posts the success text.
				downloading = false;
				if (!result) {
					AppBootstrap.updateToastText = "更新不成功";
				} else {
					AppBootstrap.updateToastText = "下载成功";
				}

				RxBus.getDefault().post(AppBootstrap.updateToastText, "updateApkToast");
			}

			@Override
			public void onProgress(int progress) {
				// Progress goes to whichever prompt the dialog field holds when the callback runs.
				dialog.updateProgress(progress);
			}
		};
		// The download uses the entity's path and fileSize.
		downloader.startDownload(downloadCallBack, entity.getPath(),  entity.fileSize);
	}

	public void checkPermissionAndDownload(final UpdateInfo.response entity) {
		final String[] permissions = new String[]{
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		};
		// Asks for storage read and write with request code 20. Granting starts the download right
		// away.
		PermissionHelper.getInstance().requestPermissions(AppManager.getInstance().getCurrentActivity(), 20, permissions, new PermissionCallback() {
			@Override
			public void onGranted() {
				//下载
				startDownload(entity);
			}

			@Override
			public void onDenied(final String[] permission, boolean alwaysDenied) {
				// Shows a dialog with two buttons. The first toasts where to enable the permission
				// and re-shows the update prompt. The second tries to open this app's settings
				// page.
				String permissionNames = PermissionHelper.getPermissionNames(permission);
				PermissionHelper.getInstance().showPermissionDialog(AppManager.getInstance().getCurrentActivity(), permissionNames, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ToastUtils.showLong(String.format("请到应用设置权限页面打开%s权限，继续使用更新下载功能", PermissionHelper.getPermissionNames(permission)));
						showUpdateDialog();
					}
				}, new DialogInterface.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Re-shows the update prompt first, then opens app settings only while the
						// current activity is not finishing.
						try {
							showUpdateDialog();
							if (!AppManager.getInstance().getCurrentActivity().isFinishing()) {
								AppManager.getInstance().getCurrentActivity().startActivity(IntentUtils.getAppSettingsIntent(AppManager.getInstance().getCurrentActivity()));
							}
						} catch (Exception e) {
							e.printStackTrace();
							// If the settings intent fails, a toast is shown when the vendor check
							// in IntentUtils fails or the activity is finishing. Otherwise three
							// package names are launched in turn, each only if the one before
							// threw. The toast appears if all three fail.
							if (!IntentUtils.isOppo() || AppManager.getInstance().getCurrentActivity().isFinishing()) {
								ToastUtils.showLong(String.format("请到应用设置权限页面打开%s权限，继续使用更新下载功能", PermissionHelper.getPermissionNames(permission)));
								return;
							} else {
								try {
									PermissionHelper.getInstance().launchApp("com.coloros.phonemanager", AppManager.getInstance().getCurrentActivity());
								} catch (Exception e1) {
									e1.printStackTrace();
									try {
										PermissionHelper.getInstance().launchApp("com.oppo.safe", AppManager.getInstance().getCurrentActivity());
									} catch (Exception e2) {
										e2.printStackTrace();
										try {
											PermissionHelper.getInstance().launchApp("com.coloros.oppoguardelf", AppManager.getInstance().getCurrentActivity());
										} catch (Exception e3) {
											e3.printStackTrace();
											ToastUtils.showLong(String.format("请到应用设置权限页面打开%s权限，继续使用更新下载功能", PermissionHelper.getPermissionNames(permission)));
											return;
										}
									}
								}
							}
						}
					}
				});
			}
		});
	}
}
