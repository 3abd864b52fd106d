package app.logger;

/**
 * Log settings, set once at start-up: PTagUtil.init(tag) returns the settings, whose setters
 * chain (method count, thread info, level).
 */
public class PTagUtil {

    private static Settings settings = new Settings();

    /**
     * Starts fresh settings for the tag and returns them for the chained setters.
     */
    public static Settings init(String tag) {
        settings = new Settings();
        settings.tag = tag;
        return settings;
    }

    public static class Settings {
        private String tag = "PTagUtil";
        private int methodCount = 2;
        private boolean showThreadInfo = false;
        private LogLevel logLevel = LogLevel.FULL;

        public Settings methodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Settings showThreadInfo() {
            this.showThreadInfo = true;
            return this;
        }

        public Settings logLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }
}
