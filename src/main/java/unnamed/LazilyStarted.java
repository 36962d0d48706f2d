/*
 * Sharing strategy whose command flow is built from a LazilyStartBlock over the subscription
 * count; its string form is SharingStarted.Lazily.
 */
package unnamed;

public final class LazilyStarted implements SharingStarted {

    @Override
    @NotNull
    public Flow<SharingCommand> command(@NotNull StateFlow<Integer> subscriptionCount) {
        return Flows.flow(new LazilyStartBlock(subscriptionCount, null));
    }

    @Override
    @NotNull
    public String toString() {
        return "SharingStarted.Lazily";
    }
}
