package app.util2;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for encrypted replies: the key is the UTF-8 bytes of the string the caller passes (16 bytes
 * for AES-128), the mode AES/ECB/PKCS5Padding, the ciphertext Base64 text.
 */
public class AesUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Decodes the Base64 text, decrypts it with the key and returns the plaintext as UTF-8.
     * Returns null when the text cannot be decoded or decrypted.
     */
    public static String decrypt(String text, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(UTF_8), "AES");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] plain = cipher.doFinal(Base64.decode(text.trim(), Base64.DEFAULT));
            return new String(plain, UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
