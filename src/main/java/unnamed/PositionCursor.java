/*
 * Steps an index through the points of a series and reads the current and next coordinates; reset
 * returns to the first point.
 */
package unnamed;

public class PositionCursor {
    public final Ring series;
    public int index;

    public PositionCursor(Ring series) {
        this.series = series;
        this.index = 0;
    }

    public void advance() {
        ++this.index;
    }

    public int getIndex() {
        return this.index;
    }

    public double getX() {
        return this.series.getX(this.index);
    }

    public double getNextX() {
        return this.series.getX(this.index + 1);
    }

    public double getY() {
        return this.series.getY(this.index);
    }

    public double getNextY() {
        return this.series.getY(this.index + 1);
    }

    public boolean hasNext() {
        // True while a next point exists: for 3 points, indexes 0 and 1 qualify, so getNextX and
        // getNextY stay in range when this is checked first.
        return this.index < this.series.getCount() - 1;
    }

    public void reset() {
        this.index = 0;
    }
}
