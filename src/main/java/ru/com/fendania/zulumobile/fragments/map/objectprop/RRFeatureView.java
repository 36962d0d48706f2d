/*
 * Renders the attributes of an RRFeature as a table of key/value rows, each row built by
 * RRFeatureViewItem_.build. populateViews is marked @OnCreated and is also called by
 * RRFeatureView_.bindViews. It rebuilds the table from scratch: first a type row, then one row for
 * each attribute that is present.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TableLayout;

import ru.com.fendania.zulumobile.core.tasks.rest.entities.RRAttrs;
import ru.com.fendania.zulumobile.core.tasks.rest.entities.RRFeature;

import unnamed.OnCreated;
import unnamed.ResourceBinding2;

@SuppressLint("ViewConstructor")
@ResourceBinding2(resName = "rr_details")
public class RRFeatureView extends TableLayout {
    public final RRFeature feature;

    public RRFeatureView(final Context context, final RRFeature feature) {
        super(context);
        this.feature = feature;
    }

    @OnCreated
    public void populateViews() {
        // Clearing first keeps rows from doubling if populateViews runs again, and it also removes
        // whatever the inflated layout put into this table.
        removeAllViews();

        // With no feature or no attrs the table stays empty; not even the type row is added.
        if (feature == null || feature.attrs == null)
            return;

        String typeStr;

        // Type codes 1 and 5 get fixed labels. Any other code, for example 7, gets the
        // unknown-type label followed by 7.
        switch (feature.type) {
            case 1:
                typeStr = "Земельный участок";
                break;
            case 5:
                typeStr = "ОКС";
                break;
            default:
                typeStr = "Неизвестный тип: " + feature.type;
        }

        addView(RRFeatureViewItem_.build(getContext(), "Тип:", typeStr));

        // A text row is skipped only when its value is null; an empty string still produces a row.
        if (feature.attrs.cn != null)
            addView(RRFeatureViewItem_.build(getContext(), "Кадастровый\nномер:", feature.attrs.cn));

        if (feature.attrs.address != null)
            addView(RRFeatureViewItem_.build(getContext(), "Адрес:", feature.attrs.address));

        // The cost and area rows appear only for values above zero. The cast to long drops the
        // fraction, so 1234.9 shows as 1234 followed by the unit string.
        if (feature.attrs.cad_cost > 0.0)
            addView(RRFeatureViewItem_.build(getContext(), "Кадастровая\nстоимость:", ((long) feature.attrs.cad_cost) + " " + RRAttrs.getUnitString(feature.attrs.cad_unit)));

        if (feature.attrs.area_value > 0.0)
            addView(RRFeatureViewItem_.build(getContext(), RRAttrs.getAreaTypeString(feature.attrs.area_type) + ":", ((long) feature.attrs.area_value) + " " + RRAttrs.getUnitString(feature.attrs.area_unit)));
    }
}
