package unnamed;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * An okhttp interceptor written as one method: load receives the chain and returns the response.
 */
public interface Loader extends Interceptor {
    /**
     * Interface fields are implicitly static final, so DEFAULT is a shared constant.
     */
    DefaultLoader DEFAULT = DefaultLoader.INSTANCE;

    @NotNull
    public abstract Response load(@NotNull Interceptor.Chain chain) throws IOException;

    @NotNull
    @Override
    default Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        return load(chain);
    }
}
