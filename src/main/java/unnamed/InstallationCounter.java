/*
 * Holds a volatile int changed through the shared static AtomicIntegerFieldUpdater, which finds
 * the field by the name "installations" at class initialization.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class InstallationCounter {
	@NonNullField
	public static final AtomicIntegerFieldUpdater installationsUpdater = AtomicIntegerFieldUpdater.newUpdater(InstallationCounter.class, "installations");
	@VolatileField
	private volatile int installations;

	public static final AtomicIntegerFieldUpdater getInstallationsUpdater() {
		return installationsUpdater;
	}

}
