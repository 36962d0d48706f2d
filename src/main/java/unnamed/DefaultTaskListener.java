package unnamed;

/**
 * The context for server tasks that the offline helper runs itself, one after another on its own
 * thread: each caller reads the outcome from the task after run returns, so a finished task needs
 * nothing more than a log line.
 */
public class DefaultTaskListener implements ApiContext {
    public static final Logger2 LOG = LoggerFactory.getInstance().getLogger("DefaultTaskListener", false);

    @Override
    public void onTaskFinished(BackgroundTask task, boolean success) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Task finished: " + task + ", success=" + success);
        }
    }

    @Override
    public Logger2 getLCTX() {
        return LOG;
    }
}
