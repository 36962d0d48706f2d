/*
 * Acts as one fold step over context elements. accumulate appends each ReplyHandler element to the
 * task, together with that element's reply for the task's context. It returns the same task, and
 * elements of other types have no effect.
 */
package unnamed;

public final class FoldAccumulator extends Lambda<ContextState> implements Function2<ContextState, Element, ContextState> {
   public static final FoldAccumulator INSTANCE = new FoldAccumulator();

   public FoldAccumulator() {
      super(2);
   }

   @Override
   @NotNull
   public final ContextState accumulate(@NotNull ContextState task, @NotNull Element element) {
      if (element instanceof ReplyHandler) {
         ReplyHandler replyElement = (ReplyHandler)element;
         task.append(replyElement, replyElement.getReply(task.context));
      }

      return task;
   }
}
