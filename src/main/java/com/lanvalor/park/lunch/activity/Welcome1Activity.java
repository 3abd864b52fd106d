/*
 * Splash screen that opens the home web page right after start-up and then finishes. initListeners
 * posts message 111 to a WeakMessageHandler with no delay; handleMessage routes it to jumpToHome,
 * which waits 200 ms and opens the common web page with the environment's home URL. The splash
 * finishes only in the navigation callback's onArrival. Back presses are ignored, and onDestroy
 * drops pending handler messages.
 */
package com.lanvalor.park.lunch.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.lanvalor.busineeslib.base.BaseActivity;
import com.lanvalor.busineeslib.base.WeakMessageHandler;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import app.global.EnvironmentConfig;
import app.util.navigation.NavigationUtil;
import app.util2.NavigationCallback;
import app.core.park.main.R;

public class Welcome1Activity extends BaseActivity implements WeakMessageHandler.MessageListener {
    private WeakMessageHandler handler;

    private final long initialDelay = 0;
    private long startTime;

    private void jumpToHome() {
        // Bound to the looper of the calling thread; the 200 ms wait runs before navigation
        // starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("url", EnvironmentConfig.getHomeUrl());
                // Finishing in onArrival keeps the splash on screen until the route has been
                // reached.
                NavigationUtil.openCommonWeb(Welcome1Activity.this, bundle, new NavigationCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        super.onArrival(postcard);
                        finish();
                    }
                });
            }
        }, 200);
    }

    public long getElapsedMillis() {
        long elapsedMillis = System.currentTimeMillis() - startTime;
        if (elapsedMillis <= 0 || elapsedMillis > 0) {
            return 0;
        }
        return elapsedMillis;
    }

    @Override
    public void handleMessage(Message msg) {
        // 111 is the only message handled; any other what value is ignored.
        switch (msg.what) {
            case 111:
                jumpToHome();
                break;
        }
    }

    @Override
    protected void initListeners() {
        handler = new WeakMessageHandler(this);
        // Posting even with no delay defers the jump until the current main-thread work is done.
        handler.sendEmptyMessageDelayed(111, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Empty body swallows the back key so the splash cannot be left before navigation.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // Clears a pending 111 so jumpToHome cannot start after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    @Override
    public void initView() {
        setNavigationBarVisible(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initImmersionBar() {
        // Full screen with the welcome_bar colour and the navigation bar hidden.
        ImmersionBar.with(this)
                .fullScreen(true)
                .barColor(R.color.welcome_bar)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }
}
