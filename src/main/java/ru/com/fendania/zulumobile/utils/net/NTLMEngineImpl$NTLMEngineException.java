package ru.com.fendania.zulumobile.utils.net;

/**
 * As a checked exception, callers must catch or declare it.
 */
public class NTLMEngineImpl$NTLMEngineException extends Exception {
    public NTLMEngineImpl$NTLMEngineException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying cause so stack traces show the original failure.
     */
    public NTLMEngineImpl$NTLMEngineException(String message, Throwable cause) {
        super(message, cause);
    }
}
