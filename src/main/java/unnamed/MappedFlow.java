/*
 * Wraps an upstream flow so that each collection routes upstream values through a
 * CollectingEmitter, which pairs the downstream collector with the transform. Both collect methods
 * hand the continuation straight to upstream. Each turns any result other than the suspension
 * marker into Unit.
 */
package unnamed;

@SourceMap("SMAP\nSafeCollector.common.kt\nKotlin\n*S Kotlin\n*F\n+ 1 SafeCollector.common.kt\nkotlinx/coroutines/flow/internal/SafeCollector_commonKt$unsafeFlow$1\n+ 2 Emitters.kt\nkotlinx/coroutines/flow/FlowKt__EmittersKt\n*L\n1#1,113:1\n51#2,5:114\n*E\n")
public final class MappedFlow implements Flow {
	public final Flow upstream;
	public final BinaryFunction transform;

	public MappedFlow(Flow upstream, BinaryFunction transform) {
		this.upstream = upstream;
		this.transform = transform;
	}

	@Override
	public @Nullable2 Object collect(@NotNull ValueEmitter collector, @NotNull Continuation continuation) {
		// Returning the suspension marker unchanged tells the caller that collection suspended;
		// any other upstream result is reported as Unit.
		Object result = this.upstream.collect(new CollectingEmitter(collector, this.transform), continuation);
		return result == CoroutineUtils.suspendMarker() ? result : UnitValue.INSTANCE;
	}

	/**
	 * Returns the suspension marker if upstream collect suspends; otherwise returns Unit.
	 */
	public @Nullable2 Object collectWithContinuation(@NotNull ValueEmitter collector, @NotNull Continuation continuation) {
		// The numbered StateMarkers.mark calls bracket each step, with the upstream collect
		// between marks 0 and 1.
		StateMarkers.mark(4);
		new SuspendingContinuation(this, continuation);
		StateMarkers.mark(5);
		Flow source = this.upstream;
		CollectingEmitter emitter = new CollectingEmitter(collector, this.transform);
		StateMarkers.mark(0);
		Object result = source.collect(emitter, continuation);
		StateMarkers.mark(1);
		return result == CoroutineUtils.suspendMarker() ? result : UnitValue.INSTANCE;
	}
}
