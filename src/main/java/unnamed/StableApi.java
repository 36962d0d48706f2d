/*
 * Marker interface extending Versioned that carries the ApiMarker and OptInMarker annotations and
 * declares no members.
 */
package unnamed;

@SinceVersion(version = "1.3")
@ApiMarker
@OptInMarker
public interface StableApi extends Versioned {
}
