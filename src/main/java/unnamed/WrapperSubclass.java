/*
 * Final subclass of BaseWrapperSubclass that declares no members of its own.
 */
package unnamed;

public final class WrapperSubclass extends BaseWrapperSubclass {}
