package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

/**
 * Shows the records of a layer search, one page of fields per record. The results are set on the
 * field; a recreated fragment without them shows nothing.
 */
public class MapFieldsFragment extends Fragment implements Named {
    public SearchResults model;
    public ViewPager pager;
    public PagesAdapter pagesAdapter;

    public static MapFieldsFragment newInstance(SearchResults results) {
        MapFieldsFragment fragment = new MapFieldsFragment();
        fragment.model = results;
        return fragment;
    }

    public static SearchResults getModel(MapFieldsFragment fragment) {
        return fragment.model;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.zws_search_results, container, false);
        pager = root.findViewById(R.id.zws_search_results_pager);
        PagerTabStrip strip = root.findViewById(R.id.pager_title_strip);
        if (model == null) {
            model = new SearchResults(null);
        }
        // Page titles only help when there is more than one record.
        strip.setVisibility(model.pageCount() > 1 ? View.VISIBLE : View.GONE);
        pagesAdapter = new PagesAdapter(this);
        pager.setAdapter(pagesAdapter);
        return root;
    }

    @Override
    public String getName() {
        String title = model != null ? model.userName : null;
        return StringUtils.isNotEmpty(title) ? title : MainActivity.instance.getString(R.string.zws_search_results_title);
    }
}
