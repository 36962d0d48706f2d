/*
 * Static bitwise AND, OR, XOR and complement for byte and short values. Java widens both operands
 * to int, so each method applies the int operator and casts back, keeping only the low 8 or 16
 * bits.
 */
package unnamed;

public final class BitwiseOpsKt {
    @MethodMarker2
    @SinceVersion(version = "1.1")
    public static final byte andByte(byte $this$and, byte other) {
        return (byte) ($this$and & other);
    }

    @MethodMarker2
    @SinceVersion(version = "1.1")
    public static final short andShort(short $this$and, short other) {
        return (short) ($this$and & other);
    }

    @MethodMarker2
    @SinceVersion(version = "1.1")
    public static final byte invByte(byte $this$inv) {
        // XOR with 255 flips the low eight bits: 15 (0x0F) becomes 0xF0, which the byte cast reads
        // as -16.
        return (byte) ($this$inv ^ 255);
    }

    @MethodMarker2
    @SinceVersion(version = "1.1")
    public static final short invShort(short $this$inv) {
        // XOR with 65535 flips all sixteen bits, so 0 becomes -1 after the cast.
        return (short) ($this$inv ^ 65535);
    }

    @MethodMarker2
    @SinceVersion(version = "1.1")
    public static final byte orByte(byte $this$or, byte other) {
        return (byte) ($this$or | other);
    }

    @MethodMarker2
    @SinceVersion(version = "1.1")
    public static final short orShort(short $this$or, short other) {
        return (short) ($this$or | other);
    }

    @MethodMarker2
    @SinceVersion(version = "1.1")
    public static final byte xorByte(byte $this$xor, byte other) {
        return (byte) ($this$xor ^ other);
    }

    @MethodMarker2
    @SinceVersion(version = "1.1")
    public static final short xorShort(short $this$xor, short other) {
        return (short) ($this$xor ^ other);
    }
}
