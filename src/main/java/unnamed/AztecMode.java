/*
 * Six text modes, two of them shift variants of ALPHA and PUNCT.
 */
package unnamed;

public enum AztecMode {
    ALPHA,
    LOWER,
    MIXED,
    PUNCT,
    ALPHA_SHIFT,
    PUNCT_SHIFT
}
