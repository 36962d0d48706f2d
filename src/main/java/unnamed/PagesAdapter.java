/*
 * Feeds a ViewPager one ListView page for each page of the fragment's model. Each page's
 * MapFieldAdapter is created on first use and kept in holders by position, so a page that is built
 * again reuses its adapter. The ListView is created fresh each time and is removed again in
 * destroyItem. Titles show arrows for every page except the current one.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class PagesAdapter extends PagerAdapter {

    /**
     * Keyed by page position. Nothing here removes entries, so an adapter outlives its page view.
     */
    public SparseArray<MapFieldAdapter> holders = new SparseArray<>();
    public final MapFieldsFragment fragment;

    public PagesAdapter(MapFieldsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return MapFieldsFragment.getModel(fragment).pageCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages other than the current one get a left or right arrow; only the current page gets a
        // position/count title.
        if (position < fragment.pager.getCurrentItem())
            return "\u2190";
        if (position > fragment.pager.getCurrentItem())
            return "\u2192";
        // Reached only for the current item, so this guards against a current position outside the
        // model's page range.
        if (position < 0 || position >= MapFieldsFragment.getModel(fragment).pageCount())
            return "???";
        // The count is one-based: position 0 of 3 pages reads "1/3".
        return String.valueOf(position + 1) + "/" + MapFieldsFragment.getModel(fragment).pageCount();
    }

    @Override
    public Object instantiateItem(@NonNull View containerView, int position) {
        ListView lv = new ListView(fragment.getActivity());
        MapFieldAdapter v = holders.get(position);
        if (v == null) {
            v = new MapFieldAdapter(fragment.getActivity(), MapFieldsFragment.getModel(fragment).source, MapFieldsFragment.getModel(fragment).items.get(position), null);
            holders.put(position, v);
        }
        lv.setAdapter(v);
        ((ViewPager) containerView).addView(lv, 0);
        return lv;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the same ListView it added to
        // the container.
        return view.equals(object);
    }

}
