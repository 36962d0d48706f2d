package unnamed;

import android.view.View;
import android.view.ViewGroup;

import ru.com.fendania.zulumobile.core.LayerDescription;

/** Фабрика, которая возвращает графическое представление для указанного слоя. */
public interface LayerViewFactory {

    /**
     * Each call receives the layer's description, the layer, a convertView and the container.
     */
    View createView(LayerDescription layerMeta, MapLayer2 layer, View convertView, ViewGroup container);

}
