/*
 * Abstract list node that can also be applied as a Throwable-to-UnitValue transformer.
 */
package unnamed;

public abstract class CancelHandler extends LinkedListNode implements Transformer2<Throwable, UnitValue> {
   /**
    * The cause may be null.
    */
   public abstract void onCancellation(@Nullable2 Throwable cause);
}
