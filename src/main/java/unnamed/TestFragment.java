/*
 * Fragment that, during onCreate, makes its own ComponentScope current and registers itself with
 * it. It falls back to inflating fragment_test, notifies the scope once the view exists, and keeps
 * the view in contentView for lookups until the view is destroyed. bindViews takes the result text
 * view and makes the scan button start a QR scan.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.com.fendania.zulumobile.R;

/**
 * Companion of QrTestFragment: inflates fragment_test, binds its result view and the scan button.
 */
public final class TestFragment extends QrTestFragment implements ViewFinder, HostLifecycle {
    public View contentView;
    public final ComponentScope scope = new ComponentScope();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's scope is current only while it registers and the base onCreate runs.
        ComponentScope previous = ComponentScope.swap(scope);
        ComponentScope.register(this);
        super.onCreate(savedInstanceState);
        ComponentScope.swap(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the base class is used as it is. Otherwise the layout is inflated
        // without attaching, which leaves attaching to the fragment manager.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_test, container, false);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scope.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that lookups made after the view is gone return null instead of reaching the
        // old view.
        contentView = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        resultView = (TextView) finder.internalFindViewById(R.id.testTextView);
        View scanButton = finder.internalFindViewById(R.id.qrScanButton);
        // A layout without the scan button is accepted, and no listener is set.
        if (scanButton != null) {
            scanButton.setOnClickListener(v -> startQrScan());
        }
    }
}
