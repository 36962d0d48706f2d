/*
 * Spring RestTemplate interceptor that stamps a fixed referer header on every outgoing request.
 * When debug logging or the global verbose flag is on, it writes the request and then the response
 * to the REST log context. Reading the response body for the log consumes its stream. It therefore
 * depends on the buffering request factory set up alongside it, which lets the caller read the
 * same body again.
 */
package ru.com.fendania.zulumobile.core.tasks.rest;

import java.io.IOException;
import java.io.InputStreamReader;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.NumberParser;
import unnamed.ZuluServerTask;

public class LoggingInterceptor implements ClientHttpRequestInterceptor {

    protected static final Logger2 LCTX = LoggerFactory.instance().getContext("REST", false);

    private void traceRequest(HttpRequest request, byte[] body) throws IOException {

        LCTX.debug("===========================request begin================================================");
        LCTX.debug("URI         : " + request.getURI());
        LCTX.debug("Method      : " + request.getMethod());
        LCTX.debug("Headers     : " + request.getHeaders());
        LCTX.debug("Request body: " + new String(body, "UTF-8"));
        LCTX.debug("==========================request end================================================");
    }

    private void traceResponse(ClientHttpResponse response) throws IOException {
        // Reads the whole body as UTF-8; the buffering factory keeps a copy, so the JSON converter
        // can still parse it afterwards.
        String body = NumberParser.readAll(new InputStreamReader(response.getBody(), "UTF-8"));

        LCTX.debug("============================response begin==========================================");
        LCTX.debug("Status code  : " + response.getStatusCode());
        LCTX.debug("Status text  : " + response.getStatusText());
        LCTX.debug("Headers      : " + response.getHeaders());
        LCTX.debug("Response body: " + body);
        LCTX.debug("=======================response end=================================================");
    }

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        // Set before tracing, so the logged headers already include it.
        request.getHeaders().set("referer", "https://pkk.rosreestr.ru/");

        // When neither switch is on, tracing is skipped entirely, so the body is never decoded or
        // read early.
        if (LCTX.isDebugEnabled() || ZuluServerTask.verboseLogging) traceRequest(request, body);
        ClientHttpResponse response = execution.execute(request, body);
        if (LCTX.isDebugEnabled() || ZuluServerTask.verboseLogging) traceResponse(response);

        return response;
    }
}
