/*
 * Declares an empty marker interface over ApiBase, flagged experimental and as an API target.
 */
package unnamed;

@SinceVersion(version = "1.3")
@ExperimentalMarker
@ApiTarget
public interface ApiMarker extends ApiBase
{
}
