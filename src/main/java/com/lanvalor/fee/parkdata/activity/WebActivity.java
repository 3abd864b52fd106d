/*
 * Shows a routed web page in a WebView and links it to native features. initView reads the url,
 * title and park id from the intent bundle, builds and configures the WebView, exposes JsBridge as
 * "stub", loads the url, then starts the push-id upload, a delayed version check and the
 * notification dialog. Through JsBridge the page saves a QR image, passes a login token or opens
 * settings. RxBus messages and the settings result are sent back into the page as vueCommedJs.emit
 * scripts. Presenter callbacks clear the version-check flag and drive push-id retries, and a load
 * error swaps in an error layout with a retry button.
 */
package com.lanvalor.fee.parkdata.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.global.AppBootstrap;
import app.global.AppPreferences;
import app.global.UserManager;
import app.base.log.Logger;
import app.manager.AppManager;
import app.manager.NotificationHelper;
import app.manager.UpdateManager;
import app.parkdata.R;
import app.permission.PermissionCallback;
import app.update.version.VersionContract;
import app.update.version.VersionModelImpl;
import app.update.version.VersionPresenterImpl;
import app.util.navigation.NavigationUtil;
import app.util2.CommonUtils;
import app.util2.PermissionHelper;
import app.util2.StringUtils;
import app.util2.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvalor.busineeslib.base.BaseActivity;
import com.lanvalor.busineeslib.network.bean.CheckVersion;
import com.lanvalor.busineeslib.network.bean.feeuisetting.UpdateInfo;
import com.lanvalor.lib.views.WebProgress;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact;

@Route(path = "/feetotaldata/commonwebactivity")
public class WebActivity extends BaseActivity<VersionPresenterImpl, VersionModelImpl> implements VersionContract.VersionView {
    /**
     * Keys read from the bundle that the launching intent stores under the route path.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";
    /**
     * Request code for the settings page; a RESULT_OK return with it makes the page emit loginOut.
     */
    public static final int LOGIN_REQUEST_CODE = 1;

    private WebProgress     progressBar;
    private WebView         webView;
    private String          url    = "";
    private String          title  = "";
    /**
     * Time of the last back press that showed the exit hint; a second press within 2000 ms goes
     * home.
     */
    private long            lastBackPressTime;
    /**
     * Holds the notification dialog while notifications are off, or null once they are on;
     * rechecked on each resume.
     */
    private AlertDialog     dialog;
    private View            errorLayout;
    private Button          retryButton;
    private TextView        messageText;
    /**
     * Image data and file name set by the page's saveImageToLocal call and read once storage
     * permission is granted.
     */
    private String          qrBase64      = "";
    private String          qrImageName   = "";
    private String          parkGuid;
    /**
     * Set before the delayed check is posted and cleared in onVersionChecked and onError.
     */
    private boolean         versionChecking = false;  // 避免重复请求
    /**
     * Counts push-id uploads: onConnectPushId uploads only at 0, and onPushIdUploaded keeps
     * uploading while it is at most 5.
     */
    private int             pushRetryCount = 0;   // 重试推送 ID 次数


    /**
     * 请求存储权限（保存二维码图片需要）
     */
    private void requestStoragePermission() {
        // Asks for both storage permissions with request code 20. A grant checks the data and
        // writes the image; a denial shows a dialog whose button closes the activity.
        PermissionHelper.getInstance().requestPermissions(this, 20,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (TextUtils.isEmpty(qrBase64)) {
                            ToastUtils.showMessage("保存二维码失败,二维码数据为空");
                        } else if (saveQrImage()) {
                            ToastUtils.showMessage("保存二维码成功，相册图片名:" + qrImageName + ".png");
                        } else {
                            ToastUtils.showMessage("保存二维码失败");
                        }
                    }

                    @Override
                    public void onDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        PermissionHelper.getInstance().showPermissionDialog(WebActivity.this,
                                PermissionHelper.getDeniedMessage(deniedPermissions),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                    }
                });
    }

    /**
     * 显示通知权限 Dialog
     */
    private void showNotificationDialog() {
        // With notifications off, a dialog is built and kept in the field; with them on, the field
        // is cleared so showPendingDialog does nothing.
        if (!NotificationHelper.areNotificationsEnabled(this)) {
            dialog = PermissionHelper.createNotificationDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        } else {
            dialog = null;
        }
    }

    /**
     * 延迟检查版本更新
     */
    private void checkVersionDelayed() {
        // Without a login token no check runs; the page's pushToken call supplies one and calls
        // here again.
        if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            return;
        }
        // Skips while a check is in flight or while the view is detached from the presenter.
        if (versionChecking || !presenter.isViewAttached()) {
            return;
        }

        versionChecking = true;
        // The request runs 1200 ms later on the calling thread's looper, and the flag stays set
        // until a presenter callback clears it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.checkVersion(CommonUtils.getAppVersion(WebActivity.this), "Android");
            }
        }, 1200);
    }

    private String getSaveDirectory(Context context) {
        String directory;
        // From Android Q the image goes to the app's own external files directory under current/
        // and is then copied into the media store; older versions write straight into public DCIM
        // folders.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            directory = context.getExternalFilesDir("").getAbsolutePath() + "/current/";
        } else {
            // A listed set of brands use DCIM/Camera/; every other brand falls through to DCIM/.
            if ("Xiaomi".equalsIgnoreCase(Build.BRAND)) {
                directory = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
            } else if ("HUAWEI".equalsIgnoreCase(Build.BRAND)) {
                directory = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
            } else if ("HONOR".equalsIgnoreCase(Build.BRAND)) {
                directory = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
            } else if ("OPPO".equalsIgnoreCase(Build.BRAND)) {
                directory = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
            } else if ("vivo".equalsIgnoreCase(Build.BRAND)) {
                directory = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
            } else if ("samsung".equalsIgnoreCase(Build.BRAND)) {
                directory = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
            } else {
                directory = Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
            }
        }
        File file = new File(directory);
        // Creates any missing folders; the boolean result is not used.
        file.mkdirs();
        return directory;
    }

    //隐藏缩放按钮
    private void disableZoomControls(WebView view) {
        view.getSettings().setDisplayZoomControls(false);
    }

    private boolean notifyMediaScanner(String filePath) {
        // A null or empty path returns false without touching the media store.
        File file = TextUtils.isEmpty(filePath) ? null : new File(filePath);
        if (null == file) {
            return false;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // From Q, insertImage copies the file into the media store under its own name; the
            // result is false if the file is missing or the insert throws.
            if (file.exists()) {
                try {
                    MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Before Q, a media row pointing at the file path is inserted and a scan broadcast is
            // sent for the same file, and true is returned.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis() + "");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.parse("file://" + file.getAbsolutePath()));
            sendBroadcast(intent);
            return true;
        }

        return false;
    }

    private void showPendingDialog() {
        // On resume, showNotificationDialog is rerun only when a dialog exists, is not showing and
        // the activity is alive. It rebuilds the dialog if notifications are still off or clears
        // it if they are now on.
        if (dialog != null && !dialog.isShowing()) {
            if (CommonUtils.isActivityAlive(this)) {
                showNotificationDialog();
            }
        }
    }

    private boolean saveQrImage() {
        String status = Environment.getExternalStorageState();
        // Without mounted external storage a warning shows and nothing is written.
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showWarning("sdcard未使用");
            return false;
        }
        // Drops a data-URI header: "data:image/png;base64,AAA" keeps only "AAA". The field itself
        // is overwritten.
        if (!TextUtils.isEmpty(qrBase64) && qrBase64.contains(",")) {
            qrBase64 = qrBase64.split(",")[1];
        }

        String filename = qrImageName + ".png";
        String directory = getSaveDirectory(this);
        File img = new File(directory, filename);
        // Rejects a name that resolves outside the save directory, such as one containing "../".
        if (!isInsideDirectory(img, directory)) {
            return false;
        }
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(img);
            byte[] b = Base64.decode(qrBase64, Base64.DEFAULT);
            for (int i = 0; i < b.length; ++i) {
                if (b[i] < 0) {
                    b[i] += 256;
                }
            }
            // The bytes are decoded to a Bitmap and re-encoded as PNG at quality 100. A decode
            // that yields null makes compress throw, and the catch returns false.
            Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // The media-store result is ignored; success depends only on the file being written.
            notifyMediaScanner(img.getAbsolutePath());
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on the error paths; closing a FileOutputStream that is already
            // closed has no effect.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean isInsideDirectory(File file, String directory) {
        try {
            // Both paths are made canonical so ".." segments and links are resolved before
            // comparing. A separator is appended to the base so "/a/b" does not accept "/a/bc/x".
            String base = new File(directory).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void addJsBridge(WebView webView) {
        // Page scripts reach JsBridge under the name stub; only its @JavascriptInterface methods
        // are callable.
        webView.addJavascriptInterface(new JsBridge(), "stub");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(WebView webView) {
        // CommonUtils builds the shared settings; the rest of this method adds density zoom, the
        // mixed-content policy and the clients.
        WebSettings webSettings = CommonUtils.initWebSettings(this, webView);
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        CommonUtils.setWindowManager(windowManager);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int dpi = metrics.densityDpi;
        // Low, medium and high densities get close, medium and far default zoom; any other density
        // keeps the library default.
        if (dpi == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (dpi == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (dpi == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop, http resources are never loaded into an https page.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Downloads leave the WebView and go to another app through ExternalDownloadListener.
        webView.setDownloadListener(new ExternalDownloadListener());
        PageClient client = new PageClient();
        client.setPageListener(new PageClient.PageListener() {
            @Override
            public void onPageError() {
                // PageClient reports load errors here, and the error layout replaces the page.
                showErrorState(true);
            }

            @Override
            public void onImageClick(String url) {
            }
        });
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String receivedTitle) {
                super.onReceivedTitle(view, receivedTitle);
                Logger.d("NewWeb_pageFinish", "onReceivedTitle: " + receivedTitle);
                // 低于Android M：检查标题是否包含错误信息
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // A title such as "500 Internal Server Error" matches one of these markers and
                    // brings up the error layout.
                    if (receivedTitle.contains("404") || receivedTitle.contains("500") ||
                            receivedTitle.contains("Error") || receivedTitle.contains("找不到网页") ||
                            receivedTitle.contains("网页无法打开")) {
                        showErrorState(true);
                    }
                }
            }
        });

        disableZoomControls(webView);
    }

    private void showErrorState(boolean isFail) {
        // With false (retry), the message is set and the layout hidden. With true, the page is
        // cleared to about:blank before the layout shows.
        if (!isFail) {
            messageText.setText("数据加载失败");
        }
        if (isFail) {
            webView.loadUrl("about:blank");
        }
        errorLayout.setVisibility(isFail ? View.VISIBLE : View.GONE);
    }

    @RxBusReact(tag = "connectPushId")
    public void onConnectPushId() {
        // Runs on the RxBus tag connectPushId, and directly from initView and the pushToken bridge
        // call. It records whether a push id exists in AppBootstrap.pushIdStatus.
        String pushToken = AppPreferences.getInstance().getPushId();
        if (!TextUtils.isEmpty(pushToken)) {
            AppBootstrap.pushIdStatus = "有pushId";
            if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                return;
            }
            // Uploads only when the counter is 0, so repeated events do not upload again until
            // pushToken resets it. onPushIdUploaded handles the retries.
            if (0 == pushRetryCount) {
                ++pushRetryCount;
                presenter.uploadPushId(pushToken);
            }
        } else {
            AppBootstrap.pushIdStatus = "没pushId";
        }
    }

    @RxBusReact(clazz = String.class, tag = "rxbus_receive_message")
    public void onReceiveMessage(final String message) {
        // The WebView call is made on the UI thread, whichever thread delivers the event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // messageType 2, also the default when absent, emits successReceivedCoupon;
                    // any other value emits refreshQrcode. A missing data key throws
                    // JSONException, which is caught, and the message is dropped.
                    int messageType = jsonObject.optInt("messageType", 2);
                    String content = jsonObject.getString("data");
                    // JSON-escaped slashes are turned back into plain ones first.
                    content = content.replace("\\/", "/");
                    // 转义后再放入 JS 单引号字符串
                    String escaped = content.replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r");
                    // Backslashes are doubled before quotes are escaped, so the added escapes are
                    // not doubled again. For example, it's becomes it\'s inside the single-quoted
                    // second argument.
                    String script = "javascript:vueCommedJs.emit(\"" + ((messageType == 2) ? "successReceivedCoupon" : "refreshQrcode") + "\",'" + escaped + "')";
                    System.out.println("aaaa " + script);
                    webView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Logger.i("NewWeb_pageFinish javascript返回值" + s);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 版本检查成功回调
     */
    @Override
    public void onVersionChecked(CheckVersion.response data) {
        // An update is offered only when the server flags one and supplies an apk url; version and
        // fileSize are fixed at 0.
        boolean needShowUpdate = data.needUpdate
                && !TextUtils.isEmpty(data.apkUrl);

        if (needShowUpdate) {
            UpdateInfo.response updateInfo = new UpdateInfo.response();
            updateInfo.isFore = data.forceUpdate;
            updateInfo.path = data.apkUrl;
            updateInfo.reMark = data.updateDescription;
            updateInfo.version = 0;
            updateInfo.versionName = data.newVersion;
            updateInfo.fileSize = 0;

            // 保存版本信息
            UpdateManager.updateInfo = updateInfo;

            // The same object sits in the static UpdateManager.updateInfo before the manager
            // receives it.
            UpdateManager.getInstance().onUpdateInfo(updateInfo);
        }
        // The flag is cleared whether or not an update is shown, so the next check can run.
        versionChecking = false;
    }

    /**
     * 推送 ID 上传结果回调
     */
    @Override
    public void onPushIdUploaded(String resultCode, String desc) {
        // Codes 401 and 10401 mean the login expired: a warning shows and no retry follows.
        if ("401".equals(resultCode) || "10401".equals(resultCode)) {
            ToastUtils.showWarning("接口登录信息过期");
        } else {
            // 计数不超过 5 时重新上传推送 ID
            if (pushRetryCount <= 5) {
                // Any other result code uploads again. The first upload sets the counter to 1 and
                // retries follow at counts 1 through 5, so at most six uploads happen before
                // pushToken resets it.
                ++pushRetryCount;
                presenter.uploadPushId(AppPreferences.getInstance().getPushId());
            }
        }
    }

    /**
     * 获取版本信息失败回调
     */
    @Override
    public void onError(String errorMessage) {
        // Clearing the flag lets a later checkVersionDelayed call run again.
        versionChecking = false;
    }

    @Override
    public void onNoData() {
    }

    @Override
    protected void initListeners() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the settings page opened by callSettings sends loginOut to
        // the page.
        if (LOGIN_REQUEST_CODE == requestCode && resultCode == RESULT_OK) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:vueCommedJs.emit(\"loginOut\")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Logger.i("NewWeb_pageFinish javascript返回值" + s);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initView.
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // WebView teardown is left to CommonUtils once the window detaches.
        CommonUtils.destroyWebView(webView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // Example: a press at 0 ms shows the hint and stores 0; a press at 1500 ms goes home
            // through backToHome; a press at 2500 ms would show the hint again instead.
            if (currentTime - lastBackPressTime > 2000) {
                // 超过 2 秒，提示再次按返回键退出
                ToastUtils.showWarning(StringUtils.joinStrings("再按一次退出", AppBootstrap.application.getString(R.string.app_name)));
                lastBackPressTime = currentTime;
            } else {
                AppManager.getInstance().backToHome();
            }
            return false; // 拦截返回键，不执行默认返回行为
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks the notification state each time the activity resumes.
        showPendingDialog();
    }

    @Override
    protected void initData() {
        super.initData();
        // Retry reloads the stored url and hides the error layout.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(url);
                showErrorState(false);
            }
        });
    }

    @Override
    public void initView() {
        RxBus.getDefault().register(this);
        // All three values come from the bundle filed under the route path itself.
        url = getIntent().getBundleExtra("/feetotaldata/commonwebactivity").getString(KEY_URL);
        title = getIntent().getBundleExtra("/feetotaldata/commonwebactivity").getString(KEY_TITLE);
        parkGuid = getIntent().getBundleExtra("/feetotaldata/commonwebactivity").getString("parkGuid");
        // Without a title the navigation bar is hidden.
        if (TextUtils.isEmpty(title)) {
            navigationBar.setVisibility(View.GONE);
        }

        // 创建 WebView
        webView = new WebView(this);
        webView.setBackgroundColor(getResources().getColor(R.color.f3));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        webView.setMinimumHeight(2000);  // 设置最小高度
        // 将 WebView 添加到 RelativeLayout 中
        RelativeLayout webViewContainer = findViewById(R.id.webViewContainer);
        webViewContainer.addView(webView);
        Logger.i("NewWeb_pageFinish " + webView.getX5WebViewExtension());
        errorLayout = findViewById(R.id.ll_error_message);
        retryButton = findViewById(R.id.btn_retry);
        messageText = findViewById(R.id.tv_message);
        progressBar = findViewById(R.id.progressBar);
        // A page whose title contains 服务报告 gets the two progress colours swapped.
        if (TextUtils.isEmpty(title) || !title.contains("服务报告")) {
            progressBar.setColor(ContextCompat.getColor(this, R.color.progress_primary), ContextCompat.getColor(this, R.color.progress_secondary));
        } else {
            progressBar.setColor(ContextCompat.getColor(this, R.color.progress_secondary), ContextCompat.getColor(this, R.color.progress_primary));
        }
        // Settings, clients and the bridge are set before loadUrl, so the first load uses them and
        // the page can call stub from the start.
        configureWebView(webView);
        addJsBridge(webView);
        webView.loadUrl(url);
        // 刷新 Push ID
        onConnectPushId();
        // The push-id upload and the version check both return early without a login token; the
        // page's pushToken call runs them again once it supplies one.
        checkVersionDelayed();
        // 显示通知权限弹窗
        showNotificationDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_x5web;
    }

    // 初始化沉浸式
    @Override
    protected void initImmersionBar() {
        // Each system UI visibility change applies the navigation-bar hide again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                ImmersionBar.with(WebActivity.this)
                        .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                        .init();
            }
        });
        ImmersionBar.with(this)
                .barColor(R.color.f3)
                .autoStatusBarDarkModeEnable(true)
                .fitsSystemWindows(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }

    @Override
    public void onLoadFinished() {
    }

    /**
     * Methods the page calls through the stub object. The argument is a JSON string with name and
     * params; params is parsed again as a JSON object, and token is read from it on every call.
     */
    public class JsBridge {
        @JavascriptInterface
        public void getAppMethodJsonString(final String data) {
            // The page calls in on the web engine's bridge thread; the work runs on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Logger.i("NewWeb_pageFinish aaa" + data);
                        JSONObject object = new JSONObject(data);
                        String name = object.optString("name");
                        object.optString("cb");
                        String params = object.optString("params", "{}");
                        JSONObject obj = new JSONObject(params);
                        String token = obj.optString("token");
                        switch (name) {
                            // Stores the image data and name; the storage permission callback then
                            // does the save.
                            case "saveImageToLocal":
                                qrBase64 = obj.getString("url");
                                qrImageName = obj.getString("name");
                                requestStoragePermission();
                                break;

                            case "pushToken":
                                // Resetting the counter lets onConnectPushId upload again with the
                                // new token.
                                pushRetryCount = 0;
                                UserManager.getInstance().setToken(token);
                                onConnectPushId();
                                checkVersionDelayed();
                                break;

                            case "callSettings":
                                // The result comes back through onActivityResult with
                                // LOGIN_REQUEST_CODE.
                                NavigationUtil.openSettingPage(WebActivity.this, LOGIN_REQUEST_CODE);
                                break;

                            default:
                                break;
                        }
                    } catch (Exception e) {
                        // Any exception, such as malformed JSON or a missing url or name, is
                        // printed and the call ends.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Logs each download's details, then hands its URL to the system as an ACTION_VIEW intent, so
     * the WebView does not download it itself.
     */
    private class ExternalDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Logger.d("tag", "url=" + url);
            Logger.d("tag", "userAgent=" + userAgent);
            Logger.d("tag", "contentDisposition=" + contentDisposition);
            Logger.d("tag", "mimetype=" + mimetype);
            Logger.d("tag", "contentLength=" + contentLength);

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
