package unnamed;

/**
 * An unsigned 64-bit number held in the bits of a long.
 */
@FormerlyExperimental(markerClass = ExperimentalUnsignedTypes.class)
@SinceVersion(version = "1.5")
@ValueClass
public final class UnsignedLong implements Comparable<UnsignedLong> {
    /**
     * Holds the raw 64 bits. Values of 2^63 and above read as negative here, so signed Java
     * operators on this field give wrong unsigned results for them.
     */
    public final long data;

    /**
     * Constructs a new instance having the same bit representation as the provided long argument.
     */
    @ConstEvaluation
    @InternalApi
    public UnsignedLong(long data) {
        this.data = data;
    }

    /** Converts the value to int, keeping the low 32 bits. */
    @InlineOnly
    public static final int toInt(long value) {
        // Keeps only the low 32 bits. For example, 0x1_0000_0005 becomes 5.
        return (int) value;
    }

    /** Returns the value as a signed long with the same bits. */
    @InlineOnly
    public static final long toLong(long value) {
        return value;
    }

    /** Converts the value to byte, keeping the low 8 bits. */
    @InlineOnly
    public static final byte toByte(long value) {
        return (byte) value;
    }

    /** Converts the value to short, keeping the low 16 bits. */
    @InlineOnly
    public static final short toShort(long value) {
        return (short) value;
    }

    /** Converts the value to the nearest double. */
    @InlineOnly
    public static final double toDouble(long value) {
        // A plain (double) cast would turn values of 2^63 and above into negative doubles, so the
        // conversion goes through UnsignedMath.
        return UnsignedMath.unsignedLongToDouble(value);
    }

    /** Converts the value to float through its nearest double. */
    @InlineOnly
    public static final float toFloat(long value) {
        // The value is rounded to double first and then to float, so it can be rounded twice.
        return (float) UnsignedMath.unsignedLongToDouble(value);
    }

    /** Converts the value to an unsigned byte, keeping the low 8 bits. */
    @InlineOnly
    public static final byte toUByte(long value) {
        return UByteMath.wrap((byte) value);
    }

    /** Converts the value to an unsigned short, keeping the low 16 bits. */
    @InlineOnly
    public static final short toUShort(long value) {
        return UShortMath.wrap((short) value);
    }

    /** Converts the value to an unsigned int, keeping the low 32 bits. */
    @InlineOnly
    public static final int toUInt(long value) {
        return UIntMath.wrap((int) value);
    }

    /** Returns the value unchanged. */
    @InlineOnly
    public static final long toULong(long value) {
        return value;
    }

    /** Increments the value; the maximum value wraps around to zero. */
    @InlineOnly
    public static final long inc(long value) {
        // Two's-complement overflow gives the unsigned wrap: MAX_VALUE (-1L) + 1 is 0.
        return wrap(value + 1L);
    }

    /** Decrements the value; zero wraps around to the maximum value. */
    @InlineOnly
    public static final long dec(long value) {
        // Zero minus one is -1L, which is MAX_VALUE.
        return wrap(value + -1L);
    }

    /** Returns the inverse of the value. */
    @InlineOnly
    public static final long inv(long value) {
        return wrap(~value);
    }

    /** Adds two values. */
    @InlineOnly
    public static final long plus(long value, long other) {
        return wrap(value + other);
    }
    /** Adds two values. */
    @InlineOnly
    public static final long plusInt(long value, int other) {
        // The mask zero-extends the int. An int of -1 adds 4294967295 rather than subtracting 1.
        // Sign extension would be wrong for any negative int.
        return wrap(value + wrap(other & 0xffffffffL));
    }
    /** Adds two values. */
    @InlineOnly
    public static final long plusByte(long value, byte other) {
        return wrap(value + wrap(other & 0xffL));
    }
    /** Adds two values. */
    @InlineOnly
    public static final long plusShort(long value, short other) {
        return wrap(value + wrap(other & 0xffffL));
    }

    /** Subtracts two values. */
    @InlineOnly
    public static final long minus(long value, long other) {
        return wrap(value - other);
    }
    /** Subtracts two values. */
    @InlineOnly
    public static final long minusInt(long value, int other) {
        return wrap(value - wrap(other & 0xffffffffL));
    }
    /** Subtracts two values. */
    @InlineOnly
    public static final long minusByte(long value, byte other) {
        return wrap(value - wrap(other & 0xffL));
    }
    /** Subtracts two values. */
    @InlineOnly
    public static final long minusShort(long value, short other) {
        return wrap(value - wrap(other & 0xffffL));
    }

    /** Multiplies two values. */
    @InlineOnly
    public static final long times(long value, long other) {
        // The low 64 bits of a product are the same for signed and unsigned operands, so plain *
        // is correct modulo 2^64.
        return wrap(value * other);
    }
    /** Multiplies two values. */
    @InlineOnly
    public static final long timesInt(long value, int other) {
        return wrap(value * wrap(other & 0xffffffffL));
    }
    /** Multiplies two values. */
    @InlineOnly
    public static final long timesByte(long value, byte other) {
        return wrap(value * wrap(other & 0xffL));
    }
    /** Multiplies two values. */
    @InlineOnly
    public static final long timesShort(long value, short other) {
        return wrap(value * wrap(other & 0xffffL));
    }

    /** Divides two values. */
    @InlineOnly
    public static final long div(long value, long other) {
        // Signed / would be wrong whenever either operand has the top bit set.
        return UnsignedMath.divide(value, other);
    }
    /** Divides two values. */
    @InlineOnly
    public static final long divInt(long value, int other) {
        // Long.divideUnsigned throws ArithmeticException when the zero-extended divisor is 0.
        return Long.divideUnsigned(value, wrap(other & 0xffffffffL));
    }
    /** Divides two values. */
    @InlineOnly
    public static final long divByte(long value, byte other) {
        return Long.divideUnsigned(value, wrap(other & 0xffL));
    }
    /** Divides two values. */
    @InlineOnly
    public static final long divShort(long value, short other) {
        return Long.divideUnsigned(value, wrap(other & 0xffffL));
    }

    /** Calculates the remainder of dividing the value by the [other]. */
    @InlineOnly
    public static final long rem(long value, long other) {
        return UnsignedMath.remainder(value, other);
    }
    /** Calculates the remainder of dividing the value by the [other]. */
    @InlineOnly
    public static final long remInt(long value, int other) {
        return Long.remainderUnsigned(value, wrap(other & 0xffffffffL));
    }
    /** Calculates the remainder of dividing the value by the [other]. */
    @InlineOnly
    public static final long remByte(long value, byte other) {
        return Long.remainderUnsigned(value, wrap(other & 0xffL));
    }
    /** Calculates the remainder of dividing the value by the [other]. */
    @InlineOnly
    public static final long remShort(long value, short other) {
        return Long.remainderUnsigned(value, wrap(other & 0xffffL));
    }

    /** Divides two values, rounding down. */
    @InlineOnly
    public static final long floorDiv(long value, long other) {
        // For unsigned operands, rounding down and truncation agree, so this matches plain
        // division.
        return Long.divideUnsigned(value, other);
    }
    /** Divides two values, rounding down. */
    @InlineOnly
    public static final long floorDivByte(long value, byte other) {
        return Long.divideUnsigned(value, wrap(other & 0xffL));
    }
    /** Divides two values, rounding down. */
    @InlineOnly
    public static final long floorDivShort(long value, short other) {
        return Long.divideUnsigned(value, wrap(other & 0xffffL));
    }
    /** Divides two values, rounding down. */
    @InlineOnly
    public static final long floorDivInt(long value, int other) {
        return Long.divideUnsigned(value, wrap(other & 0xffffffffL));
    }

    /** Calculates the remainder of dividing the value by the [other], as a long. */
    @InlineOnly
    public static final long mod(long value, long other) {
        // For unsigned operands, mod and rem give the same result.
        return Long.remainderUnsigned(value, other);
    }
    /** Calculates the remainder of dividing the value by the [other], as an unsigned byte. */
    @InlineOnly
    public static final byte modByte(long value, byte other) {
        // The remainder is smaller than the divisor, which is at most 255, so narrowing to byte
        // loses no bits.
        return UByteMath.wrap((byte) Long.remainderUnsigned(value, wrap(other & 0xffL)));
    }
    /** Calculates the remainder of dividing the value by the [other], as an unsigned short. */
    @InlineOnly
    public static final short modShort(long value, short other) {
        return UShortMath.wrap((short) Long.remainderUnsigned(value, wrap(other & 0xffffL)));
    }
    /** Calculates the remainder of dividing the value by the [other], as an unsigned int. */
    @InlineOnly
    public static final int modInt(long value, int other) {
        // The remainder is below 2^32 because the divisor is at most 2^32 − 1, so the int cast
        // keeps the whole value.
        return UIntMath.wrap((int) Long.remainderUnsigned(value, wrap(other & 0xffffffffL)));
    }

    /** Creates a range from the value to the [other], inclusive. */
    @InlineOnly
    public static final UnsignedLongRange rangeTo(long value, long other) {
        return new UnsignedLongRange(value, other, null);
    }

    /** Creates a range from the value up to the [other], exclusive. */
    @ExperimentalApi
    @InlineOnly
    @SinceVersion(version = "1.7")
    public static final UnsignedLongRange rangeUntil(long value, long other) {
        return UnsignedRanges.until(value, other);
    }

    /** Shifts the value left by the [bitCount] number of bits. */
    @InlineOnly
    public static final long shl(long value, int bitCount) {
        // Java uses only the low 6 bits of bitCount. Shifting by 64 is the same as shifting by 0,
        // and shifting by 65 is the same as shifting by 1.
        return wrap(value << bitCount);
    }
    /** Shifts the value right by the [bitCount] number of bits; zeros are shifted into the higher bits. */
    @InlineOnly
    public static final long shr(long value, int bitCount) {
        // This must stay >>>. With >>, values with the top bit set would fill the high bits with
        // ones.
        return wrap(value >>> bitCount);
    }

    /** Performs bitwise AND operation between the two values. */
    @InlineOnly
    public static final long and(long value, long other) {
        return wrap(value & other);
    }

    /** Performs bitwise OR operation between the two values. */
    @InlineOnly
    public static final long or(long value, long other) {
        return wrap(value | other);
    }

    /** Performs bitwise XOR operation between the two values. */
    @InlineOnly
    public static final long xor(long value, long other) {
        return wrap(value ^ other);
    }

    /** Compares this value with the specified value for order. Returns zero if this value is equal to the specified other value, a negative number if it's less than other, or a positive number if it's greater than other. */
    @InlineOnly
    public final int compareTo(long other) {
        // A signed compare would order MAX_VALUE (-1L) below ZERO.
        return UnsignedMath.compare(getData(), other);
    }
    /** Compares the value with the specified value for order. Returns zero if they are equal, a negative number if the value is less than other, or a positive number if it's greater than other. */
    @InlineOnly
    public static final int compareToInt(long value, int other) {
        // The int is zero-extended before comparing, so an int of -1 compares as 4294967295.
        return Long.compareUnsigned(value, wrap(other & 0xffffffffL));
    }
    /** Compares the value with the specified value for order. Returns zero if they are equal, a negative number if the value is less than other, or a positive number if it's greater than other. */
    @InlineOnly
    public static final int compareToByte(long value, byte other) {
        return Long.compareUnsigned(value, wrap(other & 0xffL));
    }
    /** Compares the value with the specified value for order. Returns zero if they are equal, a negative number if the value is less than other, or a positive number if it's greater than other. */
    @InlineOnly
    public static final int compareToShort(long value, short other) {
        return Long.compareUnsigned(value, wrap(other & 0xffffL));
    }

    @Override
    public int compareTo(UnsignedLong other) {
        // Throws NullPointerException when other is null.
        return UnsignedMath.compare(getData(), other.getData());
    }

    @Override
    public int hashCode() {
        // This hashes the same bits that equals compares, so equal instances always hash alike.
        return hashOf(this.data);
    }

    @Override
    public boolean equals(Object obj) {
        // Only UnsignedLong instances can be equal. A Long with the same bits is not.
        return valueEquals(this.data, obj);
    }

    @Override
    @NotNull
    public String toString() {
        // Long.toString(data) would print MAX_VALUE as -1, so the unsigned form is needed.
        return toStringUnsigned(this.data);
    }
    public final long getData() {
        return data;
    }
    @InternalApi
    public static void noop() {
    }
    /**
     * Returns its argument unchanged, so every wrap(...) call in this class is a bitwise no-op.
     */
    @ConstEvaluation
    @InternalApi
    public static long wrap(long v) {
        return v;
    }
    public static final UnsignedLong of(long v) {
        return new UnsignedLong(v);
    }

    /**
     * Equal bits mean equal unsigned values, so plain == is enough.
     */
    public static final boolean isEqual(long that, long other) {
        return that == other;
    }
    @InlineOnly
    public static int compareValues(long that, long other) {
        return UnsignedMath.compare(that, other);
    }
    public static int hashOf(long v) {
        return Long.hashCode(v);
    }
    @NotNull
    public static String toStringUnsigned(long v) {
        return UnsignedMath.toUnsignedString(v);
    }
    public static boolean valueEquals(long that, Object obj) {
        if (!(obj instanceof UnsignedLong)) {
            return false;
        }
        return that == ((UnsignedLong) obj).getData();
    }

    public static final long ZERO = 0L;
    /**
     * All 64 bits are set, which is 2^64 − 1 = 18446744073709551615 unsigned.
     */
    public static final long MAX_VALUE = -1L;
    public static final int SIZE_BYTES = 8;
    public static final int SIZE_BITS = 64;
    
    @NotNull
    public static final CompanionObject Companion =
            new CompanionObject(null); 
}
