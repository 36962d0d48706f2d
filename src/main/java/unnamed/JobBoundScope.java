/*
 * Handler tied to a job that must be attached through setJob before getJob, dispose or toString
 * are used; otherwise they throw an uninitialized-property exception. It always reports itself
 * complete with no result.
 */
package unnamed;

public abstract class JobBoundScope extends CancelHandler implements ChildHandle, PendingResult {
    public JobSupport job;

    @NotNull
    public final JobSupport getJob() {
        JobSupport jobSupport = this.job;
        if (jobSupport != null) {
            return jobSupport;
        }
        Intrinsics.throwUninitializedPropertyAccessException("job");
        return null;
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    @Nullable2
    public Waiter getResult() {
        return null;
    }

    @Override
    public void dispose() {
        getJob().removeNode(this);
    }

    public final void setJob(@NotNull JobSupport jobSupport) {
        this.job = jobSupport;
    }

    @Override
    @NotNull
    public String toString() {
        // Renders as the simple class name, '@', this object's hex address, then "[job@", the
        // job's hex address and ']'.
        return DebugStringsKt.classSimpleName(this) + '@' + DebugStringsKt.hexAddress(this) + "[job@" + DebugStringsKt.hexAddress(getJob()) + ']';
    }
}
