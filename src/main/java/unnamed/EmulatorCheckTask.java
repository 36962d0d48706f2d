/*
 * Runnable that asks EmulatorChecker whether the owner's system is an emulator, logs the answer
 * through the owner, then passes it to the callback if one was given.
 */
package unnamed;

public class EmulatorCheckTask implements Runnable {
    public final EmulatorCallback callback;
    public final EmulatorChecker owner;

    public EmulatorCheckTask(final EmulatorChecker owner, final EmulatorCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean isEmulator = EmulatorChecker.isEmulator(owner);
        EmulatorChecker.log(owner, "This System is Emulator: " + isEmulator);
        if (callback != null) {
            callback.onResult(isEmulator);
        }
    }
}
