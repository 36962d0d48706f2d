/*
 * Provides a three-argument error callback for path operations that rethrows the exception it is
 * given unchanged. Checked exceptions are passed through without being wrapped.
 */
package unnamed;

import java.nio.file.Path;

/**
 * By default we just rethrow all exceptions
 */
public final class FileErrorHandler2 extends KotlinLambda implements Function3 {
    public static final FileErrorHandler2 INSTANCE = new FileErrorHandler2();

    @NotNull
    public final Void rethrowError(@NotNull Path path, @NotNull Path otherPath, @NotNull Exception exception) {
        try {
            Intrinsics.checkNotNullParameter(path, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(otherPath, "<anonymous parameter 1>");
            Intrinsics.checkNotNullParameter(exception, "exception");
            throw exception;
        } catch (Throwable thrown) {
            // rethrow never returns; the throw keyword only satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    public FileErrorHandler2() {
        // 3 is the arity that invoke accepts.
        super(3);
    }

    @Override
    public Object invoke(Object var1, Object var2, Object var3) {
        return rethrowError((Path)var1, (Path)var2, (Exception)var3);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so checked exceptions escape without a throws
        // clause.
        throw (T) thrown;
    }
}
