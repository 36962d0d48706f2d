/*
 * Close callback bound to one connection. When invoked with an IOException, it checks that the
 * calling thread holds the connection's monitor, but only when debug assertions are on, and then
 * closes the connection with the flag set to true.
 */
package unnamed;

import java.io.IOException;

public final class ConnectionCloseHandler extends Lambda1 implements Transformer2 {
  public final Connection connection;
  public ConnectionCloseHandler(Connection connection) {
    super(1);
    this.connection = connection;
  }

  public final void handleIoException(@NotNull IOException it) {
    Connection connection = this.connection;
    boolean _assertionsEnabled = Debug.assertionsEnabled;
    if (_assertionsEnabled && !Thread.holdsLock(connection)) {
      Thread currentThread = Thread.currentThread();
      String message = "Thread " + currentThread.getName() + " MUST hold lock on " + connection;
      throw new AssertionError(message);
    }
    Connection.closeConnection(this.connection, true);
  }

  @Override
  public Object invoke(Object ioException) {
    // Returns the Unit singleton to meet the function contract.
    handleIoException((IOException) ioException);
    return UnitValue.INSTANCE;
  }
}
