/*
 * Turns a (value, exception) completion into a resume of the stored continuation. A success is
 * passed to resumeWith wrapped by f93.b. A failure is first unwrapped from CompletionException and
 * then passed through j93.a. apply is the BiFunction entry point and returns i84.a after resuming.
 */
package unnamed;

import java.util.concurrent.CompletionException;
import java.util.function.BiFunction;

public final class ContinuationResumer<T> implements BiFunction{

    @hu1
    @nl2
    public volatile f60<? super T> cont;

    public ContinuationResumer(@nl2 f60<? super T> cont) {
        super();
        this.cont = cont;
    }

    public void resume(@nl2 T value, @nl2 Throwable exception) {

        f60<? super T> cont = this.cont;
        // A null cont makes the whole call do nothing.
        if (cont != null) {
            if (exception == null) {
                d93 companion = f93.S;
                cont.resumeWith(f93.b(value));
            } else {
                // A CompletionException that has a cause is replaced by that cause, so the
                // continuation sees the inner failure. One without a cause is passed on unchanged.
                CompletionException completionException = exception instanceof CompletionException ? (CompletionException)exception : null;
                if (completionException != null) {
                    Throwable cause = completionException.getCause();
                    if (cause != null) {
                        exception = cause;
                    }
                }

                d93 companion = f93.S;
                cont.resumeWith(f93.b(j93.a(exception)));
            }
        }
    }

    @Override
    public Object apply(Object value, Object exception) {
        resume((T) value, (Throwable) exception);
        return i84.a;
    }
}
