/*
 * Final subclass of MarkerBase with an empty body, adding no members.
 */
package unnamed;

public final class StubMarker extends MarkerBase {}
