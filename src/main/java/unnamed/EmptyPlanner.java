/*
 * Shared planner instance that reports priority -1, ignores the upstream plans it receives and
 * returns a new EmptyPlan on each call.
 */
package unnamed;

import java.util.List;

@ExperimentalAnnotation
public final class EmptyPlanner implements Instantiable {
    @NotNull
    public static final EmptyPlanner INSTANCE = new EmptyPlanner();

    @Override // unnamed.Instantiable
    @Nullable2
    public String getName() {
        return DescriptionUtils.nameOf(this);
    }

    @Override // unnamed.Instantiable
    public int getPriority() {
        return -1;
    }

    @Override // unnamed.Instantiable
    @NotNull
    public Plan instantiate(@NotNull List<? extends Instantiable> upstreamPlans) {
        return new EmptyPlan(null, null, 2, null);
    }
}
