/*
 * success wraps any value with ResultWrapper. failure rejects a missing exception through
 * ParameterChecks, then wraps FailureFactory.create of it. Both return the wrapper as a plain
 * Object.
 */
package unnamed;

public final class ResultBuilders {
    public ResultBuilders(ConstructorMarker constructorMarker) {
        this();
    }

    @JvmNameAlias(name = "success")
    @MethodMarker2
    public final <T> Object success(T t) {
        return ResultWrapper.wrap(t);
    }

    @JvmNameAlias(name = "failure")
    @MethodMarker2
    public final <T> Object failure(Throwable th) {
        ParameterChecks.requireParameter(th, "exception");
        return ResultWrapper.wrap(FailureFactory.create(th));
    }

    public ResultBuilders() {
    }
}
