/*
 * Covers the shared Retrofit client factory. Services are cached per interface and base URL, a
 * token header comes from UserManager only when one is set, the client logs the request and status
 * lines but no bodies, and cancelAllRequest aborts a call in flight. The second test shows that
 * PubDataCenter follows couponBaseUrl after DataCenter.resetNetServices.
 */
package com.lanvalor.busineeslib.network;

import static org.junit.Assert.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import app.global.EnvironmentConfig;
import app.global.UserManager;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.*;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class EncryptApiBoxTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        EnvironmentConfig.couponBaseUrl = server.url("/c/").toString();
        EnvironmentConfig.uaaBaseUrl = server.url("/u/").toString();
        DataCenter.resetNetServices();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void clientAddsTokenCachesServicesAndCancels() throws Exception {
        EncryptApiBox box = EncryptApiBox.getInstance();
        PublicApiService service = box.createService(PublicApiService.class, EnvironmentConfig.uaaBaseUrl);
        // Same interface and URL return the cached instance; a different base URL gets its own
        // service.
        assertSame(service, box.createService(PublicApiService.class, EnvironmentConfig.uaaBaseUrl));
        assertNotSame(service, box.createService(PublicApiService.class, EnvironmentConfig.couponBaseUrl));

        ByteArrayOutputStream log = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
        // Captures what the client writes through java.util.logging under this logger name.
        Logger.getLogger("okhttp3.OkHttpClient").addHandler(handler);
        UserManager.getInstance().setToken("tk-1");
        server.enqueue(new MockResponse().setBody("{\"errorCode\":\"0\",\"data\":{\"secret\":1}}"));
        service.checkVersion("1", "Android", "coupon").toBlocking().first();
        RecordedRequest request = server.takeRequest();
        assertEquals("/u/app/coupon/checkVersion?version=1&phone=Android&appCode=coupon", request.getPath());
        assertEquals("tk-1", request.getHeader("token"));
        Logger.getLogger("okhttp3.OkHttpClient").removeHandler(handler);
        // StreamHandler buffers, so it is flushed after removal and before the bytes are read.
        handler.flush();
        // NetworkConfig.debug is false in the app: request line and status only, no bodies
        String text = log.toString("UTF-8");
        assertTrue(text.contains("--> GET " + request.getRequestUrl()));
        assertTrue(text.contains("<-- 200 OK"));
        // "secret" appears only in the reply body, so its absence shows bodies are not logged.
        assertFalse(text.contains("secret"));

        // With an empty token no token header is sent, as the next request shows.
        UserManager.getInstance().setToken("");
        // NO_RESPONSE keeps the exchange open, so the call is still in flight when it is
        // cancelled.
        server.enqueue(new MockResponse().setBody("{\"errorCode\":\"0\"}").setSocketPolicy(SocketPolicy.NO_RESPONSE));
        TestSubscriber<Object> subscriber = new TestSubscriber<Object>();
        // Running on a new thread frees the test thread. The takeRequest below returns only once
        // the request has reached the server, so cancelAllRequest hits a live call.
        service.checkVersion("1", "Android", "coupon").subscribeOn(Schedulers.newThread()).subscribe(subscriber);
        assertNull(server.takeRequest(10, TimeUnit.SECONDS).getHeader("token"));
        box.cancelAllRequest();
        subscriber.awaitTerminalEvent(5, TimeUnit.SECONDS);
        // A cancelled call ends in an IOException error rather than a value.
        subscriber.assertError(IOException.class);
    }

    @Test
    public void pubDataCenterFollowsCouponBaseUrl() throws Exception {
        RequestBody body = RequestBody.create(null, "{}");
        server.enqueue(new MockResponse().setBody("{\"errorCode\":\"0\"}"));
        PubDataCenter.getInstance().getApiService().uploadPushId(body).toBlocking().first();
        assertEquals("/c/app/index/saveAliDeviceId", server.takeRequest().getPath());

        // Changing the URL and resetting moves the request path prefix from /c/ to /d/.
        EnvironmentConfig.couponBaseUrl = server.url("/d/").toString();
        DataCenter.resetNetServices();
        server.enqueue(new MockResponse().setBody("{\"errorCode\":\"0\"}"));
        PubDataCenter.getInstance().getApiService().uploadPushId(body).toBlocking().first();
        assertEquals("/d/app/index/saveAliDeviceId", server.takeRequest().getPath());
    }
}
