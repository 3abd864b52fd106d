package netlib.http.convert;

/**
 * Names the Gson side of the converters in their error messages (EncryptConverterFactory rejects
 * a missing Gson with "GsonHelper:gson == null"). It has no members.
 */
public final class GsonHelper {

    private GsonHelper() {
    }
}
