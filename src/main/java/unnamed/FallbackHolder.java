/*
 * Final subclass of FallbackHolderBase with an empty body, adding no members.
 */
package unnamed;

public final class FallbackHolder extends FallbackHolderBase {}
