/*
 * Tests how network outcomes reach callbacks, both through the version-check presenter and through
 * a bare BaseSubscriber whose outcome hooks are picked by reply body, HTTP status or a failed
 * connection. setUp points both base URLs at a fresh MockWebServer and calls
 * DataCenter.resetNetServices, so services are built against this server. Callbacks append to the
 * shared calls list. The presenter test waits on that list with await, while the sort helpers read
 * it right after subscribing.
 */
package com.lanvalor.busineeslib.base;

import static org.junit.Assert.*;

import com.lanvalor.busineeslib.network.DataCenter;
import com.lanvalor.busineeslib.network.EncryptApiBox;
import com.lanvalor.busineeslib.network.PubDataCenter;
import com.lanvalor.busineeslib.network.PublicApiService;
import com.lanvalor.busineeslib.network.bean.CheckVersion;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.global.EnvironmentConfig;
import app.update.version.VersionContract;
import app.update.version.VersionModelImpl;
import app.update.version.VersionPresenterImpl;
import framework.exception.ApiException;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.*;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class BaseSubscriberTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Shared by both tests. await counts its entries, and sort clears it before each call.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server.start();
        EnvironmentConfig.couponBaseUrl = server.url("/c/").toString();
        EnvironmentConfig.uaaBaseUrl = server.url("/u/").toString();
        // Must follow the URL assignments, so that the services are rebuilt against this test's
        // server.
        DataCenter.resetNetServices();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void versionCheckGoesToSuccessOrApiError() throws Exception {
        VersionPresenterImpl presenter = new VersionPresenterImpl();
        presenter.setModel(new VersionModelImpl());
        presenter.attachView(new VersionContract.VersionView() {
            public void onVersionChecked(CheckVersion.response data) {
                calls.add("checked " + data.newVersion);
            }
            public void onPushIdUploaded(String code, String message) {
            }
            public void onError(String msg) {
                calls.add("error " + msg);
            }
            public void onLoadFinished() {
                calls.add("finished");
            }
        });
        // Replies are served in queue order: the first checkVersion gets the success body and the
        // second gets the errorCode 500 body with its r_msg.
        server.enqueue(new MockResponse().setBody("{\"errorCode\":\"200\",\"data\":{\"needUpdate\":true,\"newVersion\":\"2.0\"}}"));
        server.enqueue(new MockResponse().setBody("{\"errorCode\":\"500\",\"r_msg\":\"服务繁忙\",\"data\":null}"));
        presenter.checkVersion("1", "Android");
        // Waiting for two entries (result plus finished) before the second call keeps the two
        // exchanges from interleaving in calls.
        await(2);
        presenter.checkVersion("1", "Android");
        await(4);
        // Each exchange must give its result callback first and onLoadFinished after it, for
        // success and for API error alike.
        assertEquals("[checked 2.0, finished, error 服务繁忙, finished]", calls.toString());
    }

    /**
     * Polls every 10 ms for up to 1000 rounds (about 10 s), draining the main looper so callbacks
     * posted there run. A timeout returns quietly and leaves the caller's assertion to fail.
     */
    private void await(int n) throws InterruptedException {
        for (int i = 0; i < 1000 && calls.size() < n; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Outcome hooks insert at index 0 while onLoadFinished appends, so whatever order they fire
     * in, the outcome ends up first and "finished" last. Nothing waits here, so the call must
     * complete inside subscribe for calls to be filled.
     */
    private String sort(Observable<?> call) {
        calls.clear();
        call.subscribe(new BaseSubscriber<Object>(RuntimeEnvironment.getApplication(), new BaseView() {
            public void onLoadFinished() {
                calls.add("finished");
            }
        }) {
            protected void onSuccess(Object response) {
                calls.add(0, "success");
            }
            protected void onApiError(ApiException error) {
                calls.add(0, "api " + error.getCode() + " " + error.getMsg());
            }
            protected void onFailure(ApiException error) {
                calls.add(0, "failure " + error.getCode());
            }
        });
        assertEquals("finished", calls.get(calls.size() - 1));
        return calls.get(0);
    }

    private String sort(String body, int status) {
        server.enqueue(new MockResponse().setResponseCode(status).setBody(body));
        // Every sorted reply goes through uploadPushId on the coupon service with an empty JSON
        // body.
        return sort(PubDataCenter.getInstance().getApiService().uploadPushId(RequestBody.create(null, "{}")));
    }

    @Test
    public void ruleSortsRepliesAndFailures() throws Exception {
        // Worked cases: errorCode "0" is success. Any other code is an API error carrying code and
        // r_msg. A missing errorCode gives a null code. HTTP 500 is failure 500 even with an OK
        // body. An object errorCode is 1002, and an unparsable body is 2000.
        assertEquals("success", sort("{\"errorCode\":\"0\"}", 200));
        assertEquals("api 10401 登录过期", sort("{\"errorCode\":\"10401\",\"r_msg\":\"登录过期\"}", 200));
        assertEquals("api null x", sort("{\"r_msg\":\"x\"}", 200));
        assertEquals("failure 500", sort("{\"errorCode\":\"0\"}", 500));
        assertEquals("failure 1002", sort("{\"errorCode\":{}}", 200));
        assertEquals("failure 2000", sort("unreadable", 200));

        // Starting and then shutting down a server yields a URL with nothing listening, so the
        // connection fails and maps to failure 1001.
        MockWebServer dead = new MockWebServer();
        dead.start();
        String url = dead.url("/").toString();
        dead.shutdown();
        assertEquals("failure 1001", sort(EncryptApiBox.getInstance().createService(PublicApiService.class, url).checkVersion("1", "a", "coupon")));
    }
}
