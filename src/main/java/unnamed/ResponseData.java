/*
 * Pairs response headers with a buffered body source, and closing it closes only the body. Both
 * are required to be non-null when constructed.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public final class ResponseData implements Closeable {
    @NotNull
    public final HeaderList headers;
    @NotNull
    public final BufferedSource body;

    public ResponseData(@NotNull HeaderList headers, @NotNull BufferedSource body) {
        Intrinsics.checkNotNullParameter(headers, "headers");
        Intrinsics.checkNotNullParameter(body, "body");
        this.headers = headers;
        this.body = body;
    }

    /**
     * The JvmName annotations expose the accessors under the names headers() and body().
     */
    @NotNull
    @JvmName(
            name = "headers"
    )
    public final HeaderList getHeaders() {
        return this.headers;
    }

    @NotNull
    @JvmName(
            name = "body"
    )
    public final BufferedSource getBody() {
        return this.body;
    }

    @Override
    public void close() throws IOException {
        // Closing releases the body source, and the headers need no release.
        this.body.close();
    }
}
