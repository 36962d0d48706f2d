/*
 * Orders ActivityTransition values in ascending order of j(), and breaks ties in ascending order
 * of k().
 */
package unnamed;

import com.google.android.gms.location.ActivityTransition;

import java.util.Comparator;

public final class ActivityTransitionComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        // The casts throw ClassCastException if either argument is not an ActivityTransition.
        ActivityTransition ta = (ActivityTransition) a;
        ActivityTransition tb = (ActivityTransition) b;
        int ja = ta.j();
        int jb = tb.j();
        // Example: (j=1,k=5) sorts before (j=2,k=0), because k is only compared when j is equal.
        if (ja != jb) {
            return ja < jb ? -1 : 1;
        } else {
            int ka = ta.k();
            int kb = tb.k();
            return ka == kb ? 0 : ka < kb ? -1 : 1;
        }
    }
}
