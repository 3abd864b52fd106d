/*
 * Settings screen for clearing the cache, opening the report and about screens, logging out and,
 * in debug builds, switching the server environment. The cache size is computed on a worker thread
 * into cacheSizeText, which the clear-cache dialog shows and checks. The cacheSizeLoading and
 * clearingCache flags stop a size scan or a clear from starting while either one is running.
 * Logging out, and a RESULT_OK from the report screen, both finish this screen with RESULT_OK.
 */
package com.lanvalor.fee.parkdata.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvalor.busineeslib.base.BaseActivity;
import com.lanvalor.busineeslib.network.DataCenter;
import com.lanvalor.busineeslib.utils.CacheUtils;
import app.util2.CommonUtils;
import app.util2.ThreadUtils;
import app.util2.ToastUtils;
import com.lanvalor.busineeslib.utils.UiUtils;
import app.global.AppBootstrap;
import app.global.EnvironmentConfig;
import app.util.navigation.NavigationUtil;
import app.dialog.MessageDialog;
import com.lanvalor.fee.parkdata.R;
import app.base.log.Logger;
import com.tencent.smtt.sdk.WebView;

/**
 * 设置页面
 */
@Route(path = "/feetotaldata/settingpage")
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    //是否正在获取缓存大小
    private boolean cacheSizeLoading = false;
    //是否正在清除缓存
    private boolean clearingCache = false;
    //缓存大小字符串
    private String cacheSizeText = "0.0B";
    //环境状态描述
    private TextView envLabel;

    private void clearCache(){
        // A call made while a clear is running returns at once, so repeated taps start only one
        // clear.
        if(clearingCache) return;
        clearingCache = true;
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean cleared = false;
                try {
                    //清空缓存
                    CacheUtils.clearInternalCache(SettingActivity.this);
                    CacheUtils.clearExternalCache(SettingActivity.this);
                    CacheUtils.clearFiles(SettingActivity.this);
                    // Cookie sync managers are created for both the platform and the
                    // com.tencent.smtt.sdk web engines.
                    CookieSyncManager.createInstance(AppBootstrap.application);
                    com.tencent.smtt.sdk.CookieSyncManager.createInstance(AppBootstrap.application);
                    // The database deletion has its own try, so a failure there is printed and the
                    // rest of the clear still counts as done.
                    try {
                        boolean delte = AppBootstrap.application.deleteDatabase("webview.db");
                        Logger.debug("delete webview.db" + delte);
                        boolean delteCache = AppBootstrap.application.deleteDatabase("webviewCache.db");
                        Logger.debug("delete webviewCache.db" + delteCache);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // WebView instances must be created on the UI thread, so clearing both WebView
                    // kinds' cache, history and form data is posted there, each call on a new
                    // throwaway instance. cleared is set once this is posted, before those calls
                    // have run.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new WebView(AppBootstrap.application).clearCache(true);
                            new WebView(AppBootstrap.application).clearHistory();
                            new WebView(AppBootstrap.application).clearFormData();
                            new android.webkit.WebView(AppBootstrap.application).clearHistory();
                            new android.webkit.WebView(AppBootstrap.application).clearFormData();
                            new android.webkit.WebView(AppBootstrap.application).clearCache(true);
                        }
                    });
                    cleared = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The flag is reset before refreshCacheSize because that method returns early
                    // while clearingCache is true; in the other order the size would not be
                    // computed again.
                    clearingCache = false;
                    refreshCacheSize();
                    showClearResult(cleared);
                }
            }
        });
    }

    private void refreshCacheSize(){
        // Does nothing while a scan or a clear is running, and the text keeps its last value.
        if(cacheSizeLoading||clearingCache) return;
        cacheSizeLoading = true;
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {

                    // On any exception cacheSizeText keeps its previous value; the new text is
                    // written on the worker thread and read later on the UI thread when the dialog
                    // opens.
                    cacheSizeText = CacheUtils.formatSize(getTotalCacheSize());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cacheSizeLoading = false;
                }
            }
        });
    }
    private void showClearResult(final boolean success){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result toast gets empty text and only the success flag.
                ToastUtils.showResult("", success);

            }
        });
    }
    @Override
    protected void initListeners() {
        // Starts the first size scan when the screen opens.
        refreshCacheSize();
    }

    @Override
    protected void initData() {
        View jumpDailyMonthReportLayout = UiUtils.findView(this,R.id.layout_daily_month_report);
        jumpDailyMonthReportLayout.setOnClickListener(this);
        View cacheClearLayout = UiUtils.findView(this,R.id.layout_clear_cache);
        cacheClearLayout.setOnClickListener(this);
        View connectUsLayout = UiUtils.findView(this,R.id.layout_contact_us);
        connectUsLayout.setOnClickListener(this);
        View aboutLayout = UiUtils.findView(this,R.id.layout_about);
        aboutLayout.setOnClickListener(this);
        View versionUpdateButton = UiUtils.findView(this,R.id.voice);
        versionUpdateButton.setOnClickListener(this);
        View exitLoginButton = UiUtils.findView(this,R.id.loginout);
        exitLoginButton.setOnClickListener(this);
    }

    /**
     * Built on first use and reused afterwards; later calls only update its content.
     */
    private MessageDialog cacheDialog;
    private void showClearCacheDialog(String msg,String positiveButtonText, int posiBtnColor){
        if (cacheDialog == null) {
            cacheDialog = new MessageDialog(this, "") {
                @Override
                public void onSecondClick() {
                    // "0.0B" is the field's starting value, so it matches before any scan has
                    // finished as well as when a scan yields that same text, and in both cases
                    // nothing is cleared. Otherwise a running scan or clear gets a toast instead
                    // of a new clear.
                    if(cacheSizeText.equals("0.0B")){
                        ToastUtils.show("当前无缓存可清除!");
                    }else{
                        if(cacheSizeLoading) {
                            ToastUtils.show("获取缓存中...");
                        }else {
                            if(clearingCache){
                                ToastUtils.show("已清除缓存中...");
                            }else {
                                clearCache();
                            }
                        }
                    }
                }
            };
        }
        cacheDialog.show();
        // setContent runs after show with the button text, message and button colour, so each
        // opening shows the size text current at that moment.
        cacheDialog.setContent(positiveButtonText,msg,posiBtnColor);
    }
    private long getTotalCacheSize(){
        // Sums the internal cache, external cache and files directories, e.g. 1024 + 0 + 2048
        // bytes gives 3072.
        return getInnerCacheSize() + getExternalCacheSize() + getFilesSize();
    }
    private long getInnerCacheSize(){
        long innerCacheSize = CacheUtils.getFolderSize(getCacheDir());
        Logger.debug("NewWeb_pageFinish getInnerCacheSize="+getCacheDir().getPath() +  CacheUtils.formatSize(innerCacheSize));
        return innerCacheSize;
    }
    private long getExternalCacheSize(){
        long externalCacheSize = CacheUtils.getFolderSize(getExternalCacheDir());
        Logger.debug("NewWeb_pageFinish externalCacheSize="+getExternalCacheDir().getPath() +  CacheUtils.formatSize(externalCacheSize));
        return externalCacheSize;
    }
    private long getFilesSize(){
        long fileSize = CacheUtils.getFolderSize(getFilesDir());
        Logger.debug("NewWeb_pageFinish fileSize="+getFilesDir().getPath() + CacheUtils.formatSize(fileSize));
        return fileSize;
    }
    @Override
    public  void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Request code 1 is the number passed to openDailyMonthReport; when that screen returns
        // RESULT_OK, this screen passes RESULT_OK on and closes too.
        if (1==requestCode && resultCode==RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_daily_month_report) {
            NavigationUtil.openDailyMonthReport(this, 1);
        }else if (id == R.id.layout_clear_cache) {
            // The message uses whatever cacheSizeText holds now, which is still "0.0B" if the
            // first scan has not finished.
            showClearCacheDialog("清除缓存" + cacheSizeText,"确认清除", Color.parseColor("#5177F1"));
        }else if (id == R.id.layout_contact_us) {
            UiUtils.startActivity(this, FeeAboutActivity.class);
        }else if (id == R.id.layout_about) {
            // 暂无操作
        }else if(id == R.id.voice){
            ToastUtils.show(getResources().getString(R.string.voice_hint));
        }else if(id == R.id.loginout){
            // Confirming only shows a toast, sets RESULT_OK and finishes; whatever else logging
            // out needs is up to the caller that receives that result.
            MessageDialog exitDialog = new MessageDialog(this,"温馨提示","确定要退出登录?"){
                @Override
                public void onSecondClick() {
                    ToastUtils.show("退出登录成功");
                    setResult(RESULT_OK);
                    finish();
                }
            };
            exitDialog.show();
        }
    }
    @Override
    public void initView() {
        navigationBar.setTitle(getString(R.string.setting_title));
        TextView versionText = (TextView) UiUtils.findView(this, R.id.tv_version);
        versionText.setText("V" + CommonUtils.getVersionName(AppBootstrap.application));

        envLabel = (TextView) UiUtils.findView(this, R.id.tv_environment);
        // The environment label is shown only when AppBootstrap.isDebug is true.
        envLabel.setVisibility(AppBootstrap.isDebug ? View.VISIBLE : View.GONE);
        // envType 1 shows test, 2 shows pre-production, and any other value shows production.
        envLabel.setText(EnvironmentConfig.envType == 1 ? "当前环境-测试" : (EnvironmentConfig.envType == 2 ? "当前环境-预生产" : "当前环境-生产"));
        envLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap moves one step round the cycle 1 → 2 → 3 → 1, and any value other than
                // 1 or 2 goes to 1. Network services are reset at once, yet the toast tells the
                // user to restart the app for the change to take effect.
                if (EnvironmentConfig.envType == 1) {
                    EnvironmentConfig.switchEnvironment(2,true);
                    envLabel.setText("当前环境-预生产");
                } else if (EnvironmentConfig.envType == 2) {
                    EnvironmentConfig.switchEnvironment(3,true);
                    envLabel.setText("当前环境-生产");
                } else {
                    EnvironmentConfig.switchEnvironment(1,true);
                    envLabel.setText("当前环境-测试");
                }
                DataCenter.resetNetServices();
                ToastUtils.show("请重启app,环境设置才生效！！！");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
