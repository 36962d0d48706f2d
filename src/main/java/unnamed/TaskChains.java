/*
 * Turns a PendingResult2 into a Task2. runOperation creates a TaskSource and registers a
 * PendingResultTaskCallback that holds the pending result, that source, the operation and the
 * shared default converter. It returns the source's task, so completing the task is left to that
 * callback. transformWith and runVoid differ only in the operation they pass.
 */
package unnamed;

@PublicApi
public class TaskChains {
    public static final StatusExceptionConverter DEFAULT_EXECUTOR = new DefaultStatusConverter();

    @PublicApi
    public static <R extends Releasable, T extends ValueHolder<R>> Task2<T> transformWith(PendingResult2<R> pendingResult, T target) {
        return runOperation(pendingResult, new ValueHolderOperation(target));
    }

    @PublicApi
    public static <R extends Releasable, T> Task2<T> runOperation(PendingResult2<R> pendingResult, ResultOperation<R, T> operation) {
        StatusExceptionConverter executor = DEFAULT_EXECUTOR;
        TaskSource taskSource = new TaskSource();
        pendingResult.setResultCallbackOnly(new PendingResultTaskCallback(pendingResult, taskSource, operation, executor));
        return taskSource.getTask();
    }

    @PublicApi
    public static <R extends Releasable> Task2<Void> runVoid(PendingResult2<R> pendingResult) {
        return runOperation(pendingResult, new VoidResultOperation());
    }
}
