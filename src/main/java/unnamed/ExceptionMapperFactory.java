/*
 * Abstract supplier of a Throwable-to-Throwable transformer chosen by exception class.
 */
package unnamed;

public abstract class ExceptionMapperFactory {
    @NotNull2
    public abstract Transformer2<Throwable, Throwable> mapperFor(@NotNull2 Class<? extends Throwable> cls);
}
