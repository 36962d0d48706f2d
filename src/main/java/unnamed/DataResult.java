package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

/**
 * A result wrapper that uses [DataHolder] to contain any results data.
 */
@Keep
public class DataResult
        implements Releasable3, Result {
    @Keep
    public final DataHolder dataHolder;
    @Keep
    public final Status status;

    /**
     * Creates a new result object with the provided data holder. The status code of the result will be extracted from the
     * data holder object.
     *
     * @param dataHolder the data holder representing the result
     */
    @Keep
    public DataResult(DataHolder dataHolder) {
        // The status is built from the holder's w() value, so this constructor needs a non-null
        // holder.
        this(dataHolder, new Status(dataHolder.w()));
    }

    /**
     * Creates a new result object with the provided data holder and status.
     *
     * @param dataHolder the data holder representing the result
     * @param status the status of the result
     */
    @Keep
    public DataResult(DataHolder dataHolder, Status status) {
        this.status = status;
        this.dataHolder = dataHolder;
    }

    @Override
    @Keep
    public Status getStatus() {
        return this.status;
    }

    @Override
    @Keep
    public void release() {
        // A null holder is tolerated here. Releasing it then does nothing, and repeated calls
        // close the same holder again.
        if (this.dataHolder != null)
            this.dataHolder.close();

    }
}
