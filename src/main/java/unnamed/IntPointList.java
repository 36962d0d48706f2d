/*
 * Stores each point's x in xs and its y in ys at the same index. Only the first count entries are
 * valid, and clear() just resets count so the arrays are reused.
 */
package unnamed;

/**
 * Growable list of integer screen points kept in two parallel arrays.
 */
public class IntPointList {
    public int[] xs;
    public int[] ys;
    public int count;

    public IntPointList(int capacity) {
        // A capacity of 0 or less becomes 1, so doubling in add never stays at zero.
        int c = Math.max(capacity, 1);
        xs = new int[c];
        ys = new int[c];
    }

    public int size() {
        return count;
    }

    public void clear() {
        count = 0;
    }

    public void add(int x, int y) {
        if (count == xs.length) {
            int c = xs.length * 2;
            int[] nx = new int[c];
            int[] ny = new int[c];
            System.arraycopy(xs, 0, nx, 0, count);
            System.arraycopy(ys, 0, ny, 0, count);
            xs = nx;
            ys = ny;
        }
        xs[count] = x;
        ys[count] = y;
        count++;
    }
}
