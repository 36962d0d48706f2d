/*
 * Three parameter kinds: instance, extension receiver and value; allValues returns a new array on
 * each call.
 */
package unnamed;

public enum ParameterKind {
   INSTANCE,
   EXTENSION_RECEIVER,
   VALUE;

   private ParameterKind() {
   }

   public static final ParameterKind[] allValues() {
      return new ParameterKind[]{INSTANCE, EXTENSION_RECEIVER, VALUE};
   }
}
