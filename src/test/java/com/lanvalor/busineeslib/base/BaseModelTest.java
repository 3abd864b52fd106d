/*
 * Runs the version presenter and model against a MockWebServer to check the push-id upload. The
 * request carries the device and user fields plus a sign, and the server's error code and message
 * reach the view. The test also checks that signing is repeatable and changes when the data
 * changes, and checks the key order of toParamMap. The logged-in user is the shared UserManager
 * instance, so setUp overwrites its name and park and tearDown puts them back.
 */
package com.lanvalor.busineeslib.base;

import static org.junit.Assert.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvalor.busineeslib.network.DataCenter;
import com.lanvalor.busineeslib.network.bean.CheckVersion;
import com.lanvalor.busineeslib.network.bean.PushIdUpLoadEntity;
import com.lanvalor.busineeslib.network.bean.ResLogin1;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.global.EnvironmentConfig;
import app.global.UserManager;
import app.update.version.VersionContract;
import app.update.version.VersionModelImpl;
import app.update.version.VersionPresenterImpl;
import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class BaseModelTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * This is the object UserManager holds, so changes made here are seen by the code under test;
     * the original name and park are saved at construction for tearDown.
     */
    private final ResLogin1.response user = UserManager.getInstance().getUserInfo();
    private final String name = user.username;
    private final String park = user.parkid;

    @Before
    public void setUp() throws Exception {
        server.start();
        EnvironmentConfig.couponBaseUrl = server.url("/c/").toString();
        // The services are reset after the base URL changes, so the requests below go to the mock
        // server.
        DataCenter.resetNetServices();
        user.username = "zhang";
        user.parkid = "P1";
    }

    @After
    public void tearDown() throws Exception {
        user.username = name;
        user.parkid = park;
        server.shutdown();
    }

    @Test
    public void pushIdUploadIsFilledAndSigned() throws Exception {
        final String[] result = new String[1];
        VersionPresenterImpl presenter = new VersionPresenterImpl();
        presenter.setModel(new VersionModelImpl());
        presenter.attachView(new VersionContract.VersionView() {
            public void onVersionChecked(CheckVersion.response data) {
            }
            public void onPushIdUploaded(String code, String message) {
                result[0] = code + " " + message;
            }
            public void onError(String msg) {
            }
        });
        // A reply with errorCode 401 and r_msg; onPushIdUploaded receives both, joined by a space.
        server.enqueue(new MockResponse().setBody("{\"errorCode\":\"401\",\"r_msg\":\"登录过期\"}"));
        presenter.uploadPushId("push-1");
        // The upload completes asynchronously, so this polls up to 1000 times at 10 ms, about ten
        // seconds, running main-looper tasks so the callback can be delivered.
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("401 登录过期", result[0]);

        String imei = UserManager.getInstance().getDeviceId();
        // Reads the one recorded request and parses its JSON body.
        JsonObject body = new JsonParser().parse(server.takeRequest().getBody().readUtf8()).getAsJsonObject();
        // Expected pairs, flattened: each even index is a field name and the entry after it is the
        // expected value.
        String[] sent = {"deviceId", "push-1", "deviceType", "1", "imei", imei, "terminaltype", "1",
                "username", "zhang", "ParkGuid", "P1", "pageNum", "0", "pageSize", "20"};
        for (int i = 0; i < sent.length; i += 2) {
            assertEquals(sent[i + 1], body.get(sent[i]).getAsString());
        }

        // the same fields give the same sign, also when signed again; another value another sign
        VersionModelImpl model = new VersionModelImpl();
        // Rebuilds the same request by hand to compare its sign with the one the server received.
        PushIdUpLoadEntity.request request = model.fillCommonParams(new PushIdUpLoadEntity.request());
        request.deviceId = "push-1";
        request.deviceType = 1;
        String sign = body.get("sign").getAsString();
        // Signing the same fields twice gives the server's sign both times; changing deviceId
        // gives a different sign.
        assertEquals(sign, model.signRequest(request).sign);
        assertEquals(sign, model.signRequest(request).sign);
        request.deviceId = "push-2";
        assertNotEquals(sign, model.signRequest(request).sign);

        // Keys come out in character order, so the upper-case ParkGuid sorts before the lower-case
        // keys; no sign entry appears.
        assertEquals("{ParkGuid=P1, deviceId=push-2, deviceType=1, imei=" + imei
                + ", pageNum=0, pageSize=20, terminaltype=1, username=zhang}", model.toParamMap(request).toString());
    }
}
