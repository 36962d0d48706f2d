/*
 * Backs a list with the places a geocoder found. getView shows each place's name in a one-line row
 * and gives the row a click that zooms the map to that place. getQuery, getState and
 * serializeInfos hand back the query and the places.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.ZuluMobileApp;

/**
 * The places a geocoder search found for a query; a tapped row zooms the map to its place.
 */
public class SearchResultAdapter extends BaseAdapter {
    public final List<PlaceInfo> places;
    public final String query;

    public SearchResultAdapter(List<PlaceInfo> places, String query) {
        // A null list becomes an empty one, so getCount returns 0.
        this.places = places != null ? places : new ArrayList<>();
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public List<PlaceInfo> getState() {
        return places;
    }

    /**
     * The places as a JSON array of the objects PlaceInfo.toJson writes.
     */
    public String serializeInfos() {
        JsonArray array = new JsonArray();
        for (PlaceInfo place : places) {
            String json = place.toJson();
            // Places whose toJson returns null are skipped, so the array can be shorter than the
            // list.
            if (json != null) {
                array.put(new JsonObject(json));
            }
        }
        return array.toString();
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public PlaceInfo getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; its text and click listener are set again below for the new
        // position.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        PlaceInfo place = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(place.name);
        // The listener captures this row's place, so each rebind replaces the previous one.
        view.setOnClickListener(v -> ZuluMobileApp.MC.zoomToArea(place));
        return view;
    }
}
