/*
 * Shows a list of RRFeature results in a ViewPager and ties the selected page to the map. Each
 * selection adds an ExtentOverlay for the feature's bounding box and pans to its center, both
 * projected with GeoMath.projectToUnit. Views are bound through the FragmentLayout and
 * ViewResource annotations. initPager, marked OnCreated, wires the listener and adapter and then
 * selects page 0. The list survives recreation as JSON under the "features" key of
 * ZuluMobileApp.OBJECT_STORAGE: it is written in onSaveInstanceState and read back in onCreate,
 * not kept in the Bundle.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.core.tasks.rest.entities.RRBBox;
import ru.com.fendania.zulumobile.core.tasks.rest.entities.RRCoord;
import ru.com.fendania.zulumobile.core.tasks.rest.entities.RRFeature;
import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.json.JSONException;

@FragmentLayout(
   resName = "rr_info_dlg"
)
public class RrInfoDialogFragment extends Fragment implements Named, ViewPager.OnPageChangeListener {

    @ViewResource(
            resName = "rr_search_results_pager"
    )
    public ViewPager resultsPager;
    @ViewResource(
            resName = "pager_title_strip"
    )
    public PagerTabStrip pagerTitleStrip;
    public List<RRFeature> features;
    public FeaturePagerAdapter pagerAdapter;
    public static Fragment newInstance(List<RRFeature> features) {
        SearchResultsFragment2 dlg = new SearchResultsFragment2();
        dlg.features = features;
        return dlg;
    }

    public String getName() {
        // The name is the first feature's attrs.cn, or an empty string when there are no features.
        return StringUtils.isEmptyList(this.features) ? "" : this.features.get(0).attrs.cn;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Features are restored only when the fragment is recreated. Read errors are ignored, and
        // if the list is still null afterwards the floating dialog is hidden through MainActivity.
        if (savedInstanceState != null) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                this.features = (List)mapper.readValue(ZuluMobileApp.OBJECT_STORAGE.getString("features"), new FeatureListTypeRef(this));
            } catch (Exception e) {
            }

            if (this.features == null) {
                ((MainActivity)this.getActivity()).hideFloatingDialog();
            }

        }
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // ensureLayerTypes is called on every selection; onPause calls it with the same two
        // classes in the opposite order.
        ZuluMobileApp.MC.ensureLayerTypes(TapPointOverlay.class, ExtentOverlay.class);

        try {
            // requireMap throws MapNotInstantiatedException when there is no map; the exception is
            // caught below, so the selection then leaves the map unchanged.
            TileMapLayers layers = ZuluMobileApp.MC.requireMap();

            // An empty list leaves the map untouched; position indexes the list, so it must be in
            // range.
            if (StringUtils.isNotEmptyList(this.features)) {

                RRFeature currentFeature = this.features.get(position);
                PointD min = new PointD();
                PointD max = new PointD();
                RRBBox extent = currentFeature.extent;
                GeoMath.projectToUnit(extent.xmin, extent.ymin, min);
                GeoMath.projectToUnit(extent.xmax, extent.ymax, max);
                // The overlay list is changed only while layers.lock is held.
                synchronized(layers.lock) {
                    layers.vectorLayers.add(new ExtentOverlay(min.x, min.y, max.x, max.y));
                }
                PointD centerPoint = new PointD();
                RRCoord center = currentFeature.center;
                GeoMath.projectToUnit(center.x, center.y, centerPoint);
                ZuluMobileApp.MC.panTo(centerPoint.x, centerPoint.y, 0.0D, 999.0F);
            }
        } catch (MapController.MapNotInstantiatedException e) {
        }

    }

    public void onPause() {
        super.onPause();
        ZuluMobileApp.MC.ensureLayerTypes(ExtentOverlay.class, TapPointOverlay.class);
    }

    public void onResume() {
        super.onResume();
        // Replaying the current page on resume adds its extent overlay again and pans back to it.
        this.onPageSelected(this.resultsPager.getCurrentItem());
    }

    /**
     * The list goes to app storage, not to outState. If serialization fails, nothing is written
     * and any earlier stored value remains.
     */
    public void onSaveInstanceState(@NonNull Bundle outState) {
        ObjectMapper mapper = new ObjectMapper();

        try {
            String str = mapper.writeValueAsString(this.features);
            ZuluMobileApp.OBJECT_STORAGE.putString("features", str);
        } catch (JsonProcessingException e) {
        } catch (JSONException e) {
        }

        super.onSaveInstanceState(outState);
    }


    public static List getFeatures(RrInfoDialogFragment fragment) {
        return fragment.features;
    }

    public static FeaturePagerAdapter getPagerAdapter(RrInfoDialogFragment fragment) {
        return fragment.pagerAdapter;
    }

    /**
     * The listener is added before the adapter and page are set. setCurrentItem(0) on a pager
     * already at page 0 reports no selection, so onPageSelected(0) is called directly to show the
     * first feature.
     */
    @OnCreated
    public void initPager() {
        this.resultsPager.addOnPageChangeListener(this);
        this.pagerAdapter = new FeaturePagerAdapter(this, null);
        this.resultsPager.setAdapter(this.pagerAdapter);
        this.resultsPager.setCurrentItem(0);
        this.onPageSelected(0);
    }


}
