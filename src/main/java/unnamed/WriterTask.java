/*
 * Runs a journal's writer job, named after the journal.
 */
package unnamed;

import java.io.IOException;

public final class WriterTask extends ScheduledTask {
	public final Journal journal;

	public WriterTask(Journal journal) {
		super(Journal.nameOf(journal) + " writer", false, 2, null);
		this.journal = journal;
	}

	@Override
	public long run() {
		try {
			// Returns 0 when the journal reports done and −1 otherwise; an IOException is reported
			// to the journal and also gives −1.
			return this.journal.isDone() ? 0L : -1L;
		} catch (IOException e) {
			this.journal.reportFailure(e, null);
			return -1L;
		}
	}
}
