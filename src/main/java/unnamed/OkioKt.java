/*
 * Static entry points that open byte sinks and sources on files, streams, sockets and NIO paths,
 * and wrap them in buffered forms. Each method passes its arguments straight to JvmOkio or
 * OkioCommon and returns the result unchanged. The NIO path overloads are marked so that
 * animal-sniffer skips its JRE signature check for them.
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

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

public final class OkioKt {
    @NotNull
    public static final ByteSink source(@NotNull File source2) throws FileNotFoundException {
        return JvmOkio.appendingSink(source2);
    }

    @NotNull
    @JvmName(name = "blackhole")
    public static final ByteSink blackhole() {
        return OkioCommon.blackhole();
    }

    @NotNull
    public static final BufferSink bufferSink(@NotNull ByteSink buffer) {
        return OkioCommon.buffer(buffer);
    }

    @NotNull
    public static final BufferedSource bufferSource(@NotNull Source buffer) {
        return OkioCommon.buffer(buffer);
    }

    public static final boolean isAndroidAssertionError(@NotNull AssertionError receiver) {
        return JvmOkio.isAndroidAssertionError(receiver);
    }

    /**
     * Keeps the default-argument signature of JvmOkio.sink$default and forwards all four values
     * unchanged; sink(File) calls it with append false and 1.
     */
    public static ByteSink sink$default(File file, boolean append, int i, Object obj) throws FileNotFoundException {
        return JvmOkio.sink$default(file, append, i, obj);
    }

    @NotNull
    @ApiMarker3
    public static final ByteSink sink(@NotNull File receiver) throws FileNotFoundException {
        return sink$default(receiver, false, 1, null);
    }

    @NotNull
    @ApiMarker3
    public static final ByteSink sink(@NotNull File appendingSink, boolean append) throws FileNotFoundException {
        return JvmOkio.sink(appendingSink, append);
    }

    @NotNull
    public static final ByteSink sink(@NotNull OutputStream receiver) {
        return JvmOkio.sink(receiver);
    }

    @NotNull
    public static final ByteSink sink(@NotNull Socket receiver) throws IOException {
        return JvmOkio.sink(receiver);
    }

    @NotNull
    @IgnoreJRERequirement
    public static final ByteSink sink(@NotNull Path receiver, @NotNull OpenOption... options) throws IOException {
        return JvmOkio.sink(receiver, options);
    }

    @NotNull
    public static final Source source2(@NotNull File receiver) throws FileNotFoundException {
        return JvmOkio.source(receiver);
    }

    @NotNull
    public static final Source source(@NotNull InputStream receiver) {
        return JvmOkio.source(receiver);
    }

    @NotNull
    public static final Source source(@NotNull Socket receiver) throws IOException {
        return JvmOkio.source(receiver);
    }

    @NotNull
    @IgnoreJRERequirement
    public static final Source source(@NotNull Path receiver, @NotNull OpenOption... options) throws IOException {
        return JvmOkio.source(receiver, options);
    }
}
