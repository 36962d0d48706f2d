/*
 * Three encoding modes, told apart only by name; the enum declares no fields or methods.
 */
package unnamed;

public enum EncodingMode {
    NUMERIC,
    ALPHA,
    ISO_IEC_646;
}
