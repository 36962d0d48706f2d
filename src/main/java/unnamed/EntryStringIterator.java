/*
 * Iterates over an archive's entries as strings: each hasNext opens the next entry, reads it
 * through an Okio buffer into nextValue and closes the entry. Entries that throw IOException are
 * skipped, and next hands out the pending value. remove deletes the archive entry that was read
 * last, and is allowed only after next.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class EntryStringIterator implements Iterator<String>, ResourceIterator {
    public final Iterator<ArchiveEntry> entries;
    /**
     * True only between next and the following hasNext that has to fetch a new value; remove
     * depends on this flag.
     */
    public boolean nextCalled;
    public String nextValue;
    public final ArchiveSource source;

    public EntryStringIterator(ArchiveSource source) throws IOException {
        this.source = source;
        this.entries = source.getArchive().entryIterator();
    }

    @Override // java.util.Iterator
    @NotNull
    public String next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // hasNext has just made sure nextValue is set. Clearing it afterwards makes the next
        // hasNext read a fresh entry.
        String str = this.nextValue;
        Intrinsics.m(str);
        this.nextValue = null;
        this.nextCalled = true;
        return str;
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        // A value that was fetched but not yet returned is kept, so calling hasNext several times
        // does not skip entries.
        if (this.nextValue != null) {
            return true;
        }
        // Fetching a new entry moves the underlying iterator, so remove would no longer point at
        // the entry that next returned. Resetting the flag makes remove throw instead.
        this.nextCalled = false;
        while (this.entries.hasNext()) {
            try {
                ArchiveEntry next = this.entries.next();
                try {
                    BufferedSource buffer = Okio.buffer(next.openSource(0));
                    // The value stored is whatever m0 returns for the buffered source of the
                    // entry, opened at offset 0.
                    this.nextValue = buffer.m0();
                } catch (Throwable th) {
                    // On any failure the entry is closed with that throwable attached and the
                    // throwable is rethrown. An IOException is then caught by the outer handler
                    // and the loop moves on to the next entry.
                    CloseableUtil.close(next, th);
                    throw th;
                }
                CloseableUtil.close(next, null);
                return true;
            } catch (IOException unused) {
                // an entry that cannot be read is skipped
            }
        }
        return false;
    }

    @Override // java.util.Iterator
    public void remove() {
        if (!this.nextCalled) {
            throw new IllegalStateException("remove() before next()");
        }
        this.entries.remove();
    }
}
