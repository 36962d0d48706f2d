/*
 * Adapts a handler that picks an IterationAction for a file error into a two-argument function
 * returning Unit. handleError checks both arguments and asks the handler. It throws
 * TerminateException for that file when the answer is TERMINATE and returns normally for any other
 * answer.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class FileErrorHandler extends Lambda implements BinaryFunction {
    public final BinaryFunction<File, IOException, IterationAction> $f;

    public FileErrorHandler(BinaryFunction<? super File, ? super IOException, ? extends IterationAction> handler) {
        super(2);
        this.$f = (BinaryFunction<File, IOException, IterationAction>) handler;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        handleError((File) obj, (IOException) obj2);
        return UnitValue.INSTANCE;
    }

    public final void handleError(@NotNull File file, @NotNull IOException exception) {
        // The catch covers the null checks, the handler call and the TerminateException alike, and
        // passes each one on unwrapped.
        try {
            Intrinsics.checkNotNullParameter(file, "f");
            Intrinsics.checkNotNullParameter(exception, "e");
            if (((IterationAction) this.$f.invoke(file, exception)) == IterationAction.TERMINATE) {
                throw new TerminateException(file);
            }
        } catch (Throwable thrown) {
            // Rethrows without declaring the checked exception.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets the compiler treat this throw as unchecked, so checked
     * IOException types leave handleError as they are.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
