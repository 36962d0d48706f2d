/*
 * Enumeration with exactly two constants, SKIP and TERMINATE, and no other members.
 */
package unnamed;

public enum IterationAction {
    SKIP,
    TERMINATE
}
