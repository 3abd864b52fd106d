/*
 * Checks the reply converter behind PublicApiService. Plain JSON is parsed into
 * CheckVersion.response, with an empty-string data read as an empty object. An AES-encrypted
 * Base64 body is decrypted before parsing, and an unreadable body raises ApiException code 2000. A
 * body cut off mid-transfer surfaces as an IOException.
 */
package com.lanvalor.busineeslib.network;

import static org.junit.Assert.*;

import com.lanvalor.busineeslib.network.bean.CheckVersion;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import framework.exception.ApiException;
import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class EncryptResponseConverterTest {
    private final MockWebServer server = new MockWebServer();
    private PublicApiService service;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The service is built straight from the server's root URL, not through EnvironmentConfig,
        // so no reset is needed.
        service = EncryptApiBox.getInstance().createService(PublicApiService.class, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Queues one reply and blocks for the first emitted item; a converter ApiException propagates
     * out of toBlocking.
     */
    private CheckVersion.response reply(String body) {
        server.enqueue(new MockResponse().setBody(body));
        return service.checkVersion("1", "Android", "coupon").toBlocking().first();
    }

    @Test
    public void jsonReplyParsedWithEmptyDataAsObject() {
        CheckVersion.response r = reply("{\"errorCode\":\"0\",\"r_msg\":\"ok\",\"data\":{\"needUpdate\":true,\"newVersion\":\"2.0\"}}");
        assertEquals("0", r.rCode);
        assertEquals("ok", r.rMsg);
        assertTrue(r.getData().needUpdate);
        assertEquals("2.0", r.getData().newVersion);

        // data "" still yields a non-null getData() whose needUpdate keeps its default false.
        r = reply("{\"errorCode\":\"0\",\"data\":\"\"}");
        assertEquals("0", r.rCode);
        assertFalse(r.getData().needUpdate);
    }

    @Test
    public void encryptedReplyDecryptedAndUnreadableBodyIs2000() throws Exception {
        // The body is built as AES/ECB/PKCS5Padding output encoded in Base64, which the converter
        // is expected to reverse into the plain JSON.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_16_BYTE_KEY".getBytes("UTF-8"), "AES"));
        String plain = "{\"errorCode\":\"200\",\"data\":{\"apkUrl\":\"http://h/merchant_yzs_2.0.apk\"}}";
        String secret = Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes("UTF-8")));
        CheckVersion.response r = reply(secret);
        assertEquals("200", r.rCode);
        assertEquals("http://h/merchant_yzs_2.0.apk", r.getData().apkUrl);

        try {
            reply("not a reply");
            fail();
        } catch (ApiException e) {
            assertEquals("2000", e.getCode());
            assertEquals("网络错误", e.getMsg());
        }
        // The connection drops partway through the body, so reading fails after the headers
        // arrived.
        server.enqueue(new MockResponse().setBody("{\"errorCode\":\"0\"}").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        try {
            service.checkVersion("1", "Android", "coupon").toBlocking().first();
            fail();
        } catch (RuntimeException e) {
            // toBlocking wraps the checked IOException in a RuntimeException, so it is found as
            // the cause.
            assertTrue(e.getCause() instanceof IOException);
        }
    }
}
