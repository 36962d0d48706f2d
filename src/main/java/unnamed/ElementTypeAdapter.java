package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import ru.com.fendania.zulumobile.fragments.map.objectprop.ZWSElementModeViewDD;
import ru.com.fendania.zulumobile.fragments.map.objectprop.ZWSElementModeViewDD_;

/**
 * Lists the element types that pass the filter as choices for a type change: with withModes set,
 * one choice per display mode of each type (a type without modes still gives one choice),
 * otherwise one per type. A mode row shows the mode's image and name, a type row its name and
 * graph type.
 */
public class ElementTypeAdapter extends BaseAdapter {
    public final List<TypeOption> options = new ArrayList<>();

    public ElementTypeAdapter(List<Feature2> types, Predicate<Feature2> filter, boolean withModes) {
        for (Feature2 type : types) {
            if (!filter.test(type)) {
                continue;
            }
            if (withModes && !type.modes.isEmpty()) {
                for (QueryMode mode : type.modes) {
                    options.add(new TypeOption(type, mode));
                }
            } else {
                options.add(new TypeOption(type, null));
            }
        }
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public TypeOption getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZWSElementModeViewDD view = convertView instanceof ZWSElementModeViewDD
                ? (ZWSElementModeViewDD) convertView
                : ZWSElementModeViewDD_.build(parent.getContext());
        TypeOption option = getItem(position);
        if (option.mode != null) {
            view.bindItem(option.mode);
        } else {
            view.bindValue(new Feature(option.drawCode.toString(), option.sysCode.toString()));
        }
        return view;
    }
}
