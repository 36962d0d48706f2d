package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The interceptor that changes nothing: it passes the request on as it is.
 */
public final class DefaultLoader implements Loader {
    public static final DefaultLoader INSTANCE = new DefaultLoader();

    private DefaultLoader() {
    }

    @Override
    public Response load(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
