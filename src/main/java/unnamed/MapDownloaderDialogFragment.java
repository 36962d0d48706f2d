/*
 * The view comes from the superclass when it supplies one, and otherwise from inflating the
 * layout. onViewCreated looks up the value views and the cancel button into fields declared by
 * MapDownloaderFragment. It wires the button and calls init only after every field is set.
 * onDestroyView nulls those same fields along with rootView, so the fragment holds no views from a
 * hierarchy that no longer exists. The next onViewCreated binds them again.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.com.fendania.zulumobile.R;

/**
 * Companion of MapDownloaderFragment: inflates tool_map_downloader_dlg, binds the value views and
 * the cancel button, then runs init.
 */
public final class MapDownloaderDialogFragment extends MapDownloaderFragment {
    public View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The superclass gets the first chance to supply the view. The layout is inflated only
        // when it returns null, and the view is not attached to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tool_map_downloader_dlg, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViewById returns null for an id missing from the layout, so any of these fields can
        // be null.
        cancelButton = view.findViewById(R.id.cancelDownload);
        leftValue = view.findViewById(R.id.leftValue);
        topValue = view.findViewById(R.id.topValue);
        rightValue = view.findViewById(R.id.rightValue);
        bottomValue = view.findViewById(R.id.bottomValue);
        zMaxValue = view.findViewById(R.id.zMaxValue);
        currentXValue = view.findViewById(R.id.currentXValue);
        currentYValue = view.findViewById(R.id.currentYValue);
        currentZValue = view.findViewById(R.id.currentZValue);
        totalValue = view.findViewById(R.id.totalValue);
        goodValue = view.findViewById(R.id.goodValue);
        existedValue = view.findViewById(R.id.existedValue);
        badValue = view.findViewById(R.id.badValue);
        remainingValue = view.findViewById(R.id.remainingValue);
        // The cancel button is wired only if the layout has one.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(v -> onCancelClick());
        }
        // init runs last because it reads the fields bound above.
        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view. Clearing these references lets the old hierarchy be
        // freed, and the next onViewCreated sets them again.
        rootView = null;
        cancelButton = null;
        leftValue = null;
        topValue = null;
        rightValue = null;
        bottomValue = null;
        zMaxValue = null;
        currentXValue = null;
        currentYValue = null;
        currentZValue = null;
        totalValue = null;
        goodValue = null;
        existedValue = null;
        badValue = null;
        remainingValue = null;
    }
}
