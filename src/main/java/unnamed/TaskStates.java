/*
 * String names for the three task states: created, running and suspended.
 */
package unnamed;

public final class TaskStates {
   @NotNull
   public static final String STATE_CREATED = "CREATED";
   @NotNull
   public static final String STATE_RUNNING = "RUNNING";
   @NotNull
   public static final String STATE_SUSPENDED = "SUSPENDED";
}
