/*
 * Walks the rings stored in a CompactGeometry's flat records list, header pair first and then
 * stored pairs. For each ring, getOffset gives a header position. Slots 1 and 2 hold the first
 * start and end, slot 3 the offset of later pairs, and slot 4 a count n. positionInRing runs from
 * 0 through n, so each ring yields n+1 Ring objects, and reset returns to before the first.
 */
package unnamed;

public class RingIterator{
    public final CompactGeometry table;
    public int ringIndex = 0;
    public int positionInRing = -1;


    public RingIterator( CompactGeometry table) {
        super();
        this.table = table;

    }


    /**
     * True while the current ring has positions left or another ring follows. Any following ring
     * yields at least its header pair, and a table with zero rings has nothing.
     */
    public  boolean hasNext() {
        if (this.ringIndex >= this.table.count) {
            return false;
        } else {
            int posHeader = this.table.getOffset(this.ringIndex);
            int ringSize =  this.table.records.get( posHeader + 4).intValue();
            return this.positionInRing < ringSize || this.ringIndex + 1 < this.table.count;
        }
    }


    public  Ring next() {
        if (!this.hasNext()) {
            throw (new IllegalStateException("No more rings"));
        } else {

            ++this.positionInRing;
            int posHeader = this.table.getOffset(this.ringIndex);
            int ringSize = this.table.records.get( posHeader + 4).intValue();
            int end;
            int start;
            // Past the last pair, the iterator moves to the next ring and restarts at its header
            // pair. Example: with counts 1 and 0, the calls yield (ring 0, position 0), then (0,
            // 1), then (1, 0), and then stop.
            if (this.positionInRing > ringSize) {
               int nextRing = ++this.ringIndex;
               this.positionInRing = 0;
               posHeader = this.table.getOffset(nextRing);
               ringSize = this.table.records.get(posHeader + 4).intValue();
            }
            boolean isFirst;
            if ( this.positionInRing == 0 ) {
                isFirst = true;
            } else {
                isFirst = false;
            }

            if (isFirst) {
                start = this.table.records.get( posHeader + 1).intValue();
                end = this.table.records.get( posHeader + 2).intValue();
            } else {
                // Later positions are stored as pairs starting at the offset in header slot 3
                int index = this.table.records.get( posHeader+3 ).intValue() + (this.positionInRing - 1) *2;
                start = this.table.records.get( index ).intValue();
                end = this.table.records.get( index+1 ).intValue();
            }

            return (new Ring( this.table, start, end, isFirst, this.ringIndex, this.positionInRing));
        }
    }


    /**
     * Setting positionInRing to -1 makes the next call to next() land on position 0, the header
     * pair of ring 0.
     */
    public  void reset() {
        this.ringIndex = 0;
        this.positionInRing = -1;
    }}
