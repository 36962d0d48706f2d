/*
 * Stores one byte per bit, set to 1 or 0, in a fixed array that is filled from a moving cursor.
 */
package unnamed;

public final class ByteStore {

    public final byte[] bits;
    public int position;
    
    public ByteStore(int size) {
        bits = new byte[size];
        position = 0;
    }

    public void writeBits(boolean bit, int count) {
        for (int i = 0; i < count; i++) {
            setBit(position++, bit);
        }
    }

    /**
     * Repeats each entry multiplyN times, so bits {1,0} with multiplyN 3 give {1,1,1,0,0,0}.
     */
    public byte[] toExpandedArray(int multiplyN) {
        byte[] rval = new byte[bits.length * multiplyN];
        for (int i = 0; i < rval.length; i++) {
            rval[i] = bits[i / multiplyN];
        }
        return rval;
    }

    public void setByte(int i, byte value) {
        bits[i] = value;
    }

    public void setBit(int i, boolean bit) {
        bits[i] = (byte) (bit ? 1 : 0);
    }
}
