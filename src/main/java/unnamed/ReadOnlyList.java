/*
 * Exposes a given list through AbstractList2 by forwarding size and reads. get maps the index
 * through ListIndexes.mapIndex before reading the delegate.
 */
package unnamed;

import java.util.List;

public class ReadOnlyList<T> extends AbstractList2<T> {
    @NotNull2
    public final List<T> delegate;

    public ReadOnlyList(@NotNull2 List<? extends T> list) {
        super();
        ParameterChecks.requireParameter(list, "delegate");
        this.delegate = (List<T>) list;
    }

    @Override
    public int getSize() {
        return this.delegate.size();
    }

    @Override
    public T get(int i) {
        return this.delegate.get(ListIndexes.mapIndex(this, i));
    }
}
