/*
 * Each getter creates a fresh Exception for the current stack and passes it, with a marker class's
 * simple name, to StackTraces.findFrame to pick the returned frame.
 */
package unnamed;

public final class CallerTraceProvider {
   @NotNull
   public final StackTraceElement getFirstFrame() {
      Exception exception = new Exception();
      String markerName = FirstFrameMarker.class.getSimpleName();
      return StackTraces.findFrame(exception, markerName);
   }

   @NotNull
   public final StackTraceElement getSecondFrame() {
      Exception exception = new Exception();
      String markerName = SecondFrameMarker.class.getSimpleName();
      return StackTraces.findFrame(exception, markerName);
   }
}
