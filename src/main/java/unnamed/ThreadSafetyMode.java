/*
 * Three thread-safety modes; $values returns a new array of them in declaration order.
 */
package unnamed;

public enum ThreadSafetyMode {
   SYNCHRONIZED,
   PUBLICATION,
   NONE;

   public static final ThreadSafetyMode[] $values() {
      return new ThreadSafetyMode[]{SYNCHRONIZED, PUBLICATION, NONE};
   }
}
