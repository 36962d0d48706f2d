/*
 * getScope delegates to ScopeFactory.create(); the marker constructor only calls the no-argument
 * one.
 */
package unnamed;

public final class ScopeProvider {
  public ScopeProvider() {
  }

  @ah2
  public final SocketAdapter getScope() {
    return ScopeFactory.create();
  }

  public ScopeProvider(ConstructorMarker marker) {
    this();
  }
}
