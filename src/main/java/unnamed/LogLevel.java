package unnamed;

/**
 * How much of each HTTP exchange LoggingInterceptor writes.
 */
public enum LogLevel {
    /** Nothing. */
    NONE,
    /** The request line and the response status line. */
    BASIC,
    /** BASIC plus the headers of both. */
    HEADERS,
    /** HEADERS plus the text bodies of both. */
    BODY
}
