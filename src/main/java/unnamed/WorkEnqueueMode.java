/*
 * Enum that selects between two modes, ENQUEUE and REUSE.
 */
package unnamed;

public enum WorkEnqueueMode {
    ENQUEUE,
    REUSE;

    private WorkEnqueueMode() {
    }
}
