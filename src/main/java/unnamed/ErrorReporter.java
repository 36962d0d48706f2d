package unnamed;

/**
 * Records a failure the app recovers from (such as running out of memory for a tile), so it shows
 * in the log and among LoggerFactory's reports.
 */
public final class ErrorReporter {

    public static final Logger2 LOG = LoggerFactory.getInstance().getLogger("ErrorReporter", false);

    private ErrorReporter() {
    }

    public static void report(String message) {
        LOG.error(message);
        LoggerFactory.report(new RuntimeException(message));
    }
}
