package unnamed;

/**
 * A drawing step applied to a canvas.
 */
public interface Operation {
    void apply(Canvas2 canvas);
}
