/*
 * Tests whether an SSL socket matches, then builds a TLS adapter for it.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public interface SocketAdapterFactory {
   boolean matchesSocket(@NotNull SSLSocket sslSocket);

   @NotNull
   TlsSocketAdapter buildParameters(@NotNull SSLSocket sslSocket);
}
