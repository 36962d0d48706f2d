/*
 * Unsigned 32-bit arithmetic on plain ints. The static methods take and return raw int bits read
 * as unsigned, while an instance only boxes one value for equality, hashing, ordering and
 * printing. constructorImpl returns its argument, so plus, minus, times, inc, dec and the bit
 * operations reuse Java's two's-complement results, which wrap modulo 2^32 exactly as unsigned
 * math does. Division and remainder go through unsigned library calls. Mixed operations first
 * widen the other operand: a byte with & 0xFF, a short with & 0xFFFF, and this value with &
 * 0xFFFFFFFFL before combining with a ULong.
 */
package unnamed;

/**
 * An unsigned 32-bit integer stored in a signed {@code int}.
 */
@JvmInline
@WasExperimental(markerClass = ExperimentalUnsignedTypes.class)
@SinceKotlin(version = "1.5")
public final class UInt implements Comparable {
	/**
	 * The smallest value an unsigned 32-bit integer can have.
	 */
	public static final int MIN_VALUE = 0;

	/**
	 * The largest value an unsigned 32-bit integer can have.
	 */
	public static final int MAX_VALUE = -1;

	/**
	 * The number of bytes used to represent an unsigned 32-bit integer in a binary form.
	 */
	public static final int SIZE_BYTES = 4;

	/**
	 * The number of bits used to represent an unsigned 32-bit integer in a binary form.
	 */
	public static final int SIZE_BITS = 32;

	@NonNull
	public static final UIntCompanion Companion = new UIntCompanion(null);

	/**
	 * Raw bit pattern; values above 2147483647 look negative when read as a signed int.
	 */
	public final int data;

	@PublishedApi
	@InternalApi
	public UInt(int data) {
		this.data = data;
	}

	@InlineOnly
	public static final int inv(final int x) {
		return UInt.constructorImpl(~x);
	}

	/**
	 * Masking makes byte 0xFF count as 255, not -1. So 10 minus 0xFF wraps to 4294967051
	 * (0xFFFFFF0B).
	 */
	@InlineOnly
	public static final int minusUByte(final int a, final byte b) {
		return UInt.constructorImpl(a - UInt.constructorImpl(b & 0xFF));
	}

	/**
	 * The result is 64-bit: this value is zero-extended first, and the long subtraction wraps
	 * modulo 2^64.
	 */
	@InlineOnly
	public static final long minusULong(final int a, final long b) {
		return ULong.constructorImpl(ULong.constructorImpl(a & 0xFFFFFFFFL) - b);
	}

	@InlineOnly
	public static final int minus(final int a, final int b) {
		return UInt.constructorImpl(a - b);
	}

	@InlineOnly
	public static final int minusUShort(final int a, final short b) {
		return UInt.constructorImpl(a - UInt.constructorImpl(b & 0xFFFF));
	}

	/**
	 * The remainder is below a divisor of at most 255, so it fits in the byte cast. A zero divisor
	 * throws ArithmeticException.
	 */
	@InlineOnly
	public static final byte modUByte(final int a, final byte b) {
		return UByte.constructorImpl((byte) Integer.remainderUnsigned(a, UInt.constructorImpl(b & 0xFF)));
	}

	@InlineOnly
	public static final long modULong(final int a, final long b) {
		return Long.remainderUnsigned(ULong.constructorImpl(a & 0xFFFFFFFFL), b);
	}

	/**
	 * For unsigned operands nothing is negative, so mod and rem give the same value.
	 */
	@InlineOnly
	public static final int mod(final int a, final int b) {
		return Integer.remainderUnsigned(a, b);
	}

	@InlineOnly
	public static final short modUShort(final int a, final short b) {
		// The remainder is below a divisor of at most 65535, so the short cast keeps it whole.
		return UShort.constructorImpl((short) Integer.remainderUnsigned(a, UInt.constructorImpl(b & 0xFFFF)));
	}

	@InlineOnly
	public static final int or(final int x, final int y) {
		return UInt.constructorImpl(x | y);
	}

	@InlineOnly
	public static final int plusUByte(final int a, final byte b) {
		return UInt.constructorImpl(a + UInt.constructorImpl(b & 0xFF));
	}

	@InlineOnly
	public static final long plusULong(final int a, final long b) {
		return ULong.constructorImpl(ULong.constructorImpl(a & 0xFFFFFFFFL) + b);
	}

	@InlineOnly
	public static final int plus(final int a, final int b) {
		return UInt.constructorImpl(a + b);
	}

	@InlineOnly
	public static final int plusUShort(final int a, final short b) {
		return UInt.constructorImpl(a + UInt.constructorImpl(b & 0xFFFF));
	}

	/**
	 * Both ends are inclusive; rangeUntil below excludes the end.
	 */
	@InlineOnly
	public static final UIntRange rangeTo(final int start, final int end) {
		return new UIntRange(start, end, null);
	}

	@ExperimentalStdlibApi
	@InlineOnly
	@SinceKotlin(version = "1.7")
	public static final UIntRange rangeUntil(final int start, final int endExclusive) {
		return RangeFactory.of(start, endExclusive);
	}

	@InlineOnly
	public static final int remUByte(final int a, final byte b) {
		return Integer.remainderUnsigned(a, UInt.constructorImpl(b & 0xFF));
	}

	@InlineOnly
	public static final long remULong(final int a, final long b) {
		return Long.remainderUnsigned(ULong.constructorImpl(a & 0xFFFFFFFFL), b);
	}

	@InlineOnly
	public static final int rem(final int a, final int b) {
		return UnsignedMath.remainderUnsigned(a, b);
	}

	@InlineOnly
	public static final int remUShort(final int a, final short b) {
		return Integer.remainderUnsigned(a, UInt.constructorImpl(b & 0xFFFF));
	}

	@InlineOnly
	public static final int shl(final int x, final int bitCount) {
		// Java uses only the low five bits of bitCount, so shifting by 32 leaves x unchanged.
		return UInt.constructorImpl(x << bitCount);
	}

	@InlineOnly
	public static final int shr(final int x, final int bitCount) {
		// >>> shifts zeros in from the top, so 0x80000000 shifted by 31 gives 1, not -1.
		return UInt.constructorImpl(x >>> bitCount);
	}

	@InlineOnly
	public static final int timesUByte(final int a, final byte b) {
		return UInt.constructorImpl(a * UInt.constructorImpl(b & 0xFF));
	}

	@InlineOnly
	public static final long timesULong(final int a, final long b) {
		return ULong.constructorImpl(ULong.constructorImpl(a & 0xFFFFFFFFL) * b);
	}

	@InlineOnly
	public static final int times(final int a, final int b) {
		return UInt.constructorImpl(a * b);
	}

	@InlineOnly
	public static final int timesUShort(final int a, final short b) {
		return UInt.constructorImpl(a * UInt.constructorImpl(b & 0xFFFF));
	}

	@InlineOnly
	public static final byte toByte(final int x) {
		// Keeps only the low 8 bits, so 300 (0x12C) becomes 44 (0x2C).
		return (byte) x;
	}

	@InlineOnly
	public static final double toDouble(final int x) {
		return UnsignedMath.toDoubleUnsigned(x);
	}

	@InlineOnly
	public static final int and(final int x, final int y) {
		return UInt.constructorImpl(x & y);
	}

	@InlineOnly
	public static final float toFloat(final int x) {
		// Narrowing to float keeps about 24 significant bits, so large values are rounded.
		return (float) UnsignedMath.toDoubleUnsigned(x);
	}

	@InlineOnly
	public static final int toSignedInt(final int x) {
		return x;
	}

	public static final UInt box(final int x) {
		return new UInt(x);
	}

	@InlineOnly
	public static final long toLong(final int x) {
		// Zero-extends, so 0xFFFFFFFF becomes 4294967295L and never a negative long.
		return x & 0xFFFFFFFFL;
	}

	@InlineOnly
	public static final int compareToUByte(final int a, final byte b) {
		// Integer.compareUnsigned ranks 0xFFFFFFFF above 255, unlike a signed compare.
		return Integer.compareUnsigned(a, UInt.constructorImpl(b & 0xFF));
	}

	@InlineOnly
	public static final short toShort(final int x) {
		return (short) x;
	}

	@InlineOnly
	public static final int compareToULong(final int a, final long b) {
		return Long.compareUnsigned(ULong.constructorImpl(a & 0xFFFFFFFFL), b);
	}

	@NonNull
	public static String toStringImpl(final int x) {
		// Prints through the zero-extended long, so the bits of -1 print as 4294967295.
		return String.valueOf(x & 0xFFFFFFFFL);
	}

	@InlineOnly
	public static final byte toUByte(final int x) {
		// Truncates to the low 8 bits, as toByte does.
		return UByte.constructorImpl((byte) x);
	}

	@InlineOnly
	public static int compare(final int a, final int b) {
		return UnsignedMath.compareUnsigned(a, b);
	}

	@InlineOnly
	public static final int toUInt(final int x) {
		return x;
	}

	@InlineOnly
	public static final long toULong(final int x) {
		return ULong.constructorImpl(x & 0xFFFFFFFFL);
	}

	@InlineOnly
	public static final int compareToUShort(final int a, final short b) {
		return Integer.compareUnsigned(a, UInt.constructorImpl(b & 0xFFFF));
	}

	@InlineOnly
	public static final short toUShort(final int x) {
		return UShort.constructorImpl((short) x);
	}

	@PublishedApi
	@InternalApi
	public static int constructorImpl(final int data) {
		return data;
	}

	@InlineOnly
	public static final int dec(final int x) {
		// Wraps at the ends: dec of 0 gives 0xFFFFFFFF, and inc of that gives 0.
		return UInt.constructorImpl(x - 1);
	}

	@InlineOnly
	public static final int xor(final int x, final int y) {
		return UInt.constructorImpl(x ^ y);
	}

	@InlineOnly
	public static final int divUByte(final int a, final byte b) {
		// Integer.divideUnsigned reads both operands as unsigned, so 0xFFFFFFFF / 2 gives
		// 0x7FFFFFFF. A zero divisor throws ArithmeticException.
		return Integer.divideUnsigned(a, UInt.constructorImpl(b & 0xFF));
	}

	@InlineOnly
	public static final long divULong(final int a, final long b) {
		return Long.divideUnsigned(ULong.constructorImpl(a & 0xFFFFFFFFL), b);
	}

	@InlineOnly
	public static final int div(final int a, final int b) {
		return UnsignedMath.divideUnsigned(a, b);
	}

	@InlineOnly
	public static final int divUShort(final int a, final short b) {
		return Integer.divideUnsigned(a, UInt.constructorImpl(b & 0xFFFF));
	}

	/**
	 * Only another boxed UInt can be equal; an Integer with the same bits is not.
	 */
	public static boolean equalsImpl(final int self, final Object o) {
		if (!(o instanceof UInt)) {
			return false;
		}
		return self == ((UInt) o).toInt();
	}

	public static final boolean equalsImpl1(final int self, final int other) {
		return self == other;
	}

	@InlineOnly
	public static final int floorDivUByte(final int a, final byte b) {
		return Integer.divideUnsigned(a, UInt.constructorImpl(b & 0xFF));
	}

	@InlineOnly
	public static final long floorDivULong(final int a, final long b) {
		return Long.divideUnsigned(ULong.constructorImpl(a & 0xFFFFFFFFL), b);
	}

	/**
	 * With no negative operands, floor division equals plain unsigned division.
	 */
	@InlineOnly
	public static final int floorDiv(final int a, final int b) {
		return Integer.divideUnsigned(a, b);
	}

	@InlineOnly
	public static final int floorDivUShort(final int a, final short b) {
		return Integer.divideUnsigned(a, UInt.constructorImpl(b & 0xFFFF));
	}

	@InternalApi
	public static void getDataAnnotations() {
	}

	/**
	 * The raw bits serve as the hash, which matches equality by bits.
	 */
	public static int hashCodeImpl(final int self) {
		return self;
	}

	@InlineOnly
	public static final int inc(final int x) {
		return UInt.constructorImpl(x + 1);
	}

	@Override
	public int compareTo(final Object other) {
		// The unchecked cast makes a non-UInt argument throw ClassCastException.
		int otherData = ((UInt) other).toInt();
		return UnsignedMath.compareUnsigned(toInt(), otherData);
	}

	@Override
	public boolean equals(final Object other) {
		return UInt.equalsImpl(this.data, other);
	}

	@InlineOnly
	public final int compareToUInt(final int other) {
		return UnsignedMath.compareUnsigned(toInt(), other);
	}

	@Override
	public int hashCode() {
		return UInt.hashCodeImpl(this.data);
	}

	public final int toInt() {
		return this.data;
	}

	@NonNull
	@Override
	public String toString() {
		return UInt.toStringImpl(this.data);
	}
}
