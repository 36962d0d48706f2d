package unnamed;

/**
 * A function that takes a variable number of arguments.
 */
@SinceVersion(version = "1.3")
public interface VariadicFunction<R> extends FunctionInterface<R>, ArityFunction<R> {
    /**
     * Invokes this function with the specified arguments.
     */
    R invokeVararg(@NotNull Object... args);
    
    /**
     * Returns the arity of this function.
     */
    @Override
    int getArity();
}
