/*
 * Supports flow collection with three helpers. checkFlowInvariant folds the emission context from
 * 0 with a ContextSizeCounter bound to the flow. It compares the result with the size recorded
 * when collection began, and a mismatch throws IllegalStateException naming both contexts.
 * findCommonAncestor climbs a Job's parent chain, past ContinuationWrapper jobs. flow wraps a
 * suspending block in a SafeFlowCollector.
 */
package unnamed;

public final class FlowChecks {

    @JvmName(name = "checkContext")
    public static final void checkFlowInvariant(@NotNull SafeCollector<?> flow, @NotNull ContextChain safeCollectorCollectContext) {
        // fold returns an Object, so the boxed count is cast to Number and unboxed before the
        // comparison.
        int n = ((Number) safeCollectorCollectContext.fold(Integer.valueOf(0), new ContextSizeCounter(flow))).intValue();
        if (n != flow.collectContextSize) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Flow invariant is violated:");
            stringBuilder.append("\n\t\t");
            stringBuilder.append("Flow was collected in ");
            stringBuilder.append(flow.collectContext);
            stringBuilder.append(",\n\t\tbut emission happened in ");
            stringBuilder.append(safeCollectorCollectContext);
            stringBuilder.append(".\n\t\tPlease refer to 'flow' documentation or use 'flowOn' instead");
            throw new IllegalStateException(stringBuilder.toString().toString());
        }
    }

    @Nullable
    public static final Job findCommonAncestor(@Nullable final Job outerJob, @Nullable final Job sharedFlowJob) {
        // Stops at the first job that is sharedFlowJob or is not a ContinuationWrapper. For
        // example, wrapper → wrapper → plain job yields the plain job. null comes back only when
        // outerJob is null, or when every ancestor is a wrapper and none is sharedFlowJob.
        for (Job ext = outerJob; ext != null; ext = ext.getParent()) {
            if (ext == sharedFlowJob) {
                return ext;
            }
            if (!(ext instanceof ContinuationWrapper)) {
                return ext;
            }
        }
        return null;
    }

    @NotNull
    @InternalApi
    public static final <T> Flow<T> flow(@NotNull @ApiMarker2 BinaryFunction<? super ValueEmitter<? super T>, ? super Continuation<? super UnitValue>, ? extends Object> block) {
        // The block is passed through unchanged, with no checks here.
        return new SafeFlowCollector(block);
    }
}
