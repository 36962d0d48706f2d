/*
 * One-argument function that, when invoked with any Throwable or null, resumes the stored
 * continuation successfully with UnitValue.INSTANCE, ignoring the cause. The untyped invoke casts
 * its argument and returns UnitValue.INSTANCE.
 */
package unnamed;

public final class ResumeOnCancel extends Lambda implements Transformer2 {

    public final hs<UnitValue> deferred;

    public ResumeOnCancel(hs<? super UnitValue> continuation) {
        super(1);
        this.deferred = (hs<UnitValue>) continuation;
    }

    @Override
    public Object invoke(Object p1) {
        this.invoke((Throwable) p1);
        return UnitValue.INSTANCE;
    }

    public final void invoke(@Nullable2 Throwable cause) {
        Continuation continuation = this.deferred;
        ResultBuilders companion = ResultWrapper.Companion;
        continuation.resumeWith(ResultWrapper.create(UnitValue.INSTANCE));
    }
}
