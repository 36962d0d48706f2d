/*
 * PendingResult that never has a result: getResult always returns null, and toString reports
 * Active when the constructor flag is true and New otherwise.
 */
package unnamed;

public final class EmptyState implements PendingResult {

    public final boolean isComplete;

    public EmptyState(boolean isComplete) {
        this.isComplete = isComplete;
    }

    @Override
    public boolean isComplete() {
        return this.isComplete;
    }

    @Override
    @Nullable2
    public Waiter getResult() {
        return null;
    }

    @Override
    @NotNull
    public String toString() {
        return "Empty{" + (isComplete() ? "Active" : "New") + '}';
    }
}
