/*
 * Each call to intercept reads the level once, so the whole exchange is logged at one level even
 * if setLevel runs meanwhile. At NONE the request goes through untouched. Otherwise the request
 * line is written first, and the request headers and body follow at the higher levels. Then the
 * call runs and is timed, and the response status line, headers and body are written. logHeaders,
 * isText and charsetOf serve both the request half and the response half.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Writes HTTP requests and responses line by line to a sink, as much as the level asks for. Bodies
 * are written only when they are text; a response body is peeked, so the caller still reads it.
 */
public class LoggingInterceptor implements Interceptor {

    /** Where the lines go. */
    public interface Sink {
        void log(String message);
    }

    /**
     * 64 * 1024 = 65,536 bytes. A request body above this is not written. The response source is
     * asked to buffer this much ahead before its buffer is copied.
     */
    public static final long MAX_BODY_LOG = 64 * 1024;

    public final Sink sink;
    /**
     * Volatile, so a setLevel from another thread is seen by the next request. At the default NONE
     * nothing is written until setLevel is called.
     */
    public volatile LogLevel level = LogLevel.NONE;

    public LoggingInterceptor(Sink sink) {
        this.sink = sink;
    }

    public LoggingInterceptor setLevel(LogLevel level) {
        this.level = level;
        return this;
    }

    public LogLevel getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // This local copy keeps the request half and the response half at the same level.
        LogLevel level = this.level;
        Request request = chain.request();
        if (level == LogLevel.NONE) {
            return chain.proceed(request);
        }
        // For example, BASIC gives false and false, HEADERS gives true and false, and BODY gives
        // true and true.
        boolean logHeaders = level == LogLevel.HEADERS || level == LogLevel.BODY;
        boolean logBody = level == LogLevel.BODY;

        RequestBody requestBody = request.body();
        // Only at BASIC is the size added. A 12-byte POST body shows as "--> POST <url> (12-byte
        // body)", and an unknown length shows as -1.
        sink.log("--> " + request.method() + " " + request.url()
                + (requestBody != null && !logHeaders ? " (" + requestBody.contentLength() + "-byte body)" : ""));
        if (logHeaders) {
            // The body's type is written on its own line because it comes from the body and may
            // not be among the request headers.
            if (requestBody != null && requestBody.contentType() != null) {
                sink.log("Content-Type: " + requestBody.contentType());
            }
            logHeaders(request.headers());
            // An unknown length of -1 is also <= 65,536, so such a text body is written too.
            if (logBody && requestBody != null && isText(requestBody.contentType())
                    && requestBody.contentLength() <= MAX_BODY_LOG) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                sink.log("");
                sink.log(buffer.readString(charsetOf(requestBody.contentType())));
            }
            sink.log("--> END " + request.method());
        }

        // Timing starts only after the request has been logged, so tookMs covers just the network
        // call.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // The failure is logged and then rethrown, so the caller still gets the exception.
            sink.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        // When the message is empty, as with HTTP/2, the extra space is left out.
        sink.log("<-- " + response.code() + (response.message().isEmpty() ? "" : " " + response.message())
                + " " + response.request().url() + " (" + tookMs + "ms)");
        if (logHeaders) {
            logHeaders(response.headers());
            ResponseBody body = response.body();
            if (logBody && body != null && isText(body.contentType())) {
                BufferedSource source = body.source();
                // request stops early at end of stream, so a short body is buffered whole.
                source.request(MAX_BODY_LOG);
                // The buffer is cloned and the clone is read, so the bytes stay in the source for
                // the caller.
                Buffer buffer = source.getBuffer().clone();
                sink.log("");
                sink.log(buffer.readString(charsetOf(body.contentType())));
            }
            sink.log("<-- END HTTP");
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            String name = headers.name(i);
            // credentials are not written to the log
            String value = "Authorization".equalsIgnoreCase(name) ? "██" : headers.value(i);
            sink.log(name + ": " + value);
        }
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("xml") || subtype.contains("json")
                || subtype.contains("x-www-form-urlencoded");
    }

    private static Charset charsetOf(MediaType type) {
        // When there is no type, or the type has no charset parameter, UTF-8 is used.
        Charset charset = type != null ? type.charset(StandardCharsets.UTF_8) : null;
        return charset != null ? charset : StandardCharsets.UTF_8;
    }
}
