package unnamed;

/**
 * A companion that binds its fields and click listeners once its views exist.
 */
public interface HostLifecycle {
    void bindViews(ViewFinder finder);
}
