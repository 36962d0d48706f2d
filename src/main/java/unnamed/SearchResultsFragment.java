/*
 * Shows the place search results for a query in listView through a SearchResultAdapter.
 * newInstance sets the adapter on first creation. On recreation, onCreate rebuilds it from the
 * query and JSON text that onSaveInstanceState put into the app-wide OBJECT_STORAGE. onResume
 * passes the adapter's state to ZuluMobileApp.MC, and onPause calls MC with
 * SearchStateHolder.class.
 */
package unnamed;

import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.utils.json.JSONException;

@FragmentLayout(resName = "geo_info_dlg")
public class SearchResultsFragment extends Fragment implements Named {
    @BindView(resName = "elementFields")
    public ListView listView;
	public SearchResultAdapter adapter;

    /**
     * Creates a SearchResultsDialogFragment instead of this class itself. The adapter is set only
     * as a field and not put in an arguments Bundle, so after recreation it comes back through
     * onCreate.
     */
    public static Fragment newInstance(List<PlaceInfo> placesMatchingRequest, String request) {
        SearchResultsFragment retVal = new SearchResultsDialogFragment();
        retVal.adapter = new SearchResultAdapter(placesMatchingRequest, request);
        return retVal;
    }

    @Override
    public String getName() {
        return MainActivity.instance.getString(ru.com.fendania.zulumobile.R.string.search_title, adapter.getQuery());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on recreation. If the stored list fails to parse, the exception is swallowed
        // and the adapter keeps only the entries parsed before the failure.
        if (savedInstanceState != null)
        {
            String requestStr = ZuluMobileApp.OBJECT_STORAGE.getString("query");
            String placeInfosSerialized = ZuluMobileApp.OBJECT_STORAGE.getString("infos");
            List<PlaceInfo> placeInfos = new ArrayList<>();
            try {
                JsonArray array = new JsonArray(placeInfosSerialized);
                for (int i = 0; i < array.length(); i++) {
                    PlaceInfo pi = PlaceInfo.fromJson(array.getObject(i).toString());
                    placeInfos.add(pi);
                }
            }
            catch (JSONException e)
            {}
            adapter = new SearchResultAdapter(placeInfos, requestStr);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ZuluMobileApp.MC.ensureLayerTypes(SearchStateHolder.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        ZuluMobileApp.MC.addResultList(adapter.getState());
    }

    /**
     * Both values go into the shared OBJECT_STORAGE under fixed keys rather than into outState, so
     * every instance uses the same two keys; a JSONException skips the rest of the save.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            ZuluMobileApp.OBJECT_STORAGE.put("query", adapter.getQuery());
            ZuluMobileApp.OBJECT_STORAGE.put("infos", adapter.serializeInfos());
        } catch (JSONException e) {
        }
    }

    /**
     * Attaches the adapter to listView; newInstance or onCreate must have set adapter before this
     * runs.
     */
    @OnCreated
    public void bindAdapter() {
        listView.setAdapter(adapter);
    }
}
