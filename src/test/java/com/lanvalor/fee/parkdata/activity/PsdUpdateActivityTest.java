/*
 * Tests the password-change screen reached from the settings row, as the app reaches it. It checks
 * the order of the form checks (each with its toast and no request sent), the posted and signed
 * body on success, and the reply branches. Codes 401 and 10401 end the screen with RESULT_OK,
 * while any other error shows r_msg and stays open. setUp points couponBaseUrl at the server root
 * and resets services. reply queues the response before submitting and waits for the loading
 * dialog to close.
 */
package com.lanvalor.fee.parkdata.activity;

import static com.lanvalor.fee.parkdata.activity.SettingActivityTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import app.global.EnvironmentConfig;
import app.global.UserManager;
import app.util2.CarNoUtils;
import com.common.core.util.SignUtils;
import com.google.gson.Gson;
import com.lanvalor.busineeslib.network.DataCenter;
import com.lanvalor.busineeslib.network.bean.feeuisetting.UpdatePsdEntity;
import com.lanvalor.fee.parkdata.R;
import com.lanvalor.lib.views.LoadingDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PsdUpdateActivityTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        EnvironmentConfig.couponBaseUrl = server.url("/").toString();
        DataCenter.resetNetServices();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Opens the password screen from the settings row, as the app does. */
    private static PsdUpdateActivity open() {
        SettingActivity s = SettingActivityTest.open();
        s.findViewById(R.id.layout_daily_month_report).performClick();
        // The settings row is expected to start the password screen for result with request code
        // 1; the screen is built from that captured intent.
        ShadowActivity.IntentForResult r = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(1, r.requestCode);
        return Robolectric.buildActivity(PsdUpdateActivity.class, r.intent).setup().get();
    }

    private static void submit(PsdUpdateActivity a, String old, String pw, String confirm) {
        ((EditText) a.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) a.findViewById(R.id.et_new_password)).setText(pw);
        ((EditText) a.findViewById(R.id.et_confirm_password)).setText(confirm);
        // Fields are set before the click because validation reads them on submit.
        a.findViewById(R.id.btn_submit).performClick();
    }

    /** Submits a valid form with the reply queued; returns once the loading dialog went away. */
    private PsdUpdateActivity reply(String body) throws Exception {
        // Queued before the submit because the request goes out as soon as the form passes.
        server.enqueue(new MockResponse().setBody(body));
        PsdUpdateActivity a = open();
        submit(a, "old111", "abc123", "abc123");
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog must already be showing right after the click, before any reply is
        // handled.
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        // Polls the main looper (see SettingActivityTest.waitFor) until the dialog is dismissed,
        // which marks the reply as handled.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        return a;
    }

    @Test
    public void changesPassword() throws Exception {
        PsdUpdateActivity a = reply("{\"errorCode\":\"0\",\"r_msg\":\"ok\"}");
        // Times out to null after one second, which would then fail on the next line.
        RecordedRequest req = server.takeRequest(1, TimeUnit.SECONDS);
        // The path is relative to the root base URL set in setUp.
        assertEquals("POST /m/staff/changePassword HTTP/1.1", req.getRequestLine());
        UpdatePsdEntity.request body = new Gson().fromJson(req.getBody().readUtf8(), UpdatePsdEntity.request.class);
        assertEquals("old111", body.oldPassword);
        assertEquals("abc123", body.password);
        assertEquals("abc123", body.confirmPassword);
        assertEquals("1", body.terminaltype);
        assertEquals(UserManager.getInstance().getDeviceId(), body.imei);
        assertEquals("20", body.pagesize);
        // The signature is recomputed from the decoded body with the same helpers, so any field
        // the app signs differently breaks the match.
        assertEquals(SignUtils.sign(CarNoUtils.buildSignString(body)), body.sign);
        assertEquals("密码更改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void validationRulesInOrder() {
        PsdUpdateActivity a = open();
        // Twenty characters is the longest accepted; max + "1" (21 characters) is rejected and
        // "abc12" (5 characters) is too short.
        String max = "abcdefghij1234567890";
        String[][] cases = {
                {"", "", "x", "旧密码不能为空"},
                {"o", "", "", "新密码不能为空"},
                {"o", "abc12", "abc12", "新密码长度不能小于六位"},
                {"o", max + "1", max + "1", "新密码长度不能大于二十位"},
                {"o", "abcdef", "abcdef", "新密码至少包含数字和英文，请重新输入"},
                {"o", "123456", "123456", "新密码至少包含数字和英文，请重新输入"},
                {"o", "abc123", "abc124", "新密码与确认密码不一致，请重新输入"},
                {"o", max, "", "新密码与确认密码不一致，请重新输入"},
        };
        // The first failing check wins. The first row has a bad confirm too, but the empty old
        // password is reported. The last row shows a 20-character password passing the length and
        // mix checks, then failing on the empty confirm.
        for (String[] c : cases) {
            submit(a, c[0], c[1], c[2]);
            // The new password is used as the assertion message so a failing row can be
            // identified.
            assertEquals(c[1], c[3], ShadowToast.getTextOfLatestToast());
        }
        // No case may reach the server or open the loading dialog.
        assertEquals(0, server.getRequestCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void replyBranches() throws Exception {
        // Both codes must give the expired-login toast, RESULT_OK and finishing. The settings
        // screen then finishes too, as logoutAndPasswordResultGoUp checks.
        for (String code : new String[]{"401", "10401"}) {
            PsdUpdateActivity a = reply("{\"errorCode\":\"" + code + "\",\"r_msg\":\"x\"}");
            assertEquals("登录信息过期,退出登录", ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            assertTrue(a.isFinishing());
        }
        // Any other code shows the server's r_msg as the toast and keeps the form open.
        PsdUpdateActivity a = reply("{\"errorCode\":\"500\",\"r_msg\":\"旧密码错误\"}");
        assertEquals("旧密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
