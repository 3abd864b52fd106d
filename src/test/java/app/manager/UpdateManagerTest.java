/*
 * Checks UpdateManager's update flow on a resumed FeeAboutActivity. onUpdateInfo shows an
 * UpdateDialog, and its confirm button checks the network and may ask about mobile data. It then
 * requests storage permission with code 20 and downloads the APK from a local mock server into the
 * app's Downloads folder. Status comes back both as strings posted on RxBus under
 * "updateApkToast", collected in posts, and as toasts. Dialog buttons are clicked directly, and
 * the main looper is idled after each step so posted UI work has run before the checks.
 */
package app.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvalor.busineeslib.network.bean.feeuisetting.UpdateInfo;
import com.lanvalor.fee.parkdata.activity.FeeAboutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.R;
import app.dialog.UpdateDialog;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    /**
     * The storage pair the download waits for; results are fed back for both entries together.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final MockWebServer server = new MockWebServer();
    /**
     * Texts received under the "updateApkToast" tag in arrival order: first the downloading
     * notice, then the success or failure text.
     */
    private final List<String> posts = new ArrayList<String>();
    /**
     * While this object is registered, RxBus calls its annotated method for each String posted
     * under that tag.
     */
    private final Object receiver = new Object() {
        @RxBusReact(clazz = String.class, tag = "updateApkToast")
        public void on(String text) {
            posts.add(text);
        }
    };
    private FeeAboutActivity activity;

    @Before
    public void setUp() throws Exception {
        // UpdateManager and the current activity are singletons left over by earlier tests
        ReflectionHelpers.setStaticField(UpdateManager.class, "instance", null);
        ReflectionHelpers.setField(AppManager.getInstance(), "currentActivity", null);
        server.start();
        // setup() drives create, start and resume, so the activity is fully shown before any
        // dialog appears on it.
        activity = Robolectric.buildActivity(FeeAboutActivity.class).setup().get();
        RxBus.getDefault().register(receiver);
    }

    @After
    public void tearDown() throws Exception {
        // Unregistering stops this test's receiver from collecting posts after the test ends.
        RxBus.getDefault().unregister(receiver);
        server.shutdown();
    }

    /**
     * A negative type means no active network at all; any other value installs a connected network
     * of that ConnectivityManager type.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The remark holds a literal backslash followed by n, which the dialog must turn into a line
     * break, and the APK path points at the mock server. Returns whichever dialog was shown last.
     */
    private UpdateDialog show(boolean force) {
        UpdateInfo.response info = new UpdateInfo.response();
        info.versionName = "2.0";
        info.reMark = "修复问题\\n新增功能";
        info.isFore = force;
        info.path = server.url("/apk/merchant_yzs_2.0.apk").toString();
        UpdateManager.getInstance().onUpdateInfo(info);
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idles the main looper after the click so that work the click posts has run before the caller
     * checks.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Asserts that the pending request used code 20, then answers it with the same result for both
     * storage permissions.
     */
    private void grant(int result) {
        assertEquals(20, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(20, STORAGE, new int[]{result, result});
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls up to 1000 times at 10 ms, about ten seconds, for n posts from the download; the
     * closing exact-count check also fails if extra posts arrived.
     */
    private void waitPosts(int n) throws InterruptedException {
        for (int i = 0; i < 1000 && posts.size() < n; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(n, posts.size());
    }

    @Test
    public void forcedPromptOnceAndNothingWithoutNetwork() {
        // With no active network and a forced update, the close icon is hidden and confirm cannot
        // proceed.
        network(-1);
        UpdateDialog prompt = show(true);
        assertTrue(prompt.isShowing());
        assertEquals("2.0", text(prompt, R.id.tv_version));
        assertEquals("修复问题\n新增功能", text(prompt, R.id.tv_content));
        assertEquals(View.GONE, prompt.findViewById(R.id.iv_close).getVisibility());
        // A second update notice while the prompt is showing opens no second dialog.
        show(true);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Without a network, confirm keeps the prompt open, disables its own button and never
        // requests permission.
        click(prompt, R.id.btn_confirm);
        assertTrue(prompt.isShowing());
        assertFalse(prompt.findViewById(R.id.btn_confirm).isEnabled());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void wifiDownloadsToDownloads() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // An older APK in Downloads must be deleted once the new one is saved.
        File old = new File(dir, "merchant_yzs_1.0.apk");
        assertTrue(old.createNewFile());
        // 200000 zero bytes serve as the APK body, and the saved file length must match it
        // exactly.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[200000])));
        UpdateDialog prompt = show(true);
        click(prompt, R.id.btn_confirm);
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        grant(PackageManager.PERMISSION_GRANTED);
        // The downloading notice has already been posted by the time the grant is processed,
        // before the download's result arrives.
        assertEquals("新版本正在下载中...", posts.get(0));
        waitPosts(2);
        assertEquals("下载成功", posts.get(1));
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        assertEquals("/apk/merchant_yzs_2.0.apk", server.takeRequest().getPath());
        assertEquals(200000, new File(dir, "merchant_yzs_2.0.apk").length());
        assertFalse(old.exists());
        // The prompt's status text ends at 100% progress.
        assertEquals("更新说明：下载进度100%", text(prompt, R.id.tv_right));
    }

    @Test
    public void failedDownloadAndProgressSteps() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        // answered late, so the download is still running when the prompt is asked for again
        server.enqueue(new MockResponse().setResponseCode(500).setHeadersDelay(1, TimeUnit.SECONDS));
        UpdateDialog prompt = show(true);
        click(prompt, R.id.btn_confirm);
        grant(PackageManager.PERMISSION_GRANTED);
        // Asking again while the download is running shows the update_downloading toast instead of
        // starting a second flow.
        show(true);
        assertEquals(activity.getString(R.string.update_downloading), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        waitPosts(2);
        assertEquals("更新不成功", posts.get(1));
        assertEquals("更新不成功", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A failed download leaves no file under the target name.
        assertFalse(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "merchant_yzs_2.0.apk").exists());
        // After the failure the downloading state is cleared, so a new notice raises no toast.
        show(true);
        assertNull(ShadowToast.getTextOfLatestToast());

        // Reports of 6 and 12 leave the previous figure on screen, while 3, 8, 99 and 100 replace
        // it: the sequence 3, 6, 8, 12, 99, 100 displays as 3, 3, 8, 8, 99, 100.
        int[] reports = {3, 6, 8, 12, 99, 100};
        String[] shown = {"3", "3", "8", "8", "99", "100"};
        for (int i = 0; i < reports.length; i++) {
            prompt.updateProgress(reports[i]);
            ShadowLooper.idleMainLooper();
            assertEquals("更新说明：下载进度" + shown[i] + "%", text(prompt, R.id.tv_right));
        }
    }

    @Test
    public void mobileDataAsksFirst() {
        network(ConnectivityManager.TYPE_MOBILE);
        UpdateDialog prompt = show(false);
        // A non-forced update shows the close icon.
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.iv_close).getVisibility());
        click(prompt, R.id.btn_confirm);
        // On mobile data, confirm hides the prompt and first opens the download-notice dialog.
        assertFalse(prompt.isShowing());
        Dialog mobile = ShadowDialog.getLatestDialog();
        assertEquals("下载提示", text(mobile, R.id.tv_title));
        // The first button returns to the prompt without requesting permission.
        click(mobile, R.id.btn_first);
        assertTrue(prompt.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        click(prompt, R.id.btn_confirm);
        // The second button accepts mobile data and moves on to the storage request.
        click(ShadowDialog.getLatestDialog(), R.id.btn_second);
        assertEquals(20, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void deniedPermissionDialog() {
        network(ConnectivityManager.TYPE_WIFI);
        UpdateDialog prompt = show(false);
        click(prompt, R.id.btn_confirm);
        // A denial opens an AlertDialog, whose negative button toasts how to enable storage in app
        // settings and keeps the prompt open.
        grant(PackageManager.PERMISSION_DENIED);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请到应用设置权限页面打开存储权限，继续使用更新下载功能", ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isShowing());

        // In the second round, after another denial, the positive button opens this app's details
        // settings page through a package: URI, again keeping the prompt open.
        click(prompt, R.id.btn_confirm);
        grant(PackageManager.PERMISSION_DENIED);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(prompt.isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }
}
