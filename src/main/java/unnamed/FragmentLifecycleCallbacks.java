/*
 * Declares a contract for receiving a fragment's lifecycle events, from inflation and creation
 * through view creation, start, resume, pause, stop, state saving and teardown, plus a low-memory
 * notice. Only onCreateView returns a value, the View built from the given inflater and container;
 * every other callback is void.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@PublicApi
public interface FragmentLifecycleCallbacks {

    @PublicApi
    void onInflate(Activity activity, Bundle attrs, Bundle savedInstanceState);

    @PublicApi
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @PublicApi
    void onSaveInstanceState(Bundle outState);

    @PublicApi
    void onDestroy();

    @PublicApi
    void onPause();

    @PublicApi
    void onStop();

    @PublicApi
    void onCreate(Bundle savedInstanceState);

    @PublicApi
    void onDestroyView();

    @PublicApi
    void onLowMemory();

    @PublicApi
    void onResume();

    @PublicApi
    void onStart();
}
