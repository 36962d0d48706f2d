/*
 * Sink that logs with a severity, warns, and flushes.
 */
package unnamed;

public interface MessageSink {

    void log(String severity, String... parts);

    void flush();

    void warn(String... parts);
}
