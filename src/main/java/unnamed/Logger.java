package unnamed;

/**
 * Capture contract: start and stop bracket the log calls, and each entry carries a string resource
 * id and its format arguments.
 */
public interface Logger {

    //начать захват данных
    void start();

    //остановить захват данных
    void stop();

    //записать данные
    void log(int resId, Object... data);

    //установить Tag
    void setTag(final String tag);
}
