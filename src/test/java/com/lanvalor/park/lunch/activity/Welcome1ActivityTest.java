/*
 * Checks the splash screen. Back is ignored and nothing starts at once. After 200 ms of looper
 * time, the splash starts WebActivity for result, with the home URL in the bundle under
 * commonWebPath, and then finishes. The web screen built from that intent then loads the same URL.
 */
package com.lanvalor.park.lunch.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import app.global.EnvironmentConfig;
import app.global.RouteConstants;

import com.lanvalor.fee.parkdata.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Welcome1ActivityTest {

    @Test
    public void splashEndsOnHomeWebScreenWithHomeUrl() {
        Welcome1Activity splash = Robolectric.buildActivity(Welcome1Activity.class).setup().get();
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // Nothing has started before the looper time passes.
        assertNull(shadowOf(splash).getNextStartedActivityForResult());

        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        IntentForResult next = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(WebActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(EnvironmentConfig.getHomeUrl(), next.intent.getBundleExtra(RouteConstants.commonWebPath).getString("url"));
        assertTrue(splash.isFinishing());

        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, next.intent).setup();
        ViewGroup box = web.get().findViewById(app.parkdata.R.id.webViewContainer);
        // The container's first child is the X5 WebView, and getView returns the platform WebView
        // underneath it, whose shadow records the last loaded URL.
        android.webkit.WebView page = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) box.getChildAt(0)).getView();
        assertEquals(EnvironmentConfig.getHomeUrl(), shadowOf(page).getLastLoadedUrl());
        web.pause().stop().destroy();
    }
}
