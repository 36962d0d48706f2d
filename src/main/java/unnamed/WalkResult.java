/*
 * Experimental two-value enum, marked with the ExperimentalApi annotation.
 */
package unnamed;

@ExperimentalApi
@SinceVersion(version = "1.8")
public enum WalkResult {

    SKIP_SUBTREE,

    TERMINATE
}
