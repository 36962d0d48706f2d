/*
 * Immutable value holding the possibly null Throwable that closed something; equality, hash and
 * text form all depend only on that cause.
 */
package unnamed;

public final class ClosedCause extends ThrowableState {
   @JvmField
   @Nullable2
   public final Throwable cause;

   public ClosedCause(@Nullable2 Throwable cause) {
      this.cause = cause;
   }

   @Override
   public boolean equals(@Nullable2 Object other) {
      // Intrinsics.areEqual compares nulls as equal, so any two instances without a cause are
      // equal.
      return other instanceof ClosedCause && Intrinsics.areEqual(this.cause, ((ClosedCause)other).cause);
   }

   @Override
   public int hashCode() {
      Throwable cause = this.cause;
      int hash;
      // A null cause hashes to 0, which matches equals treating all null causes alike.
      if (cause != null) {
         hash = cause.hashCode();
      } else {
         hash = 0;
      }

      return hash;
   }

   @Override
   @NotNull
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Closed(");
      builder.append(this.cause);
      builder.append(')');
      return builder.toString();
   }
}
