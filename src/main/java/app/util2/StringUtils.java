package app.util2;

/**
 * String checks and joins.
 */
public class StringUtils {

    /**
     * True when the text holds at least one ASCII letter and at least one digit.
     */
    public static boolean containsLetterAndDigit(String text) {
        boolean letter = false;
        boolean digit = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else if (c >= '0' && c <= '9') {
                digit = true;
            }
        }
        return letter && digit;
    }

    /**
     * The parts joined in order, with nothing between them.
     */
    public static String joinStrings(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
