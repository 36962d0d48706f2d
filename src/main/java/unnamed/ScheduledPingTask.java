/*
 * Task for a MultiplexedConnection whose one run writes a ping through writePing(false, 2, 0) and
 * returns -1; taskName and flag are stored with it.
 */
package unnamed;

public final class ScheduledPingTask extends Task {
   public final String taskName;
   public final boolean flag;
   public final MultiplexedConnection owner;

   public ScheduledPingTask(String taskName, boolean flag, String name, boolean cancelable, MultiplexedConnection connection) {
      super(name, cancelable);
      this.taskName = taskName;
      this.flag = flag;
      this.owner = connection;
   }

   @Override
   public long runOnce() {
      this.owner.writePing(false, 2, 0);
      return -1L;
   }
}
