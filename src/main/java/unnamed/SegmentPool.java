/*
 * Pool of reusable BufferSegment objects, kept as singly linked free lists, with one list chosen
 * per thread by hashing the thread id. take pops a segment from the current thread's list or
 * allocates a new one. recycle pushes an unlinked, unshared segment back unless that list is busy
 * or full. The head of each list stores the list's running byte total.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SegmentPool {

   public static final SegmentPool INSTANCE = new SegmentPool();

   public static final int SEGMENT_SIZE;
   // Placed in a free list while it is being taken from.
   public static final BufferSegment EMPTY_SEGMENT;
   public static final int arrayCount;
   public static final AtomicReference<BufferSegment>[] pool;

   static {
      SEGMENT_SIZE = 65536;
      EMPTY_SEGMENT = new BufferSegment(new byte[0], 0, 0, false, false);
      // The list count is the highest power of two not above twice the CPU count minus one: 4 CPUs
      // give 7, which rounds down to 4 lists.
      int capacity = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1);
      arrayCount = capacity;
      AtomicReference[] references = new AtomicReference[capacity];

      for (int i = 0; i < capacity; ++i) {
         references[i] = new AtomicReference<>();
      }

      pool = references;
   }

   public final int getSegmentSize() {
      return SEGMENT_SIZE;
   }

   @JvmStatic
   @NotNull
   public static final BufferSegment take() {
      AtomicReference<BufferSegment> segment = INSTANCE.poolFor();
      // Swapping in EMPTY_SEGMENT locks this list while the segment is popped, and a concurrent
      // taker that sees it simply allocates a new segment.
      BufferSegment result = segment.getAndSet(EMPTY_SEGMENT);

      if (result == EMPTY_SEGMENT) {
         return new BufferSegment();
      }
      if (result == null) {
         // An empty list has to be restored to null, or it would stay locked with EMPTY_SEGMENT.
         segment.set(null);
         return new BufferSegment();
      }
      segment.set(result.next);
      result.next = null;
      result.byteCount = 0;
      return result;
   }

   /**
    * Returns the free list of the current thread.
    */
   public final AtomicReference<BufferSegment> poolFor() {
      Thread thread = Thread.currentThread();
      Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
      // The mask needs a power-of-two count: with 4 lists, thread id 13 maps to 13 & 3 = 1.
      int index = (int) (thread.getId() & (arrayCount - 1L));
      return pool[index];
   }

   @JvmStatic
   public static final void recycle(@NotNull BufferSegment segment) {
      Intrinsics.checkNotNullParameter(segment, "segment");
      // Only a segment that is no longer linked into any chain may be pooled.
      if (!(segment.next == null && segment.prev == null)) {
         throw new IllegalArgumentException("Failed requirement.");
      }
      if (segment.shared) {
         return;
      }
      AtomicReference<BufferSegment> segmentHandle = INSTANCE.poolFor();
      BufferSegment oldHead = segmentHandle.get();
      // The list is currently being taken from, so the segment is dropped instead of waiting.
      if (oldHead == EMPTY_SEGMENT) {
         return;
      }

      int currentChain;
      if (oldHead != null) {
         currentChain = oldHead.byteCount;
      } else {
         currentChain = 0;
      }

      // Each pooled segment adds 8192 to the total, so a list holds at most 65536 / 8192 = 8
      // segments.
      if (currentChain >= SEGMENT_SIZE) {
         return;
      }

      segment.next = oldHead;
      segment.pos = 0;
      segment.byteCount = currentChain + 8192;
      // If another thread changed the head in the meantime, the segment is unlinked and discarded
      // rather than retried.
      if (!segmentHandle.compareAndSet(oldHead, segment)) {
         segment.next = null;
      }
   }

   public final int getByteCount() {
      BufferSegment head = poolFor().get();
      if (head != null) {
         return head.byteCount;
      }
      return 0;
   }
}
