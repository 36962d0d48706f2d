/*
 * Seven encodation modes; ordinals follow declaration order from PAD_ENCODE.
 */
package unnamed;

public enum EncodationMode {
	PAD_ENCODE,
	ASCII_ENCODE,
	C40_ENCODE,
	TEXT_ENCODE,
	ANSIX12_ENCODE,
	EDIFACT_ENCODE,
	BASE256_ENCODE
}
