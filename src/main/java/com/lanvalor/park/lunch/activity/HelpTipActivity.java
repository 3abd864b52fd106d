/*
 * Full-screen, black-backed guide screen that shows one of two tip images and closes on a tap. The
 * route bundle under RouteConstants.helpTipPath names the tip in "type"; showTip decodes the
 * matching drawable, shows it and stores that type as true in the app preferences. The bitmap is
 * kept through a weak reference so that onDestroy can recycle it if it is still reachable.
 * Fullscreen system UI flags are reapplied whenever the window regains focus.
 */
package com.lanvalor.park.lunch.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.global.AppPreferences;
import app.global.RouteConstants;
import app.util.HelpTipUtil;
import app.core.park.main.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvalor.busineeslib.base.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * 引导页面
 */
@Route(path = "/publunch/helptipactivity")
public class HelpTipActivity extends BaseActivity {
    private ImageView imageView;
    /**
     * Weak so the activity does not add its own strong hold on the bitmap; the ImageView keeps it
     * alive while shown.
     */
    WeakReference<Bitmap> bitmapRef;

    /**
     * Any type other than the group tip shows the single tip. The type is then stored as true in
     * preferences, marking that tip as shown.
     */
    private void showTip(String type) {
        Bitmap bitmap;
        switch (type) {
            case HelpTipUtil.groupDataTipType:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.help_tip_group);
                break;
            case HelpTipUtil.singleDataTipType:
            default:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.help_tip_single);
                break;
        }
        bitmapRef = new WeakReference<>(bitmap);
        imageView.setImageBitmap(bitmap);
        AppPreferences.getInstance().getStore().put(type, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bitmap bitmap = bitmapRef.get();
        // Checking isRecycled avoids recycling a bitmap twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system can clear these flags when bars are revealed, so they are set again on every
        // focus gain; the flags need KitKat or later.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void initData() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Zero resources remove the exit animation, so the tip vanishes at once.
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void initView() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        setNavigationBarVisible(false);
        imageView = findViewById(R.id.iv_help_tip);
        // The opener names the tip under "type" in the params bundle; without one the single tip shows.
        Bundle params = getIntent().getBundleExtra(RouteConstants.helpTipPath);
        showTip(params == null ? HelpTipUtil.singleDataTipType : params.getString("type", HelpTipUtil.singleDataTipType));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_tip;
    }
}
