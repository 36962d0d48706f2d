/*
 * Map type that combines DefaultMap and FloatingDialogContract, with toMap narrowed to return a
 * non-null Map.
 */
package unnamed;

import java.util.Map;

public interface MapView2<K, V> extends Map<K, V>, DefaultMap<K, V>, FloatingDialogContract {
    @Override
    @NotNull
    Map<K, V> toMap();
}
