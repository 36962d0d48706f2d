/*
 * Unsigned 16-bit value type stored as a signed short. The static methods take the raw short and
 * mask it with 65535 to read values 0..65535, and arithmetic with other unsigned types widens to
 * int or long. Instances box a raw value for equality, hashing, comparison and toString, and wrap
 * is the identity, so boxing is the only allocation. Bitwise operations, inc and dec stay within
 * 16 bits and wrap around.
 */
package unnamed;

@WasExperimental(markerClass = ExperimentalUnsignedTypes.class)
@KotlinMetadata
@SinceVersion(version = "1.5")
public final class UShortMath implements Comparable {
    /**
     * All 16 bits are set, which reads as 65535 unsigned.
     */
    public static final short MAX_VALUE = -1;
    public static final short MIN_VALUE = 0;
    public static final int SIZE_BITS = 16;
    public static final int SIZE_BYTES = 2;
    /**
     * Raw bits, where negative shorts stand for 32768..65535; e.g. -1 is 65535.
     */
    public final short data;

    @NotNull
    public static final UShortMathCompanion Companion = new UShortMathCompanion(null);

    @IntrinsicConstEvaluation
    @PublishedApi
    public UShortMath(short s) {
        this.data = s;
    }

    @InlineOnly
    public static final short inv(short $this) {
        // Flips all 16 bits, so inv of 0 is 65535.
        return wrap((short) (~$this));
    }

    @InlineOnly
    public static final int minus(short $this, byte other) {
        // Both operands widen to unsigned ints before subtracting, so the int result wraps below
        // zero: 0 minus 1 gives the bits of 4294967295.
        return UIntMath.wrap(UIntMath.wrap($this & 65535) - UIntMath.wrap(other & 255));
    }

    @InlineOnly
    public static final long minus(short $this, long other) {
        // The long operand counts as unsigned 64-bit, and the difference wraps within 64 bits.
        return UnsignedLong.wrap(UnsignedLong.wrap($this & 65535) - other);
    }

    @InlineOnly
    public static final int minus(short $this, int other) {
        return UIntMath.wrap(UIntMath.wrap($this & 65535) - other);
    }

    @InlineOnly
    public static final int minus(short $this, short other) {
        return UIntMath.wrap(UIntMath.wrap($this & 65535) - UIntMath.wrap(other & 65535));
    }

    /**
     * mod narrows the unsigned remainder back to the divisor's type, while rem keeps int or long;
     * for unsigned values both give the same number, e.g. 65535 mod 10 is 5.
     */
    @InlineOnly
    public static final byte mod(short $this, byte other) {
        return UByteMath.wrap((byte) Integer.remainderUnsigned(UIntMath.wrap($this & 65535), UIntMath.wrap(other & 255)));
    }

    @InlineOnly
    public static final long mod(short $this, long other) {
        return Long.remainderUnsigned(UnsignedLong.wrap($this & 65535), other);
    }

    @InlineOnly
    public static final int mod(short $this, int other) {
        // A zero divisor makes remainderUnsigned throw ArithmeticException, and the int divisor is
        // itself read as unsigned.
        return Integer.remainderUnsigned(UIntMath.wrap($this & 65535), other);
    }

    @InlineOnly
    public static final short mod(short $this, short other) {
        return wrap((short) Integer.remainderUnsigned(UIntMath.wrap($this & 65535), UIntMath.wrap(other & 65535)));
    }

    @InlineOnly
    public static final short or(short $this, short other) {
        // Bitwise operations act on the raw bits, so no masking is needed.
        return wrap((short) ($this | other));
    }

    @InlineOnly
    public static final int plus(short $this, byte other) {
        return UIntMath.wrap(UIntMath.wrap($this & 65535) + UIntMath.wrap(other & 255));
    }

    @InlineOnly
    public static final long plus(short $this, long other) {
        // The long operand is added as is, so it counts as unsigned 64-bit.
        return UnsignedLong.wrap(UnsignedLong.wrap($this & 65535) + other);
    }

    @InlineOnly
    public static final int plus(short $this, int other) {
        return UIntMath.wrap(UIntMath.wrap($this & 65535) + other);
    }

    @InlineOnly
    public static final int plus(short $this, short other) {
        return UIntMath.wrap(UIntMath.wrap($this & 65535) + UIntMath.wrap(other & 65535));
    }

    @InlineOnly
    public static final UIntRange rangeTo(short $this, short other) {
        // Both ends widen as unsigned ints, e.g. raw -1 becomes 65535.
        return new UIntRange(UIntMath.wrap($this & 65535), UIntMath.wrap(other & 65535), null);
    }

    @ExperimentalStdlibApi
    @InlineOnly
    @SinceVersion(version = "1.7")
    public static final UIntRange rangeUntil(short $this, short other) {
        return RangeFactory.until(UIntMath.wrap($this & 65535), UIntMath.wrap(other & 65535));
    }

    @InlineOnly
    public static final int rem(short $this, byte other) {
        short s = $this;
        return Integer.remainderUnsigned(UIntMath.wrap(s & 65535), UIntMath.wrap(other & 255));
    }

    @InlineOnly
    public static final long rem(short $this, long other) {
        return Long.remainderUnsigned(UnsignedLong.wrap($this & 65535), other);
    }

    @InlineOnly
    public static final int rem(short $this, int other) {
        return Integer.remainderUnsigned(UIntMath.wrap($this & 65535), other);
    }

    @InlineOnly
    public static final int rem(short $this, short other) {
        return Integer.remainderUnsigned(UIntMath.wrap($this & 65535), UIntMath.wrap(other & 65535));
    }

    @InlineOnly
    public static final int times(short $this, byte other) {
        // Products of short and byte or short and short stay below 2^32, so they are exact as
        // unsigned ints, e.g. 65535×65535 = 4294836225; products with int or long can wrap.
        return UIntMath.wrap(UIntMath.wrap($this & 65535) * UIntMath.wrap(other & 255));
    }

    @InlineOnly
    public static final long times(short $this, long other) {
        return UnsignedLong.wrap(UnsignedLong.wrap($this & 65535) * other);
    }

    @InlineOnly
    public static final int times(short $this, int other) {
        return UIntMath.wrap(UIntMath.wrap($this & 65535) * other);
    }

    @InlineOnly
    public static final int times(short $this, short other) {
        return UIntMath.wrap(UIntMath.wrap($this & 65535) * UIntMath.wrap(other & 65535));
    }

    @InlineOnly
    public static final byte toByte(short $this) {
        // Keeps the low 8 bits, so 300 (0x012C) becomes 44.
        return (byte) $this;
    }

    @InlineOnly
    public static final double toDouble(short $this) {
        // Masks first, so raw -1 becomes 65535.0, not -1.0.
        return $this & 65535;
    }

    @InlineOnly
    public static final float toFloat(short $this) {
        return $this & 65535;
    }

    @InlineOnly
    public static final int toInt(short $this) {
        return $this & 65535;
    }

    @InlineOnly
    public static final long toLong(short $this) {
        // The long mask 65535L keeps the result non-negative.
        return $this & 65535L;
    }

    @InlineOnly
    public static final short toShort(short $this) {
        return $this;
    }

    @InlineOnly
    public static final short and(short $this, short other) {
        return wrap((short) ($this & other));
    }

    @InlineOnly
    public final int compareTo(short other) {
        // Masking before comparing orders by unsigned value, so 65535 (raw -1) compares above 1.
        return Intrinsics.compare(unbox() & 65535, other & 65535);
    }

    @InlineOnly
    public static final short dec(short $this) {
        // Wraps within 16 bits, so dec of 0 is 65535.
        return wrap((short) ($this - 1));
    }

    @InlineOnly
    public static final int div(short $this, byte other) {
        // Operands are non-negative once widened, so div and floorDiv give the same quotient, and
        // a zero divisor throws ArithmeticException.
        return Integer.divideUnsigned(UIntMath.wrap($this & 65535), UIntMath.wrap(other & 255));
    }

    @InlineOnly
    public static final long div(short $this, long other) {
        return Long.divideUnsigned(UnsignedLong.wrap($this & 65535), other);
    }

    @InlineOnly
    public static final int div(short $this, int other) {
        return Integer.divideUnsigned(UIntMath.wrap($this & 65535), other);
    }

    @InlineOnly
    public static final int div(short $this, short other) {
        return Integer.divideUnsigned(UIntMath.wrap($this & 65535), UIntMath.wrap(other & 65535));
    }

    @InlineOnly
    public static final int floorDiv(short $this, byte other) {
        return Integer.divideUnsigned(UIntMath.wrap($this & 65535), UIntMath.wrap(other & 255));
    }

    @InlineOnly
    public static final long floorDiv(short $this, long other) {
        return Long.divideUnsigned(UnsignedLong.wrap($this & 65535), other);
    }

    @InlineOnly
    public static final int floorDiv(short $this, int other) {
        return Integer.divideUnsigned(UIntMath.wrap($this & 65535), other);
    }

    @InlineOnly
    public static final int floorDiv(short $this, short other) {
        return Integer.divideUnsigned(UIntMath.wrap($this & 65535), UIntMath.wrap(other & 65535));
    }

    @Override
    public boolean equals(Object other) {
        return equalsImpl(this.data, other);
    }

    @Override
    public int hashCode() {
        return hashCodeImpl(this.data);
    }

    @InlineOnly
    public static final short inc(short $this) {
        // inc of 65535 (raw -1) wraps to 0.
        return wrap((short) ($this + 1));
    }

    @NotNull
    public static String toStringImpl(short $this) {
        // Prints the unsigned value, e.g. 65535 for raw -1.
        return String.valueOf($this & 65535);
    }

    @InlineOnly
    public static final short xor(short $this, short other) {
        return wrap((short) ($this ^ other));
    }

    @Override
    public int compareTo(Object other) {
        // Casts the argument, so a non-UShortMath argument throws ClassCastException.
        short otherData = ((UShortMath) other).unbox();
        return Intrinsics.compare(unbox() & 65535, otherData & 65535);
    }

    public static int hashCodeImpl(short $this) {
        // Returns the signed short, so 65535 hashes to -1, and equal raw values hash equally.
        return $this;
    }

    @InlineOnly
    public static int compareTo(short $this, short other) {
        return Intrinsics.compare($this & 65535, other & 65535);
    }

    public static boolean equalsImpl(short $this, Object other) {
        if (!(other instanceof UShortMath)) {
            return false;
        }
        // Equal only to another boxed instance with the same 16 bits.
        return $this == ((UShortMath) other).unbox();
    }

    public static final boolean areEqual(short first, short second) {
        return first == second;
    }

    // Carries the annotations of the data property.
    @PublishedApi
    public static void dataAnnotations() {
    }

    @IntrinsicConstEvaluation
    @PublishedApi
    public static short wrap(short data) {
        // Identity; the unsigned meaning comes only from masking where the value is used.
        return data;
    }

    public static final UShortMath box(short $this) {
        return new UShortMath($this);
    }

    @Override
    @NotNull
    public String toString() {
        return toStringImpl(this.data);
    }

    public final short unbox() {
        return this.data;
    }

    @InlineOnly
    public static final byte toUByte(short $this) {
        // Keeps only the low 8 bits, as toByte does.
        return UByteMath.wrap((byte) $this);
    }

    @InlineOnly
    public static final int toUInt(short $this) {
        return UIntMath.wrap($this & 65535);
    }

    @InlineOnly
    public static final long toULong(short $this) {
        return UnsignedLong.wrap($this & 65535L);
    }

    @InlineOnly
    public static final short toUShort(short $this) {
        return $this;
    }

    @InlineOnly
    public static final int compareTo(short $this, byte other) {
        // The byte is read as unsigned 0..255, e.g. raw byte -1 is 255 and compares below 256.
        return Intrinsics.compare($this & 65535, other & 255);
    }

    @InlineOnly
    public static final int compareTo(short $this, long other) {
        return Long.compareUnsigned(UnsignedLong.wrap($this & 65535L), other);
    }

    @InlineOnly
    public static final int compareTo(short $this, int other) {
        // The int is compared as unsigned 32-bit, so any negative int is larger than every short
        // value here.
        return Integer.compareUnsigned(UIntMath.wrap($this & 65535), other);
    }
}
