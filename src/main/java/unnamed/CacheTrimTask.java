/*
 * Background task that holds the cache's lock while it trims a JournalCache to size and rebuilds
 * its journal when needed. It records each failure as a flag on the cache instead of throwing.
 */
package unnamed;

import java.io.IOException;

public final class CacheTrimTask extends Task {
   public final JournalCache owner;

   public CacheTrimTask(JournalCache cache, String name) {
      super(name, false, 2, null);
      this.owner = cache;
   }

   @Override
   public long runOnce() {
      synchronized (this.owner) {
         // Nothing is done for a cache that is not yet initialized or is already closed.
         if (!JournalCache.isInitialized(this.owner) || this.owner.isClosed()) {
            return -1L;
         }

         try {
            this.owner.trimToSize();
         } catch (IOException e) {
            JournalCache.setTrimFailed(this.owner, true);
         }

         try {
            if (JournalCache.isRebuildRequired(this.owner)) {
               this.owner.rebuildJournal();
               // The redundant operation count is reset only after a rebuild completes without an
               // IOException.
               JournalCache.setRedundantOpCount(this.owner, 0);
            }
         } catch (IOException e) {
            // Journal writes go nowhere until the next successful rebuild
            JournalCache.setRebuildFailed(this.owner, true);
            JournalCache.setJournalWriter(this.owner, OkioKt.bufferSink(OkioKt.blackhole()));
         }
      }

      return -1L;
   }
}
