/*
 * Selects a direct connection for every URI and is shared through its single INSTANCE.
 */
package unnamed;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

/**
 * {@link ProxySelector} that always returns {@link java.net.Proxy#NO_PROXY}.
 */
public final class NoProxySelector extends ProxySelector {

  public static final NoProxySelector INSTANCE = new NoProxySelector();

  /**
   * A failure is ignored because there is no other proxy to fall back to.
   */
  @Override
  public void connectFailed(@Nullable2 URI uri, @Nullable2 SocketAddress sa, @Nullable2 IOException e) {
    // ignore
  }

  @NeverNull
  @Override
  public List<Proxy> select(@Nullable2 URI uri) {
    // A null uri is rejected with IllegalArgumentException, as the ProxySelector contract
    // requires.
    if (uri == null) {
      throw new IllegalArgumentException("uri must not be null");
    }

    return CollectionUtils.listOf(Proxy.NO_PROXY);
  }

}
