/*
 * Request factory that buffers bodies in memory over plain JDK connections, so logged responses
 * stay readable afterwards.
 */
package ru.com.fendania.zulumobile.core.tasks.rest;

import org.springframework.http.client.BufferingClientHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;

public class LoggingRequestFactory extends BufferingClientHttpRequestFactory {

    public LoggingRequestFactory() {
        super(new SimpleClientHttpRequestFactory());
    }
}
