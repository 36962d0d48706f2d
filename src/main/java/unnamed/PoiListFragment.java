/*
 * Fragment that lists map overlays through a PoiAdapter wired to a PoiLayer. newInstance returns a
 * PoiListFragmentImpl with both set, and setupList, run through the OnCreated hook, binds the
 * adapter to the list view.
 */
package unnamed;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.com.fendania.zulumobile.R;

@FragmentLayout(resName = "poi_list")
public class PoiListFragment extends Fragment implements Named
{
    public @ViewById(resName = "poi_list") ListView listView;

    public List<MapOverlay> pois;
    public PoiLayer listener;

    public static Fragment newInstance(final List<MapOverlay> objects, final PoiLayer poiLayer)
    {
        // setupList reads pois and listener, and they are set only here, so instances should come
        // from newInstance.
        PoiListFragmentImpl fragiment = new PoiListFragmentImpl();

        fragiment.pois = objects;
        fragiment.listener = poiLayer;

        return fragiment;
    }

    @Override
    public String getName() {
        return getString(R.string.poi_dlg_title);
    }

    @OnCreated
    public void setupList()
    {
        listView.setAdapter(new PoiAdapter(getActivity(), pois, listener));
    }

}
