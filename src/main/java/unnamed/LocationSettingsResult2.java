/*
 * Adds no members to AbstractResult; it only gives that result its own type.
 */
package unnamed;

public final class LocationSettingsResult2 extends AbstractResult {
}
