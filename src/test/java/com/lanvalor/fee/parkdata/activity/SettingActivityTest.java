/*
 * Tests the settings screen opened as the home page opens it, and provides the open, has and
 * waitFor helpers that PsdUpdateActivityTest also uses. It covers the environment switcher shown
 * only in debug, the clear-cache dialog with its size text, and the clearing of cache, files and
 * web databases, including a second click while a clear is running. It also covers the voice and
 * about rows, and the logout and password-result paths that return RESULT_OK and finish.
 */
package com.lanvalor.fee.parkdata.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.global.AppBootstrap;
import app.global.EnvironmentConfig;
import app.manager.AppManager;
import app.util.navigation.NavigationUtil;
import com.lanvalor.busineeslib.network.EncryptApiBox;
import com.lanvalor.busineeslib.network.PubDataCenter;
import com.lanvalor.busineeslib.network.PublicApiService;
import com.lanvalor.busineeslib.utils.CacheUtils;
import com.lanvalor.fee.parkdata.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /** Opens settings as the home page does ("callSettings"). */
    static SettingActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host is registered as current before NavigationUtil runs, and the settings page must
        // be started for result with request code 1.
        AppManager.getInstance().setCurrentActivity(host);
        NavigationUtil.openSettingPage(host, 1);
        ShadowActivity.IntentForResult r = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1, r.requestCode);
        return Robolectric.buildActivity(SettingActivity.class, r.intent).setup().get();
    }

    /**
     * Depth-first search of the view tree; contentEquals compares against any CharSequence text,
     * including styled text.
     */
    static boolean has(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Polls against a 10 s deadline and fails the test on timeout rather than returning. Each
     * round sleeps so background work can progress, then runs work posted to the main looper.
     */
    static void waitFor(Callable<Boolean> c) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!c.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void titleVersionAndEnvironmentCycle() {
        // With the debug flag off, the environment label is hidden.
        assertEquals(View.GONE, open().findViewById(R.id.tv_environment).getVisibility());
        // The flag is static, so it is restored in finally together with environment 3, keeping
        // later tests on the defaults.
        AppBootstrap.isDebug = true;
        try {
            SettingActivity a = open();
            assertTrue(has(a.getWindow().getDecorView(), a.getString(R.string.setting_title)));
            assertEquals("V1.3.0", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
            TextView env = a.findViewById(R.id.tv_environment);
            assertEquals(View.VISIBLE, env.getVisibility());
            assertEquals("当前环境-生产", env.getText().toString());
            String[] labels = {"测试", "预生产", "生产", "测试"};
            // Starting from production (envType 3), clicks move to 1, 2, 3 and then 1 again, which
            // matches i % 3 + 1 for i = 0 to 3 and the label list.
            for (int i = 0; i < 4; i++) {
                env.performClick();
                assertEquals("当前环境-" + labels[i], env.getText().toString());
                assertEquals(i % 3 + 1, EnvironmentConfig.envType);
                // After each switch, PubDataCenter must hand out the same cached service that
                // createService returns for the new coupon URL.
                assertSame(EncryptApiBox.getInstance().createService(PublicApiService.class,
                        EnvironmentConfig.couponBaseUrl), PubDataCenter.getInstance().getApiService());
                assertEquals("请重启app,环境设置才生效！！！", toast());
            }
            // Four clicks end on envType 1, whose coupon base URL is this literal.
            assertEquals("http://192.168.1.161:8910/coupon-system/", EnvironmentConfig.couponBaseUrl);
        } finally {
            AppBootstrap.isDebug = false;
            EnvironmentConfig.switchEnvironment(3, false);
        }
    }

    private static Dialog clickClearRow(SettingActivity a) {
        a.findViewById(R.id.layout_clear_cache).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String content(SettingActivity a) {
        return ((TextView) clickClearRow(a).findViewById(app.common.R.id.tv_content)).getText().toString();
    }

    @Test
    public void clearCache() throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        // External storage is mounted so the external cache directory exists. All three stores are
        // then emptied so the size starts at zero.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CacheUtils.clearInternalCache(ctx);
        CacheUtils.clearExternalCache(ctx);
        CacheUtils.clearFiles(ctx);
        SettingActivity a = open();
        // A fixed pause before reading the size; the second case below polls instead.
        Thread.sleep(200);
        Dialog d = clickClearRow(a);
        // content clicks the row again and reads that newer dialog, while confirm still belongs to
        // d.
        assertEquals("清除缓存0.0B", content(a));
        TextView confirm = d.findViewById(app.common.R.id.btn_second);
        assertEquals("确认清除", confirm.getText().toString());
        assertEquals(Color.parseColor("#5177F1"), confirm.getCurrentTextColor());
        confirm.performClick();
        // With nothing cached, confirming only shows the nothing-to-clear toast.
        assertEquals("当前无缓存可清除!", toast());

        // Three 512-byte files give 1536 bytes, which the dialog is expected to show as 1.5KB.
        File[] files = {new File(ctx.getCacheDir(), "c"), new File(ctx.getExternalCacheDir(), "e"),
                new File(ctx.getFilesDir(), "f")};
        for (File f : files) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[512]);
            }
        }
        // These web database files are created so the clear can be shown to delete them as well.
        ctx.openOrCreateDatabase("webview.db", 0, null).close();
        ctx.openOrCreateDatabase("webviewCache.db", 0, null).close();
        SettingActivity b = open();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return content(b).equals("清除缓存1.5KB");
            }
        });
        TextView ok = clickClearRow(b).findViewById(app.common.R.id.btn_second);
        // holding the X5 cookie manager's lock keeps the first clear running while the second click comes
        synchronized (com.tencent.smtt.sdk.CookieSyncManager.class) {
            ok.performClick();
            ok.performClick();
            // The second click made during the clear must get the in-progress toast instead of
            // starting another clear.
            assertEquals("已清除缓存中...", toast());
        }
        // Once the lock is released the first clear finishes and shows its success toast.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "操作成功".equals(toast());
            }
        });
        for (File f : files) assertFalse(f.exists());
        assertFalse(ctx.getDatabasePath("webview.db").exists());
        assertFalse(ctx.getDatabasePath("webviewCache.db").exists());
        // The size shown for a newly opened dialog drops back to zero after clearing.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return content(b).equals("清除缓存0.0B");
            }
        });
    }

    @Test
    public void aboutAndVoiceRows() {
        SettingActivity a = open();
        a.findViewById(R.id.voice).performClick();
        // The voice row shows a hint toast instead of starting a screen.
        assertEquals(a.getString(R.string.voice_hint), toast());
        a.findViewById(R.id.layout_contact_us).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        FeeAboutActivity about = Robolectric.buildActivity(FeeAboutActivity.class, next).setup().get();
        assertTrue(has(about.getWindow().getDecorView(), about.getString(R.string.about_us)));
        // The about page prefixes its version with "Ver " where settings uses "V".
        assertEquals("Ver 1.3.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
    }

    @Test
    public void logoutAndPasswordResultGoUp() {
        SettingActivity a = open();
        a.findViewById(R.id.loginout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(has(d.getWindow().getDecorView(), "温馨提示"));
        assertTrue(has(d.getWindow().getDecorView(), "确定要退出登录?"));
        // The second dialog button confirms logout.
        d.findViewById(app.common.R.id.btn_second).performClick();
        assertEquals("退出登录成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        SettingActivity b = open();
        b.findViewById(R.id.layout_daily_month_report).performClick();
        ShadowActivity.IntentForResult r = shadowOf(b).getNextStartedActivityForResult();
        assertEquals(PsdUpdateActivity.class.getName(), r.intent.getComponent().getClassName());
        // A cancelled result keeps settings open; RESULT_OK is passed up and settings finishes, as
        // the password screen's expired-login path needs.
        shadowOf(b).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        assertFalse(b.isFinishing());
        shadowOf(b).receiveResult(r.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertTrue(b.isFinishing());
    }
}
