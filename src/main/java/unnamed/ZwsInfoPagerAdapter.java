/*
 * Supplies ViewPager pages, one per record of the info dialog's current record set, each an
 * element info view bound to a field adapter. Adapters are created once per position and kept, so
 * returning to a page reuses one and refreshPages can rebind them; views are rebuilt on each
 * instantiate. Each page view is registered with the listener registry when created and removed
 * when destroyed.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ru.com.fendania.zulumobile.fragments.map.objectprop.ZWSElementInfoView_;
import ru.com.fendania.zulumobile.listeners.ListenerRegistry;

// Pages of element info views for the records shown by an info dialog.
public class ZwsInfoPagerAdapter extends PagerAdapter {
    public final InfoDialogFragment fragment;

    public ZwsInfoPagerAdapter(InfoDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    // Per-page adapters and views; the adapters are reused when the pages are refreshed.
    public SparseArray<MapFieldAdapter> adapters = new SparseArray<>();
    public SparseArray<ElementInfoView> views = new SparseArray<>();

    /**
     * Only positions that already have an adapter are rebound: picked URIs are cleared and props
     * set from record i; others get a fresh adapter when instantiated.
     */
    public void refreshPages()
    {
        int count = getCount();
        for (int i = 0; i < count; ++ i) {
            MapFieldAdapter adapter = adapters.get(i);
            if (adapter != null) {
                adapter.pickedUris.clear();
                adapter.setProps(InfoDialogFragment.getRecord(fragment).records.get(i));
            }
        }
    }

    @Override
    public void destroyItem(@NonNull View container, int position, @NonNull Object obj)
    {
        // Undoes the registration made in instantiateItem before the view leaves the pager.
        ListenerRegistry.INSTANCE.listenerTypes.removeListener(obj);
        ((ViewPager) container).removeView((View) obj);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // The page key returned by instantiateItem is the view itself.
        return view.equals(obj);
    }

    @Override
    public int getCount()
    {
        return StringUtils.size(InfoDialogFragment.getRecord(this.fragment).records);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // Pages before the current one show a left arrow and pages after it a right arrow; the
        // current page shows its place, so position 2 of 5 gives "3/5".
        if (position < this.fragment.resultsPager.getCurrentItem())
            return "←";

        if (position > this.fragment.resultsPager.getCurrentItem())
            return "→";

        if (position < 0 || position >= StringUtils.size(InfoDialogFragment.getRecord(this.fragment).records))
            return "???";

        else
            return "" + (position + 1) + "/" + StringUtils.size(InfoDialogFragment.getRecord(this.fragment).records);
    }

    @Override
    public Object instantiateItem(View view, int position)
    {
        // The adapter is cached per position, but a new info view is built every time and replaces
        // the earlier entry in views; it is added at index 0 and returned as the page key.
        MapFieldAdapter adapter = adapters.get(position);
        if (adapter == null)
        {
            adapter = new MapFieldAdapter(fragment.getActivity(), InfoDialogFragment.getRecord(this.fragment).layer, InfoDialogFragment.getRecord(this.fragment).records.get(position), this.fragment);
            adapters.put(position, adapter);
        }
        final ElementInfoView infoView = ZWSElementInfoView_.build(this.fragment.getActivity(), InfoDialogFragment.getRecord(this.fragment), adapter, InfoDialogFragment.getSelectedQuery(this.fragment));
        views.put(position, infoView);
        infoView.fieldsList.setOnScrollListener(new KeyboardHideScrollListener(this));
        infoView.fieldsList.setAdapter(adapter);
        ((ViewPager) view).addView(infoView, 0);
        ListenerRegistry.INSTANCE.listenerTypes.addListener(infoView);
        return infoView;
    }
}
