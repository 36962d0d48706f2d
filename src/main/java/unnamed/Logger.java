package unnamed;

/**
 * Capture contract: start and stop bracket the log calls, and each entry carries an int level and
 * varargs data.
 */
public interface Logger {

    //начать захват данных
    void start();

    //остановить захват данных
    void stop();

    //записать данные
    void log(int level, Object... data);

    //установить Tag
    void setTag(final String tag);
}
