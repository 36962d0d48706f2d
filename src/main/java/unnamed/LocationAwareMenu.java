package unnamed;

/**
 * A map tool that wants to know when a new accepted position arrives.
 */
public interface LocationAwareMenu {
    void onLocationUpdated();
}
