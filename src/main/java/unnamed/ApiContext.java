package unnamed;

/**
 * What a background task reports to: the scheduler that ran it. A finished task hands itself back
 * with its outcome, and the scheduler then runs the task's callback.
 */
public interface ApiContext {

    void onTaskFinished(BackgroundTask task, boolean success);

    Logger2 getLCTX();
}
