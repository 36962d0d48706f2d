/*
 * Empty final class that carries only the PublicApi annotation.
 */
package unnamed;

@PublicApi
public final class MarkerAnnotated {
}
