package common.core.data.filter;

/**
 * Which registered ComponentCallbacks ParkApplication's tracker records, to find app or SDK
 * callbacks that leak: every class except those of the platform and its libraries (android.,
 * androidx., com.android., com.google.android., java., javax., dalvik.), which the system
 * registers and removes itself.
 */
public class CallbackFilter {

    private static final String[] UNTRACKED_PREFIXES = {
            "android.", "androidx.", "com.android.", "com.google.android.", "java.", "javax.", "dalvik."
    };

    public static boolean shouldTrack(String className) {
        for (String prefix : UNTRACKED_PREFIXES) {
            if (className.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }
}
