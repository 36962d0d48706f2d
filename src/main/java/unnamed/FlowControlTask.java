/*
 * Keep-alive ping task for an Http2Session. On each run, under the connection lock, it checks
 * whether every ping sent so far has received a pong. If a pong is still missing, it fails the
 * connection and returns -1L. Otherwise it counts one more ping, writes it and returns
 * intervalNanos.
 */
package unnamed;

public final class FlowControlTask extends Task {
    public final String taskName;
    public final Http2Session connection;
    public final long intervalNanos;

    public FlowControlTask(String taskName, String name, Http2Session connection, long intervalNanos) {
        super(name, false, 2, null);
        this.taskName = taskName;
        this.connection = connection;
        this.intervalNanos = intervalNanos;
    }

    @Override
    public long runOnce() {
        boolean missingPong = false;
        synchronized (connection) {
            if (Http2Session.getPongsReceived(connection) < Http2Session.getPingsSent(connection)) {
                missingPong = true;
            } else {
                Http2Session.setPingsSent(connection, Http2Session.getPingsSent(connection) + 1L);
            }
        }
        if (missingPong) {
            Http2Session.failConnection(connection, null);
            return -1L;
        }
        // The ping is written outside the lock, after pingsSent was already raised, so the next
        // run expects one more pong.
        connection.writePing(false, 1, 0);
        return intervalNanos;
    }
}
