/*
 * Tests the app's home WebActivity, hosted in the X5 WebView and started from the splash screen as
 * on a real launch. A dispatcher records requests whose path contains checkVersion in checks and
 * everything else in uploads. It answers from the mutable checkReply and uploadCode fields, so a
 * test can change replies mid-run. Tests call the JsBridge registered as "stub" the way page
 * script would. A pushToken call stores the token, uploads the push id, and after a delay checks
 * the version, which can open UpdateDialog. Other tests cover the error layout, double back, image
 * saving with permissions, settings and logout, RxBus push messages and upload retries.
 */
package com.lanvalor.fee.parkdata.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.dialog.UpdateDialog;
import app.global.AppPreferences;
import app.global.EnvironmentConfig;
import app.global.UserManager;
import app.manager.UpdateManager;
import app.parkdata.R;

import com.lanvalor.busineeslib.network.DataCenter;
import com.lanvalor.park.lunch.activity.Welcome1Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Thread-safe lists, because the dispatcher adds from server threads while the test reads
     * them.
     */
    private final List<RecordedRequest> uploads = new CopyOnWriteArrayList<>();
    private final List<RecordedRequest> checks = new CopyOnWriteArrayList<>();
    /**
     * Read by the dispatcher on every request, so a change applies to the next reply.
     */
    private String uploadCode = "0";
    private String checkReply = "{\"errorCode\":\"0\",\"data\":{}}";
    private ActivityController<WebActivity> web;
    private WebActivity a;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                boolean check = r.getPath().contains("checkVersion");
                (check ? checks : uploads).add(r);
                return new MockResponse().setBody(check ? checkReply : "{\"errorCode\":\"" + uploadCode + "\"}");
            }
        });
        server.start();
        EnvironmentConfig.couponBaseUrl = server.url("/c/").toString();
        EnvironmentConfig.uaaBaseUrl = server.url("/u/").toString();
        DataCenter.resetNetServices();
        // Clears any token left by another test.
        UserManager.getInstance().setToken("");
        // Drops UpdateManager's cached singleton so each test starts with a new one.
        ReflectionHelpers.setStaticField(UpdateManager.class, "instance", null);
    }

    @After
    public void tearDown() throws Exception {
        // tearDown uses web, so every test must call open.
        web.pause().stop().destroy();
        server.shutdown();
    }

    /** The app's start: the splash opens the home web screen. */
    private void open() {
        Activity splash = Robolectric.buildActivity(Welcome1Activity.class).setup().get();
        // Advances the main looper 300 ms so the splash's delayed start of the web screen runs.
        idle(300);
        web = Robolectric.buildActivity(WebActivity.class, shadowOf(splash).getNextStartedActivityForResult().intent).setup();
        a = web.get();
    }

    /** X5 falls back to the system WebView here: its getView() is an android.webkit.WebView. */
    private android.webkit.WebView view() {
        ViewGroup box = a.findViewById(R.id.webViewContainer);
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) box.getChildAt(0)).getView();
    }

    private ShadowWebView page() {
        return shadowOf(view());
    }

    private void js(String json) {
        ((WebActivity.JsBridge) page().getJavascriptInterface("stub")).getAppMethodJsonString(json);
    }

    private void pushToken(String token) {
        // params is itself a JSON string inside JSON, hence the double escaping. For example, tk1
        // is sent as {"name":"pushToken","params":"{\"token\":\"tk1\"}"}.
        js("{\"name\":\"pushToken\",\"params\":\"{\\\"token\\\":\\\"" + token + "\\\"}\"}");
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs the tasks that come due.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds or 5 s have passed. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms (about 5 s). A timeout returns quietly and leaves later
        // assertions to report it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void loadsUrlHidesBarSetsColoursAndPromptsWhenNotificationsOff() {
        // Notifications are turned off before open, so the screen shows its
        // notification-permission dialog.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        open();
        assertEquals(EnvironmentConfig.getHomeUrl(), page().getLastLoadedUrl());
        assertEquals(View.GONE, a.findViewById(R.id.g3).getVisibility());
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, view().getSettings().getMixedContentMode());
        View bar = a.findViewById(R.id.progressBar);
        // The bar's colours are read from its startColor and endColor fields by reflection.
        assertEquals(ContextCompat.getColor(a, R.color.progress_primary), (int) ReflectionHelpers.getField(bar, "startColor"));
        assertEquals(ContextCompat.getColor(a, R.color.progress_secondary), (int) ReflectionHelpers.getField(bar, "endColor"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("通知权限未开启"));
    }

    @Test
    public void pageErrorShowsErrorLayoutAndRetryReloads() {
        open();
        // A load error on the home URL must show the error layout and load about:blank. Retry
        // hides the layout and reloads the home URL.
        page().getWebViewClient().onReceivedError(view(), -2, "net error", EnvironmentConfig.getHomeUrl());
        View error = a.findViewById(R.id.ll_error_message);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("about:blank", page().getLastLoadedUrl());
        a.findViewById(R.id.btn_retry).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(EnvironmentConfig.getHomeUrl(), page().getLastLoadedUrl());
    }

    @Test
    public void backTwiceWithinTwoSecondsGoesHome() throws Exception {
        open();
        // Drops intents started during open so only back-key starts are seen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // First back press only toasts. After 2.1 s the next press falls outside the two-second
        // window and counts as a first press again. The third press comes within the window,
        // starts a home-category intent and leaves the activity running.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出" + a.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Thread.sleep(2100);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(a.isFinishing());
    }

    @Test
    public void pushTokenUploadsPushIdThenChecksVersionAndPromptsUpdate() throws Exception {
        checkReply = "{\"errorCode\":\"0\",\"data\":{\"needUpdate\":true,\"apkUrl\":\"http://h/a.apk\",\"newVersion\":\"9.0\"}}";
        open();
        pushToken("tk1");
        // The token is stored synchronously by the bridge call.
        assertEquals("tk1", UserManager.getInstance().getToken());
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return uploads.size() == 1;
            }
        });
        RecordedRequest up = uploads.get(0);
        assertEquals("POST /c/app/index/saveAliDeviceId", up.getMethod() + " " + up.getPath());
        JSONObject body = new JSONObject(up.getBody().readUtf8());
        assertEquals(AppPreferences.getInstance().getPushId(), body.getString("deviceId"));
        assertEquals(1, body.getInt("deviceType"));
        assertEquals("1", body.getString("terminaltype"));
        assertFalse(body.getString("sign").isEmpty());
        // After 1100 ms of looper time no version check has been sent; the next 100 ms must let
        // the delayed check go out.
        idle(1100);
        Thread.sleep(200);
        assertTrue(checks.isEmpty());
        idle(100);
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return UpdateManager.updateInfo != null && "http://h/a.apk".equals(UpdateManager.updateInfo.path);
            }
        });
        // Any non-empty version value is accepted; phone and appCode are fixed.
        assertTrue(checks.get(0).getPath().matches("/u/app/coupon/checkVersion\\?version=.+&phone=Android&appCode=coupon"));
        assertEquals("http://h/a.apk", UpdateManager.updateInfo.path);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void saveImageToLocalWritesPngOrAsksForPermission() throws Exception {
        open();
        // The same payload is sent both with and without the data:image/png;base64, prefix below.
        String data = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        js("{\"name\":\"saveImageToLocal\",\"params\":\"{\\\"url\\\":\\\"\\\",\\\"name\\\":\\\"q0\\\"}\"}");
        // Without storage permission the bridge requests it with code 20; denying both then shows
        // a dialog whose message mentions storage.
        assertEquals(20, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(20, storage, new int[]{-1, -1});
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("存储"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With permission granted and storage mounted, an empty url gives the save-failed toast.
        js("{\"name\":\"saveImageToLocal\",\"params\":\"{\\\"url\\\":\\\"\\\",\\\"name\\\":\\\"q0\\\"}\"}");
        assertEquals("保存二维码失败,二维码数据为空", ShadowToast.getTextOfLatestToast());
        String[] urls = {"data:image/png;base64," + data, data};
        // Both url forms must be saved as <name>.png under the external files dir's current folder
        // and named in the success toast.
        for (int i = 1; i <= 2; i++) {
            js("{\"name\":\"saveImageToLocal\",\"params\":\"{\\\"url\\\":\\\"" + urls[i - 1] + "\\\",\\\"name\\\":\\\"q" + i + "\\\"}\"}");
            assertEquals("保存二维码成功，相册图片名:q" + i + ".png", ShadowToast.getTextOfLatestToast());
            File file = new File(a.getExternalFilesDir("").getAbsolutePath() + "/current/q" + i + ".png");
            assertTrue(file.length() > 0);
        }
    }

    @Test
    public void callSettingsOpensSettingsAndLogoutResultReachesPage() {
        open();
        // callSettings starts SettingActivity for result with code 1. A cancelled result evaluates
        // no script, while RESULT_OK emits loginOut to the page.
        js("{\"name\":\"callSettings\"}");
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1, next.requestCode);
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
        assertNull(page().getLastEvaluatedJavascript());
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertEquals("javascript:vueCommedJs.emit(\"loginOut\")", page().getLastEvaluatedJavascript());
    }

    @Test
    public void pushMessageReachesPageEscaped() throws Exception {
        open();
        // messageType 2 maps to successReceivedCoupon and 1 to refreshQrcode. data is escaped for
        // a single-quoted JS literal: it's\ok becomes it\'s\\ok.
        RxBus.getDefault().post(new JSONObject().put("messageType", 2).put("data", "it's\\ok").toString(), "rxbus_receive_message");
        assertEquals("javascript:vueCommedJs.emit(\"successReceivedCoupon\",'it\\'s\\\\ok')", page().getLastEvaluatedJavascript());
        RxBus.getDefault().post(new JSONObject().put("messageType", 1).put("data", "q").toString(), "rxbus_receive_message");
        assertEquals("javascript:vueCommedJs.emit(\"refreshQrcode\",'q')", page().getLastEvaluatedJavascript());
    }

    @Test
    public void badBridgeJsonAndMissingTokenSendNothing() throws Exception {
        open();
        // Invalid bridge JSON, non-JSON params and an empty token must all send nothing, even
        // after 1500 ms of looper time plus a pause.
        js("not json");
        js("{\"name\":\"pushToken\",\"params\":\"oops\"}");
        pushToken("");
        idle(1500);
        Thread.sleep(300);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void uploadRetriesUpToLimitAndExpiredLoginToasts() throws Exception {
        // With code 500 every upload fails. Uploads must stop at six, and the extra sleeps and
        // idle confirm that no seventh follows.
        uploadCode = "500";
        open();
        pushToken("tk2");
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return uploads.size() == 6;
            }
        });
        Thread.sleep(300);
        idle(10);
        Thread.sleep(300);
        assertEquals(6, uploads.size());
        // Code 10401 must give the expired-login toast after one upload and no retries: six plus
        // one makes seven.
        uploadCode = "10401";
        pushToken("tk3");
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "接口登录信息过期".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(7, uploads.size());
    }

    @Test
    public void checkVersionErrorClearsRequestFlag() throws Exception {
        // Code 1 makes the version check fail.
        checkReply = "{\"errorCode\":\"1\"}";
        open();
        pushToken("tk4");
        idle(1200);
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The private versionChecking flag must be cleared after the failed check, so the
                // next pushToken can send a second check.
                return !(boolean) ReflectionHelpers.getField(a, "versionChecking");
            }
        });
        pushToken("tk5");
        idle(1200);
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return checks.size() == 2;
            }
        });
        assertEquals(2, checks.size());
    }
}
