package unnamed;

/**
 * Forward cursor over a Ring; getX and getY are valid only while hasNext() is true.
 */
public class SeriesCursor {
    public final Ring series;
    public int index;

    public SeriesCursor(Ring series) {
        this.series = series;
        this.index = 0;
    }

    /**
     * Rewinds to the first point so the same series can be walked again.
     */
    public void reset() {
        index = 0;
    }

    public double getX() {
        return series.getX(index);
    }

    public double getY() {
        return series.getY(index);
    }

    public boolean hasNext() {
        return index < series.getCount();
    }

    public void advance() {
        index++;
    }

    public int getIndex() {
        return index;
    }
}
