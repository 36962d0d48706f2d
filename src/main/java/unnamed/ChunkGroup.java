/*
 * Holds a per-block error-correction codeword count and one or two IntPoints, which
 * ByteBlock.deinterleave reads as x blocks of y data codewords. The constructors taking an
 * EcBlockGroup ignore that argument.
 */
package unnamed;

public final class ChunkGroup {

    public final int count;
    public final IntPoint[] items;

    public IntPoint[] getItems() {
        return this.items;
    }

    public int getCount() {
        return this.count;
    }

    public ChunkGroup(int i, IntPoint intPoint) {
        this.count = i;
        this.items = new IntPoint[]{intPoint};
    }

    public ChunkGroup(int i, IntPoint intPoint, IntPoint intPoint2) {
        this.count = i;
        this.items = new IntPoint[]{intPoint, intPoint2};
    }

    public ChunkGroup(int i, IntPoint intPoint, EcBlockGroup ecBlockGroup) {
        this(i, intPoint);
    }

    public ChunkGroup(int i, IntPoint intPoint, IntPoint intPoint2, EcBlockGroup ecBlockGroup) {
        this(i, intPoint, intPoint2);
    }
}
