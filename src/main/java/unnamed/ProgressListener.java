package unnamed;

/** Told how many bytes have been copied so far. */
public interface ProgressListener {
    void onProgress(long total);
}
