/*
 * Static helpers for a result value that is either the successful value itself or a Failure
 * wrapping a Throwable. failure builds the failure form, and the rest inspect a result through
 * ResultWrapper checks or an instanceof Failure test. Some return the value or react to the
 * exception, some build a new result passed through ResultWrapper.box, and some run side effects
 * and return their input unchanged. The runCatching pair turns a block's return value or thrown
 * Throwable into such a result.
 */
package unnamed;

@SourceMap("SMAP\nResult.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Result.kt\nkotlin/ResultKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,340:1\n1#2:341\n*E\n")
public final class ResultKt {
    @NotNull
    @InternalApi
    @VersionSince(
            version = "1.3"
    )
    public static final Object failure(@NotNull Throwable exception) {
        Intrinsics.p(exception, "exception");
        // throwOnFailure treats any value that is not a Failure as a success, so a plain value and
        // a failure can travel through the same Object-typed slot.
        return new Failure(exception);
    }

    @InternalApi
    @VersionSince(
            version = "1.3"
    )
    public static final void throwOnFailure(@NotNull Object $this$throwOnFailure) {
        // The stored exception may be checked, so it is rethrown through sneakyThrow to escape
        // without a throws clause. The catch only ever sees that same exception, because nothing
        // else in the try can throw.
        try {
            if ($this$throwOnFailure instanceof Failure) {
                throw ((Failure)$this$throwOnFailure).exception;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @MethodMarker2
    @VersionSince(
            version = "1.3"
    )
    public static final <T> T getOrThrow(Object $this$getOrThrow) {
        throwOnFailure($this$getOrThrow);
        // Reached only when throwOnFailure did not throw, so the input is the value itself; the
        // cast to T is unchecked.
        return (T) $this$getOrThrow;
    }

    @MethodMarker2
    @VersionSince(
            version = "1.3"
    )
    public static final <R, T extends R> R getOrElse(Object $this$getOrElse, Function1<? super Throwable,? extends R> onFailure) {
        Intrinsics.p(onFailure, "onFailure");
        Throwable exception = ResultWrapper.exceptionOrNull($this$getOrElse);
        // On failure the handler's return value stands in for the value, and on success the input
        // is returned unchanged.
        return exception != null ? onFailure.invoke(exception) : (R) $this$getOrElse;
    }

    @MethodMarker2
    @VersionSince(
            version = "1.3"
    )
    public static final <R, T extends R> R getOrDefault(Object $this$getOrDefault, R defaultValue) {
        // For a failure, defaultValue is returned even if it is null, and the stored exception is
        // dropped.
        return ResultWrapper.isFailure($this$getOrDefault) ? defaultValue : (R) $this$getOrDefault;
    }

    @MethodMarker2
    @VersionSince(
            version = "1.3"
    )
    public static final <R, T> R fold(Object $this$fold, Function1<? super T,? extends R> onSuccess, Function1<? super Throwable,? extends R> onFailure) {
        Intrinsics.p(onSuccess, "onSuccess");
        Intrinsics.p(onFailure, "onFailure");
        Throwable exception = ResultWrapper.exceptionOrNull($this$fold);
        // Exactly one of the two functions runs, and an exception thrown by either one propagates
        // to the caller.
        return exception == null ? onSuccess.invoke((T) $this$fold) : onFailure.invoke(exception);
    }

    @MethodMarker2
    @VersionSince(
            version = "1.3"
    )
    public static final <R, T> Object map(Object $this$map, Function1<? super T,? extends R> transform) {
        Intrinsics.p(transform, "transform");
        Object result;
        // A failure is passed on re-boxed without calling transform, and an exception from
        // transform propagates, unlike in mapCatching.
        if (ResultWrapper.isSuccess($this$map)) {
            ResultBuilders companion = ResultWrapper.BUILDERS;
            result = ResultWrapper.box(transform.invoke((T) $this$map));
        } else {
            result = ResultWrapper.box($this$map);
        }

        return result;
    }

    @MethodMarker2
    @VersionSince(
            version = "1.3"
    )
    public static final <R, T> Object mapCatching(Object $this$mapCatching, Function1<? super T,? extends R> transform) {
        Intrinsics.p(transform, "transform");
        Object result;
        if (ResultWrapper.isSuccess($this$mapCatching)) {
            try {
                ResultBuilders companion = ResultWrapper.BUILDERS;
                result = ResultWrapper.box(transform.invoke((T) $this$mapCatching));
            } catch (Throwable e) {
                ResultBuilders companion = ResultWrapper.BUILDERS;
                result = ResultWrapper.box(failure(e));
            }
        } else {
            result = ResultWrapper.box($this$mapCatching);
        }

        return result;
    }

    @MethodMarker2
    @VersionSince(
            version = "1.3"
    )
    public static final <R, T extends R> Object recover(Object $this$recover, Function1<? super Throwable,? extends R> transform) {
        Intrinsics.p(transform, "transform");
        Throwable exception = ResultWrapper.exceptionOrNull($this$recover);
        // A success skips transform and is returned unchanged, and a throw inside transform
        // propagates to the caller.
        if (exception != null) {
            ResultBuilders companion = ResultWrapper.BUILDERS;
            $this$recover = ResultWrapper.box(transform.invoke(exception));
        }

        return $this$recover;
    }

    @MethodMarker2
    @VersionSince(
            version = "1.3"
    )
    public static final <R, T extends R> Object recoverCatching(Object $this$recoverCatching, Function1<? super Throwable,? extends R> transform) {
        Intrinsics.p(transform, "transform");
        Throwable exception = ResultWrapper.exceptionOrNull($this$recoverCatching);
        if (exception != null) {
            try {
                ResultBuilders companion = ResultWrapper.BUILDERS;
                $this$recoverCatching = ResultWrapper.box(transform.invoke(exception));
            } catch (Throwable e) {
                ResultBuilders companion = ResultWrapper.BUILDERS;
                $this$recoverCatching = ResultWrapper.box(failure(e));
            }
        }

        return $this$recoverCatching;
    }

    @MethodMarker2
    @VersionSince(
            version = "1.3"
    )
    public static final <T> Object onFailure(Object $this$onFailure, Function1<? super Throwable,Unit> action) {
        Intrinsics.p(action, "action");
        Throwable exception = ResultWrapper.exceptionOrNull($this$onFailure);
        if (exception != null) {
            action.invoke(exception);
        }

        // The input is returned whether or not action ran, so these calls can be chained.
        return $this$onFailure;
    }

    @MethodMarker2
    @VersionSince(
            version = "1.3"
    )
    public static final <T> Object onSuccess(Object $this$onSuccess, Function1<? super T,Unit> action) {
        Intrinsics.p(action, "action");
        // A failure skips action and is returned as is.
        if (ResultWrapper.isSuccess($this$onSuccess)) {
            action.invoke((T) $this$onSuccess);
        }

        return $this$onSuccess;
    }

    @MethodMarker2
    @VersionSince(
            version = "1.3"
    )
    public static final <R> Object runCatching(Function0<? extends R> block) {
        Intrinsics.p(block, "block");
        Object result;
        // Every Throwable from block is captured into the result, so the caller never sees it
        // thrown.
        try {
            ResultBuilders companion = ResultWrapper.BUILDERS;
            result = ResultWrapper.box(block.invoke());
        } catch (Throwable e) {
            ResultBuilders companion = ResultWrapper.BUILDERS;
            result = ResultWrapper.box(failure(e));
        }

        return result;
    }

    @MethodMarker2
    @VersionSince(
            version = "1.3"
    )
    public static final <T, R> Object runCatchingWithReceiver(T receiver, Function1<? super T,? extends R> block) {
        // Same capture as runCatching, but block receives the given receiver as its argument.
        Intrinsics.p(block, "block");
        Object result;
        try {
            ResultBuilders companion = ResultWrapper.BUILDERS;
            result = ResultWrapper.box(block.invoke(receiver));
        } catch (Throwable e) {
            ResultBuilders companion = ResultWrapper.BUILDERS;
            result = ResultWrapper.box(failure(e));
        }

        return result;
    }

    // Rethrows any throwable without declaring it as checked
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure turns the cast to T into a no-op, so the original throwable is thrown
        // unchanged. The RuntimeException return type lets callers write throw sneakyThrow(e) to
        // show that control ends there.
        throw (T) thrown;
    }
}
