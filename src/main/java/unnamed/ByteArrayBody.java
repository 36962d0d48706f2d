/*
 * Sends a byte array as an octet-stream request body in 16 KiB chunks, so that an upload can be
 * stopped and its progress shown while it runs. Before each chunk writeTo checks the cancellation
 * signal, and after each chunk it logs the percentage sent and the 1-based attempt number; either
 * may be null.
 */
package unnamed;

import android.os.CancellationSignal;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import ru.com.fendania.zulumobile.R;

/**
 * An octet-stream request body written in chunks: between chunks it checks the cancellation signal
 * and reports the percentage sent (and the attempt number) to the progress logger.
 */
public class ByteArrayBody extends RequestBody {
    /**
     * A 40000-byte array goes out in three writes: 16384, 16384 and 7232 bytes.
     */
    public static final int CHUNK = 16 * 1024;
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    public final byte[] data;
    public final int attempt;
    public final CancellationSignal cancellationSignal;
    public final Logger logger;

    public ByteArrayBody(byte[] data, int attempt, CancellationSignal cancellationSignal, Logger logger) {
        this.data = data;
        this.attempt = attempt;
        this.cancellationSignal = cancellationSignal;
        this.logger = logger;
    }

    @Override
    public MediaType contentType() {
        return OCTET_STREAM;
    }

    @Override
    public long contentLength() {
        return data.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        int sent = 0;
        // An empty array skips the loop, so nothing is logged and only the flush runs.
        while (sent < data.length) {
            if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                // The signal is checked only between chunks, so at most one more chunk goes out
                // after cancelling.
                throw new IOException("Upload cancelled");
            }
            int n = Math.min(CHUNK, data.length - sent);
            sink.write(data, sent, n);
            sent += n;
            if (logger != null) {
                // The 100L keeps the product in long range for large arrays; after the first chunk
                // of 40000 bytes this reports 100*16384/40000 = 40.
                logger.log(R.string.upload_progress, (int) (100L * sent / data.length), attempt + 1);
            }
        }
        sink.flush();
    }
}
