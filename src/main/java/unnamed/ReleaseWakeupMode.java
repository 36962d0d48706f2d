/*
 * Two wakeup modes: ACQUIRE_CAUSES_WAKEUP and ON_AFTER_RELEASE.
 */
package unnamed;

public enum ReleaseWakeupMode {
    ACQUIRE_CAUSES_WAKEUP,
    ON_AFTER_RELEASE
}
