/*
 * Context element that handles exceptions. It can be found under the shared Key,
 * ExceptionHandlerKey.INSTANCE.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public interface ExceptionHandler extends Element2 {
   @NotNull
   ExceptionHandlerKey Key = ExceptionHandlerKey.INSTANCE;

   /**
    * Implementations may throw the two reflection exceptions declared here.
    */
   void handleException(@NotNull ContextChain context, @NotNull Throwable exception) throws IllegalAccessException, InvocationTargetException;
}
