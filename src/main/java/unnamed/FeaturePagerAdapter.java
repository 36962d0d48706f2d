package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import ru.com.fendania.zulumobile.core.tasks.rest.RosReestrDataProvider;
import ru.com.fendania.zulumobile.core.tasks.rest.entities.RRFeature;
import ru.com.fendania.zulumobile.fragments.map.objectprop.RRFeatureView;
import ru.com.fendania.zulumobile.fragments.map.objectprop.RRFeatureView_;

/**
 * Pages of the cadastre results dialog: one feature view per found feature, titled with the
 * feature's cadastral number.
 */
public class FeaturePagerAdapter extends PagerAdapter {
    public final RrInfoDialogFragment fragment;

    /**
     * The second argument is unused; callers pass null.
     */
    public FeaturePagerAdapter(RrInfoDialogFragment fragment, Object unused) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return StringUtils.sizeOf(RrInfoDialogFragment.getFeatures(fragment));
    }

    public final RRFeature getFeature(int position) {
        return (RRFeature) RrInfoDialogFragment.getFeatures(fragment).get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RRFeature feature = getFeature(position);
        RRFeatureView view = RRFeatureView_.build(container.getContext(), feature);
        container.addView(view);
        // A search answers with the number and address only; the full attributes are fetched once
        // and shown in the same page.
        RosReestrDataProvider.instance().fetchFullInfo((success, full) -> {
            if (success) {
                TokenizedMainHandler.post(() -> {
                    feature.copyFrom(full);
                    view.populateViews();
                });
            }
        }, feature);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        RRFeature feature = getFeature(position);
        return feature.attrs != null ? feature.attrs.cn : "";
    }
}
