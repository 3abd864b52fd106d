package netlib.http.util;

/**
 * Network settings, set by EncryptApiBox.Builder.build() and read by the client it makes.
 */
public class NetworkConfig {
    /**
     * true: the HTTP log shows whole bodies; false: request line and status only.
     */
    public static boolean debug = false;
    /**
     * 是否验证sign
     */
    public static boolean verifySign = true;
    /**
     * 验证的key
     */
    public static String reqKey;
}
