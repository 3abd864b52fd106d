package netlib.http.util;

import javax.net.ssl.HostnameVerifier;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * The HostnameVerifier of the API client: OkHttp's own, which checks the host against the
 * certificate's subject alternative names.
 */
public class HostnameVerifierFactory {

    public static HostnameVerifier create() {
        return OkHostnameVerifier.INSTANCE;
    }
}
