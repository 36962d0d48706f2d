/*
 * Final subclass of BaseWrapper2 that declares no members of its own.
 */
package unnamed;

public final class PlaceholderSubclass extends BaseWrapper2 {}
