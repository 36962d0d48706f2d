/*
 * Uploads the entries pending in ImageUploadStore and reports the outcome. run clears the result
 * lists, counts pending records, and has store.query call uploadItem per record, which uploads it
 * and files it under uploaded or failed. doCallback later removes the uploaded records from the
 * store and shows success or the last error.
 */
package unnamed;

import android.os.CancellationSignal;
import android.os.OperationCanceledException;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

public class UploadTask extends NetworkTask {
	public ArrayList<UploadImageEntry> uploaded = new ArrayList<>();
	public ArrayList<UploadImageEntry> failed = new ArrayList<>();
	/**
	 * Error text of the most recent failed upload; earlier failures are overwritten.
	 */
	public String lastError = "";

	public UploadTask(final ApiContext c) {
		super(c, null);
	}

	public final boolean uploadItem(final CancellationSignal signal, final AtomicInteger counter,
							   final Logger ip, final int count,
							   final UploadImageEntry item) {
		// Cancelling throws OperationCanceledException, which run catches, ending the query early.
		signal.throwIfCanceled();
		// Counted before the null check, so null records still advance the progress shown as
		// counter of count.
		counter.incrementAndGet();
		if (ip != null)
			ip.log(R.string.zws_uploading_process, counter.get(), count);

		// upload item
		if (item != null) {
			StringBuilder errorText = new StringBuilder();
			if (item.upload(signal, null, errorText)) {
				uploaded.add(item);
			} else {
				failed.add(item);
				lastError = errorText.toString();
			}
		}
		return false;
	}

	@Override
	public void doCallback(final boolean b) {
		// cleanup list
		for (UploadImageEntry e : uploaded) {
			ImageUploadStore.instance.removeRecord(e);
		}
		// notify user
		if (failed.isEmpty())
			MainActivity.instance.showInfoSnackbarRes(R.string.zws_uploading_complete);
		else MainActivity.instance.showErrorSnackbar(MainActivity.instance.getString(R.string.zws_uploading_complete_fail) + ": " + lastError);

		MainActivity.instance.updateUploadMenuItem();
	}

	@Override
	public boolean isSuccess() {
		return true;
	}

	@Override
	public void run() {
		final CancellationSignal signal = new CancellationSignal();
		final Logger ip = new ProgressLogger(R.string.zws_uploading_to_server, true, signal);
		uploaded.clear();
		failed.clear();
		// A cancelled run still reports to owner as finished with true, and the logger stops in
		// finally even when query throws something else.
		try {
			// start logger
			ip.start();

			// init counter
			final ImageUploadStore store = ImageUploadStore.instance;
			final int count = store.countPending();
			final AtomicInteger counter = new AtomicInteger(0);
			// query all items and send it to callback
			try {
				store.query(item -> uploadItem(signal, counter, ip, count, item), false);
			} catch (OperationCanceledException ignored) {
			}
			// notify success
			owner.onTaskFinished(this, true);
		} finally {
			ip.stop();
		}
	}
}
