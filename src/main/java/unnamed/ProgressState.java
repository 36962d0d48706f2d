/*
 * Three progress modes, where STARTED_FINISHED counts as both; includesFinished is false only for
 * STARTED, and includesStarted is false only for FINISHED.
 */
package unnamed;

public enum ProgressState {
   STARTED,
   FINISHED,
   STARTED_FINISHED;


   private ProgressState() {
   }

   public static ProgressState[] all() {
      return new ProgressState[]{STARTED, FINISHED, STARTED_FINISHED};
   }

   public final boolean includesFinished() {
      return this != STARTED;
   }

   public final boolean includesStarted() {
      return this != FINISHED;
   }
}
