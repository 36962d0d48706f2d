/*
 * Task whose run invokes the stored source function and then returns -1 every time. name and
 * daemon are handed to the Task constructor.
 */
package unnamed;

public final class StreamWithUnknownLength extends Task {
   public final Function0 source;
   public final String sourceName;
   public final boolean sourceFlag;

   public StreamWithUnknownLength(Function0 source, String sourceName, boolean sourceFlag, String name, boolean daemon) {
      super(name, daemon);
      this.source = source;
      this.sourceName = sourceName;
      this.sourceFlag = sourceFlag;
   }

   @Override
   public long run() {
      this.source.invoke();
      return -1L;
   }
}
