package unnamed;

/** Receives the result of EmulatorChecker.detect. */
public interface EmulatorCallback {
    void onResult(boolean isEmulator);
}
