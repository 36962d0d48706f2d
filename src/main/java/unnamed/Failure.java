/*
 * Serializable holder for a Throwable. It equals any other Failure that wraps an equal exception,
 * and takes its hashCode and toString from that exception.
 */
package unnamed;

import java.io.Serializable;

public final class Failure implements Serializable {
    @NotNull
    @PublicField
    public final Throwable exception;

    public Failure(@NotNull Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        this.exception = exception;
    }

    @Override
    public boolean equals(@Nullable2 Object obj) {
        // Null or any non-Failure argument gives false.
        return (obj instanceof Failure) && Intrinsics.areEqual(this.exception, ((Failure) obj).exception);
    }

    @Override
    public int hashCode() {
        return this.exception.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "Failure(" + this.exception + ')';
    }
}
