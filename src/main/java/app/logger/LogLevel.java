package app.logger;

/**
 * Whether PTagUtil's logs are written: FULL writes them, NONE writes nothing.
 */
public enum LogLevel {
    FULL,
    NONE
}
