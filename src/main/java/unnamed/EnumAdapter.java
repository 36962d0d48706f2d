/*
 * Feeds an enum's constants to a spinner: the ArrayAdapter base inflates the platform's spinner
 * rows, and both getView and getDropDownView pass each row through showName, which swaps the row
 * text for the constant's display name.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter over the constants of an enum, shown by their names (Named2.getName).
 */
public class EnumAdapter<E extends Enum<E> & Named2> extends ArrayAdapter<E> {

    public EnumAdapter(Class<E> enumClass, Context context) {
        // The rows follow the order in which the enum declares its constants.
        super(context, android.R.layout.simple_spinner_item, enumClass.getEnumConstants());
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /** Position of the constant; 0 when it is null or not listed. */
    public int positionOf(E value) {
        int position = getPosition(value);
        // getPosition gives -1 for a value that is null or not in the list, so an unknown value
        // selects the first constant instead.
        return position < 0 ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return showName(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showName(super.getDropDownView(position, convertView, parent), position);
    }

    private View showName(View view, int position) {
        E item = getItem(position);
        // Replaces the base text, which ArrayAdapter takes from toString, with getName; a row that
        // is not a TextView is returned unchanged.
        if (view instanceof TextView && item != null) {
            ((TextView) view).setText(item.getName());
        }
        return view;
    }
}
