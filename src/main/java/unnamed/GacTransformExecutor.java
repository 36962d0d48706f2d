/*
 * Creates one shared executor when the class loads, from a thread factory given the name
 * GAC_Transform, and returns it.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class GacTransformExecutor {
   public static final ExecutorService executor = ExecutorFactoryHolder.getInstance().newExecutor(new NamedThreadFactory("GAC_Transform"), ExecutorPriority.DEFAULT);

   public static ExecutorService getExecutor() {
      return executor;
   }
}
