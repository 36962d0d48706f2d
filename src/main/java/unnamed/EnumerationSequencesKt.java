/*
 * Adapts a java.util.Enumeration into a TypedIterable sequence by wrapping it as an iterator
 * first; a null enumeration fails the not-null check.
 */
package unnamed;

import java.util.Enumeration;

public class EnumerationSequencesKt extends SequenceKt {
    @MethodMarker2
    public static final <T> TypedIterable<T> asSequence(Enumeration<T> enumeration) {
        Intrinsics.checkNotNullParameter(enumeration, "<this>");
        return SequenceUtils.asSequence(CollectionUtils.iterator(enumeration));
    }
}
