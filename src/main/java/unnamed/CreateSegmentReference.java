/*
 * A function object that stands for a reference to SemaphoreSegments.createSegment, taking two
 * arguments. It unboxes the long id and forwards it with the previous segment.
 */
package unnamed;

public final class CreateSegmentReference extends ReflectionFunction implements BinaryFunction {
   public static final CreateSegmentReference INSTANCE = new CreateSegmentReference();

   public CreateSegmentReference() {
      // Arity 2 matches invoke's two arguments; the string is the referenced method's JVM
      // signature.
      super(2, SemaphoreSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);
   }

   @Override
   public Object invoke(Object id, Object prev) {
      // id must be a Number and prev a SemaphoreSegment or null, or the casts throw
      // ClassCastException.
      return createSegment(((Number) id).longValue(), (SemaphoreSegment) prev);
   }

   @NotNull
   public final SemaphoreSegment createSegment(long id, @Nullable SemaphoreSegment prev) {
      return SemaphoreSegments.createSegment(id, prev);
   }
}
