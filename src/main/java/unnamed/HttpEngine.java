/*
 * Contract for one HTTP exchange: writing request headers and body through a sink, flushing and
 * finishing the request, then reading response headers, body length, body and trailers, or
 * cancelling; most steps can throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface HttpEngine {
   int LIMIT = 100;

   @Nullable2
   RequestBody createRequestBody(boolean isStreaming) throws IOException;

   void finishRequest() throws IOException;

   void flushRequest() throws IOException;

   void cancel();

   @NotNull
   Headers trailers() throws IOException;

   @NotNull
   Source openResponseBody(@NotNull HttpResponse response) throws IOException;

   @NotNull
   Sink openRequestSink(@NotNull HttpRequest2 request, long contentLength) throws IOException;

   long responseBodyLength(@NotNull HttpResponse response) throws IOException;

   void writeRequestHeaders(@NotNull HttpRequest2 request) throws IOException;

   @NotNull
   ResponseHeaders readResponseHeaders();

   /**
    * A single default-settings instance, exposed as a constant to all users of the interface.
    */
   DefaultSettings SETTINGS = DefaultSettings.INSTANCE;
}
