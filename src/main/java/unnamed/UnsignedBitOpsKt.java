/*
 * Bit-counting, rotation and single-bit helpers for byte and short. Each treats the value as an
 * unsigned 8-bit or 16-bit pattern, usually by masking before widening to int, and then corrects
 * or truncates the int result back to that width.
 */
package unnamed;

public class UnsignedBitOpsKt extends NumbersBaseKt {
	@SinceKotlin(version = "1.4")
	@MethodMarker2
	@WasExperimental(markerClass = {ExperimentalStdlibApi.class})
	public static final int countLeadingZeroBits(byte $this$countLeadingZeroBits) {
		// The mask stops sign extension, and the 24 extra high zero bits of the int are
		// subtracted; for example, byte 0x10 gives 27 in int, which becomes 3.
		return Integer.numberOfLeadingZeros($this$countLeadingZeroBits & 0xff) - 24;
	}

	@SinceKotlin(version = "1.4")
	@MethodMarker2
	@WasExperimental(markerClass = {ExperimentalStdlibApi.class})
	public static final int countLeadingZeroBits(short $this$countLeadingZeroBits) {
		return Integer.numberOfLeadingZeros($this$countLeadingZeroBits & 0xffff) - 16;
	}

	@SinceKotlin(version = "1.4")
	@MethodMarker2
	@WasExperimental(markerClass = {ExperimentalStdlibApi.class})
	public static final int countOneBits(byte $this$countOneBits) {
		// Masking drops the sign-extended ones, so byte -1 counts 8 bits instead of 32.
		return Integer.bitCount($this$countOneBits & 0xff);
	}

	@SinceKotlin(version = "1.4")
	@MethodMarker2
	@WasExperimental(markerClass = {ExperimentalStdlibApi.class})
	public static final int countOneBits(short $this$countOneBits) {
		return Integer.bitCount($this$countOneBits & 0xffff);
	}

	@SinceKotlin(version = "1.4")
	@MethodMarker2
	@WasExperimental(markerClass = {ExperimentalStdlibApi.class})
	public static final int countTrailingZeroBits(byte $this$countTrailingZeroBits) {
		// Setting bit 8 caps the result at 8 for a zero byte, so 0 gives 8 instead of 32, while
		// 0x04 gives 2.
		return Integer.numberOfTrailingZeros($this$countTrailingZeroBits | 0x100);
	}

	@SinceKotlin(version = "1.4")
	@MethodMarker2
	@WasExperimental(markerClass = {ExperimentalStdlibApi.class})
	public static final int countTrailingZeroBits(short $this$countTrailingZeroBits) {
		// Setting bit 16 caps the result at 16 when the short is zero.
		return Integer.numberOfTrailingZeros($this$countTrailingZeroBits | 0x10000);
	}

	@WasExperimental(markerClass = {ExperimentalStdlibApi.class})
	@SinceKotlin(version = "1.6")
	public static final byte rotateLeft(byte $this$rotateLeft, int bitCount) {
		// Only the low 3 bits of bitCount matter, so rotating by 9 equals rotating by 1, and -1
		// becomes 7, the same as one right rotation.
		int shift = bitCount & 7;
		// The masked right shift supplies the wrapped-around bits, and the cast drops everything
		// above bit 7. For example, 0x81 rotated left by 1 gives 0x01 OR 0x...02, which yields
		// 0x03; a shift of 0 shifts the masked value out entirely and leaves the input unchanged.
		return (byte) (($this$rotateLeft & 0xff) >>> 8 - shift | $this$rotateLeft << shift);
	}

	@WasExperimental(markerClass = {ExperimentalStdlibApi.class})
	@SinceKotlin(version = "1.6")
	public static final short rotateLeft(short $this$rotateLeft, int bitCount) {
		int shift = bitCount & 0xf;
		// The same scheme on 16 bits; a shift of 0 turns the right shift into >>> 16, which
		// contributes nothing.
		return (short) (($this$rotateLeft & 0xffff) >>> 16 - shift | $this$rotateLeft << shift);
	}

	@WasExperimental(markerClass = {ExperimentalStdlibApi.class})
	@SinceKotlin(version = "1.6")
	public static final byte rotateRight(byte $this$rotateRight, int bitCount) {
		int shift = bitCount & 7;
		// For example, 0x01 rotated right by 1 gives 0 OR 0x80, which is -128 as a byte; with a
		// shift of 0, the bits from << 8 fall outside the cast.
		return (byte) (($this$rotateRight & 0xff) >>> shift | $this$rotateRight << 8 - shift);
	}

	@WasExperimental(markerClass = {ExperimentalStdlibApi.class})
	@SinceKotlin(version = "1.6")
	public static final short rotateRight(short $this$rotateRight, int bitCount) {
		int shift = bitCount & 0xf;
		return (short) (($this$rotateRight & 0xffff) >>> shift | $this$rotateRight << 16 - shift);
	}

	@SinceKotlin(version = "1.4")
	@WasExperimental(markerClass = {ExperimentalStdlibApi.class})
	@MethodMarker2
	public static final byte highestOneBit(byte $this$highestOneBit) {
		// Masking takes the top bit of the 8-bit pattern, so byte -1 yields 0x80, which the cast
		// turns into -128.
		return (byte) Integer.highestOneBit($this$highestOneBit & 0xff);
	}

	@SinceKotlin(version = "1.4")
	@WasExperimental(markerClass = {ExperimentalStdlibApi.class})
	@MethodMarker2
	public static final short highestOneBit(short $this$highestOneBit) {
		return (short) Integer.highestOneBit($this$highestOneBit & 0xffff);
	}

	@SinceKotlin(version = "1.4")
	@WasExperimental(markerClass = {ExperimentalStdlibApi.class})
	@MethodMarker2
	public static final byte lowestOneBit(byte $this$lowestOneBit) {
		// No mask is needed because sign extension only adds bits above the lowest set one; for
		// example, -2 gives 2, and zero gives zero.
		return (byte) Integer.lowestOneBit($this$lowestOneBit);
	}

	@SinceKotlin(version = "1.4")
	@WasExperimental(markerClass = {ExperimentalStdlibApi.class})
	@MethodMarker2
	public static final short lowestOneBit(short $this$lowestOneBit) {
		return (short) Integer.lowestOneBit($this$lowestOneBit);
	}
}
