/*
 * Holds three separate PointD objects with equal coordinates, copied from one point or built from
 * x and y, so changing one leaves the others unchanged.
 */
package unnamed;

import ru.com.fendania.zulumobile.utils.PointD;

public class PointDTriple {
    public final PointD first, second, third;

    public PointDTriple(PointD p) {
         first = new PointD(p);
         second = new PointD(p);
         third = new PointD(p);
    }
    public PointDTriple(double x, double y) {
        first = new PointD(x, y);
        second = new PointD(x, y);
        third = new PointD(x, y);
    }
}
