/*
 * Feeds a list view with a map object's editable fields from a ParamSet and hides every entry
 * whose dirty flag is set. getCount and getItem both walk props.entries and skip those entries, so
 * a list position counts visible fields only. getView uses getItem to pick and bind a field widget
 * by type. toggleSection flips dirty flags for a group, setProps swaps the whole set, and both
 * refresh the list. confirmChanges sends a modified set to TaskScheduler2; with the default
 * callback, a true result reloads the map point.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.util.Pair;

import ru.com.fendania.zulumobile.fragments.map.objectprop.AbstractFieldView;
import ru.com.fendania.zulumobile.fragments.map.objectprop.AudioFieldView_;
import ru.com.fendania.zulumobile.fragments.map.objectprop.BlobFieldView_;
import ru.com.fendania.zulumobile.fragments.map.objectprop.CodeFieldView_;
import ru.com.fendania.zulumobile.fragments.map.objectprop.DateTimeFieldView_;
import ru.com.fendania.zulumobile.fragments.map.objectprop.DropdownFieldView_;
import ru.com.fendania.zulumobile.fragments.map.objectprop.DropdownFilteringFieldView_;
import ru.com.fendania.zulumobile.fragments.map.objectprop.ExtURLFieldView_;
import ru.com.fendania.zulumobile.fragments.map.objectprop.GalleryFieldView_;
import ru.com.fendania.zulumobile.fragments.map.objectprop.GeneralFieldView_;
import ru.com.fendania.zulumobile.fragments.map.objectprop.HeaderFieldView_;
import ru.com.fendania.zulumobile.fragments.map.objectprop.MemoFieldView_;
import ru.com.fendania.zulumobile.listeners.ListenerRegistry;

public class MapFieldAdapter extends BaseAdapter
{
    public final Context context;
    public final MapPoint mapPoint;
    /**
     * Not final: setProps replaces it, and every walk reads the current set.
     */
    public ParamSet props;
    public final ElementEditableInterface selection;

    public MapFieldAdapter(final Context context, final MapPoint mapPoint, final ParamSet props,
                           final ElementEditableInterface selection)
    {
        this.mapPoint  = mapPoint;
        this.context   = context;
        this.props     = props;
        this.selection = selection;
    }

    @Override
    public int getCount()
    {
        //считаем поля без учета скрытых
        int count = 0;
        // Example: entries with dirty flags false, true, false give a count of 2.
        for (int i = 0, ic = StringUtils.size(props.entries); i < ic; ++i)
        {
            if (!props.entries.get(i).isDirty()) count++;
        }
        return count;
    }

    @Override
    public FormField getItem(final int position)
    {
        //проходимся по набору полей до заданной позиции, пропуская скрытые поля
        for (int i = 0, ic = StringUtils.size(props.entries), index = 0; i < ic; ++i)
        {
            final FormField field = props.entries.get(i);
            if (!props.entries.get(i).isDirty())
            {
                // index counts only visible entries; with flags false, true, false, position 1
                // returns the third entry (i = 2).
                if (index == position)
                    return field;
                ++index;
            }
        }
        // Reached when position is negative or not below getCount().
        return null;
    }

    @Override
    public long getItemId(final int position)
    {
        // The id is the visible position, so a given field's id shifts when toggleSection hides or
        // shows fields before it.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
        final FormField field = getItem(position);
        final AbstractFieldView v;
        // The widget is chosen by field type, plus flags or value count for some types; unlisted
        // types fall back to the general view.
        switch (field.getType())
        {
            case Memo:      v = MemoFieldView_.build(context);      break;
            case ExtUrl:    v = ExtURLFieldView_.build(context);    break;
            case Date:
            case DateTime:
            case Time:      v = DateTimeFieldView_.build(context);  break;
            case Gallery:   v = GalleryFieldView_.build(context);   break;
            case BLOB:
                // The audio widget is used only when the field carries the Audio flag and the
                // device runs API 26 or later; otherwise the plain blob view is used.
                if (field.isFlagSet("Audio") && Build.VERSION.SDK_INT >= 26)
                    v = AudioFieldView_.build(context);
                else v = BlobFieldView_.build(context);
                break;
            case Header:    v = HeaderFieldView_.build(context);    break;
            case Dropdown:
                // More than 10 values selects the filtering dropdown; exactly 10 still uses the
                // plain one.
                if (StringUtils.size(field.getValues()) > 10)
                     v = DropdownFilteringFieldView_.build(context);
                else v = DropdownFieldView_.build(context);
                    break;
            case General:
                if (field.isCodeField())
                    v = CodeFieldView_.build(context);
                else
                    v = GeneralFieldView_.build(context);
                break;
            default:        v = GeneralFieldView_.build(context);
                                                                    break;
        }
        // bind receives the adapter and the visible position, not the field itself.
        v.bind(this, position);
        return v;
    }

    /**
     * изменяем видимость содержимого множеств полей
     *
     * @param sectionName имя секции
     * @param selected    видимость
     */
    public void toggleSection(final String sectionName, final boolean selected)
    {
        for (int i = 0, ic = StringUtils.size(props.entries); i < ic; i++)
        {
            final FormField field = props.entries.get(i);
            // An empty group matches only an empty sectionName in the prefix test below.
            final String    group = StringUtils.orEmpty(field.getGroup());

            // This is a prefix match, so section A also covers groups such as A/B or AB.
            if (group.startsWith(sectionName))
                if (field.getType() == FieldType.Header)
                {
                    // A header whose group equals sectionName is the section's own header and
                    // stays visible. Nested headers are hidden or shown with the section, and
                    // their selected flag follows.
                    if (!group.equals(sectionName))
                    {
                        props.entries.get(i).setDirty(selected);
                        props.entries.get(i).setSelected(selected);
                    }
                }
                else
                    props.entries.get(i).setDirty(selected);
        }
        // The refresh comes after the loop, so the count reflects all the new dirty flags at once.
        notifyDataSetChanged();
    }

    public void setProps(final ParamSet editedProps)
    {
        props = editedProps;
        notifyDataSetChanged();
    }

    /**
     * @param pos позиция поля, которое необходимо обновить
     * @param value обновленное значение
     */
    public void updateProperty(final int pos, final String value)
    {
        // pos is a visible position, resolved through getItem like the list. The listener then
        // hears whether the whole set now differs.
        getItem(pos).setEditedValue(value);
        ((ListenerRegistry.MapObjectListener) ListenerRegistry.INSTANCE.listenerTypes.getListener())
                .propsChanged(props.isModified());
    }

    public SparseArray<Pair<Uri, String>> pickedUris = new SparseArray<>();

    /**
     * Переносим изменения.
     */
    public void confirmChanges(ObjectEditCallback callback)
    {
        // -1 stands for having no selection object.
        final int selectedPosition = (selection == null) ? -1 : selection.getSelectedModeIndex();

        // Without a caller callback, a true result reloads the map point with the returned filter.
        if (callback == null)
            callback = (updated, filter) -> applyFilterIfChanged(updated, filter);

        // An unmodified set skips the scheduler and reports success with props.sysName, so the
        // default callback still reloads.
        if (!props.isModified())
            callback.onResult(true, props.sysName);
        else
            TaskScheduler2.INSTANCE.updateObject(mapPoint, props, selectedPosition, callback);
    }

    public final void applyFilterIfChanged(final boolean isGoodChange, final String filter)
    {
        // A false result leaves the map point as it is.
        if (isGoodChange)
            mapPoint.reloadElement(filter, false);
    }
}
