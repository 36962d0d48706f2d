/*
 * Four static sums over iterables of wrapped unsigned values, one each for bytes, shorts, ints and
 * longs. Each unwraps the elements in turn and adds them into an int, or a long for the long
 * version.
 */
package unnamed;

import java.util.Iterator;

// Unsigned values are held in signed primitives; bytes and shorts are widened without sign extension.
public class UnsignedSumsKt {
    @ku1(name = "sumOfUByte")
    @qf4(markerClass = is0.class)
    @um3(version = "1.5")
    public static final int sumOfUByte(@ah2 rf3<g54> values) {
        mq1.p(values, "<this>");
        int sum = 0;
        for (Iterator<g54> iterator = values.iterator(); iterator.hasNext();) {
            g54 element = iterator.next();
            // Masking with 0xff keeps the byte in 0..255, so a byte holding -1 adds 255 rather
            // than -1.
            sum = v54.l(sum + v54.l(element.j0() & 0xff));
        }
        return sum;
    }

    @ku1(name = "sumOfUInt")
    @qf4(markerClass = is0.class)
    @um3(version = "1.5")
    public static final int sumOfUInt(@ah2 rf3<v54> values) {
        mq1.p(values, "<this>");
        int sum = 0;
        for (Iterator<v54> iterator = values.iterator(); iterator.hasNext();) {
            v54 element = iterator.next();
            // Java int addition wraps modulo 2^32, so read as unsigned, 0xFFFFFFFF plus 1 gives 0.
            sum = v54.l(sum + element.l0());
        }
        return sum;
    }

    @ku1(name = "sumOfULong")
    @qf4(markerClass = is0.class)
    @um3(version = "1.5")
    public static final long sumOfULong(@ah2 rf3<g64> values) {
        mq1.p(values, "<this>");
        long sum = 0L;
        for (Iterator<g64> iterator = values.iterator(); iterator.hasNext();) {
            g64 element = iterator.next();
            // Long addition wraps modulo 2^64 in the same way.
            sum = g64.l(sum + element.l0());
        }
        return sum;
    }

    @ku1(name = "sumOfUShort")
    @qf4(markerClass = is0.class)
    @um3(version = "1.5")
    public static final int sumOfUShort(@ah2 rf3<n74> values) {
        mq1.p(values, "<this>");
        int sum = 0;
        for (Iterator<n74> iterator = values.iterator(); iterator.hasNext();) {
            n74 element = iterator.next();
            // Masking with 0xffff keeps the short in 0..65535, so a short holding -1 adds 65535.
            sum = v54.l(sum + v54.l(element.j0() & 0xffff));
        }
        return sum;
    }
}
