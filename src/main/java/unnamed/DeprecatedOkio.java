/*
 * Singleton of deprecated forwarding methods that open or wrap byte sinks and sources for files,
 * streams, sockets and NIO paths. Each method checks its arguments for null and then hands off to
 * a matching OkioKt function. Every method is marked at deprecation level ERROR, and its
 * replaceWith names the extension call to use instead. The class holds no state, so all callers
 * share INSTANCE.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.Arrays;

@Deprecated(message = "changed in Okio 2.x")
public final class DeprecatedOkio {
    /**
     * Sole instance. The methods use no fields, so one shared object is enough.
     */
    public static final DeprecatedOkio INSTANCE = new DeprecatedOkio();

    @Deprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "sink.buffer()", imports = "okio.buffer"))
    @NotNull
    public final BufferSink sinkBuffer(@NotNull ByteSink sink) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        // Returns the buffered wrapper built by OkioKt.bufferSink around the given sink.
        return OkioKt.bufferSink(sink);
    }

    @Deprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "source.buffer()", imports = "okio.buffer"))
    @NotNull
    public final BufferedSource sourceBuffer(@NotNull Source source) {
        Intrinsics.checkNotNullParameter(source, "source");
        return OkioKt.bufferSource(source);
    }

    @Deprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "blackholeSink()", imports = "okio.blackholeSink"))
    @NotNull
    public final ByteSink blackholeSink2() {
        // Takes no argument and returns the sink from OkioKt.blackhole.
        return OkioKt.blackhole();
    }

    @Deprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "file.appendingSink()", imports = "okio.appendingSink"))
    @NotNull
    public final ByteSink appendingSink(@NotNull File file) throws FileNotFoundException {
        Intrinsics.checkNotNullParameter(file, "file");
        // Goes through OkioKt.appendingSink, unlike fileSink, which uses the default-argument form
        // of the plain sink helper.
        return OkioKt.appendingSink(file);
    }

    @Deprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "file.sink()", imports = "okio.sink"))
    @NotNull
    public final ByteSink fileSink(@NotNull File file) throws FileNotFoundException {
        Intrinsics.checkNotNullParameter(file, "file");
        // Uses the default-argument form of the sink helper and chooses no append mode of its own,
        // so the helper's default applies.
        return OkioKt.sinkWithDefaults$default(file, false, 1, null);
    }

    @Deprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "outputStream.sink()", imports = "okio.sink"))
    @NotNull
    public final ByteSink outputStreamSink(@NotNull OutputStream outputStream) {
        Intrinsics.checkNotNullParameter(outputStream, "outputStream");
        // Wraps an already open stream, so unlike the file, socket and path overloads it declares
        // no checked exception.
        return OkioKt.sink(outputStream);
    }

    @Deprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "socket.sink()", imports = "okio.sink"))
    @NotNull
    public final ByteSink socketSink(@NotNull Socket socket) throws IOException {
        Intrinsics.checkNotNullParameter(socket, "socket");
        // Socket variant. It declares IOException, which the file variants narrow to
        // FileNotFoundException.
        return OkioKt.sink(socket);
    }

    @Deprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "path.sink(*options)", imports = "okio.sink"))
    @NotNull
    public final ByteSink pathSink(@NotNull Path path, @NotNull OpenOption... options) throws IOException {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(options, "options");
        // Arrays.copyOf gives the callee its own array, so later changes to the caller's varargs
        // array do not reach it. An empty options array is passed through as an empty copy.
        return OkioKt.sink(path, Arrays.copyOf(options, options.length));
    }

    @Deprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "file.source()", imports = "okio.source"))
    @NotNull
    public final Source fileSource(@NotNull File file) throws FileNotFoundException {
        Intrinsics.checkNotNullParameter(file, "file");
        // Source counterpart of fileSink. It delegates to OkioKt.source2.
        return OkioKt.source2(file);
    }

    @Deprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "inputStream.source()", imports = "okio.source"))
    @NotNull
    public final Source inputStreamSource(@NotNull InputStream inputStream) {
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        // Wraps an already open input stream and declares no checked exception.
        return OkioKt.source(inputStream);
    }

    @Deprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "socket.source()", imports = "okio.source"))
    @NotNull
    public final Source socketSource(@NotNull Socket socket) throws IOException {
        Intrinsics.checkNotNullParameter(socket, "socket");
        // Socket source. It declares IOException like socketSink.
        return OkioKt.source(socket);
    }

    @Deprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "path.source(*options)", imports = "okio.source"))
    @NotNull
    public final Source pathSource(@NotNull Path path, @NotNull OpenOption... options) throws IOException {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(options, "options");
        // Copies the options for the same reason as pathSink.
        return OkioKt.source(path, Arrays.copyOf(options, options.length));
    }
}
