/*
 * Both methods always throw UnsupportedOperationException. The Void return type lets a caller
 * write the call as a return statement, as throwUnsupported does.
 */
package unnamed;

public final class LocalPropertyRefKt {
    public static final Void throwUnsupported() {
        return throwUnsupportedLocal();
    }

    public static final Void throwUnsupportedLocal() {
        throw new UnsupportedOperationException("Not supported for local property reference.");
    }
}
