/*
 * A Task whose run hands the stored payload and priority flag to the target holder's applyPayload
 * and then returns -1. The thread name and result-tracking flag go to the Task base; tag and
 * enabled are stored, but run never reads them.
 */
package unnamed;

public final class DeferredFlagTask extends Task {

    public final String tag;
    public final boolean enabled;
    public final HostHolder target;
    public final boolean priority;
    public final TaskPayload payload;

    public DeferredFlagTask(String taskName, boolean listenerFlag, String threadName, boolean trackResult, HostHolder ownerKey,
                            boolean urgent, TaskPayload failureHandler) {
        super(threadName, trackResult);
        this.tag = taskName;
        this.enabled = listenerFlag;
        this.target = ownerKey;
        this.priority = urgent;
        this.payload = failureHandler;
    }

    @Override
    public long run() {
        this.target.applyPayload(priority, this.payload);
        return -1L;
    }
}
