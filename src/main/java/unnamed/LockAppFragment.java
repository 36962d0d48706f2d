/*
 * Fragment for the app lock screen that also serves as its own view finder and instance registry.
 * onCreate makes the fragment's ComponentScope current while it registers the fragment and runs
 * the base onCreate. onCreateView keeps the root view and inflates lock_app when the base class
 * supplies none, and onViewCreated tells the scope that the view changed. bindViews pulls the
 * progress bar, strength label, button and two password fields through a ViewFinder, wires their
 * listeners and refreshes the state.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.com.fendania.zulumobile.R;

public final class LockAppFragment extends BaseFragment implements HostLifecycle, ViewFinder, Bindable {
    public View rootView;
    public final Map<Class<?>, Object> providers = new HashMap<>();
    public final ComponentScope scope = new ComponentScope();

    public static FragmentFactory createBuilder() {
        return new FragmentFactory();
    }

    /**
     * outState is not used; the method only registers this fragment with ComponentScope.
     */
    private void injectMembers(Bundle outState) {
        ComponentScope.register(this);
    }

    @Override
    public <T> void putInstance(Class<T> key, T provider) {
        // One instance is kept per class key, and putting the same key again replaces the earlier
        // instance.
        this.providers.put(key, provider);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView rootView is null, so every lookup returns
        // null.
        View it = this.rootView;
        return it == null ? null : it.findViewById(id);
    }

    @Override
    public <T> T getInstance(Class<T> key) {
        return (T) this.providers.get(key);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        this.progressBar = (ProgressBar) finder.internalFindViewById(R.id.progressBar);
        this.passwordStrength = (TextView) finder.internalFindViewById(R.id.password_strength);
        this.lockButton = (Button) finder.internalFindViewById(R.id.lockButton);
        this.lockPassword = (EditText) finder.internalFindViewById(R.id.lock_password);
        this.confirmPassword = (EditText) finder.internalFindViewById(R.id.confirm_password);
        // A lookup may return null, for example when the layout lacks the id, so listeners are
        // attached only to views that were found.
        View button = this.lockButton;
        if (button != null) {
            button.setOnClickListener(new LockButtonClickListener(this));
        }
        TextView confirmField = (TextView) finder.internalFindViewById(R.id.confirm_password);
        if (confirmField != null) {
            confirmField.addTextChangedListener(new ConfirmPasswordWatcher(this));
        }
        TextView passwordField = (TextView) finder.internalFindViewById(R.id.lock_password);
        if (passwordField != null) {
            passwordField.addTextChangedListener(new LockPasswordWatcher(this));
        }
        refreshState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous scope is saved and put back after super.onCreate, so this fragment's scope
        // is current only during registration and base creation.
        ComponentScope previous = ComponentScope.swap(this.scope);
        injectMembers(savedInstanceState);
        super.onCreate(savedInstanceState);
        ComponentScope.swap(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            // attachToRoot is false because the container only supplies layout parameters; the
            // view is added to it later by the fragment machinery.
            this.rootView = inflater.inflate(R.layout.lock_app, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references frees the old view hierarchy and makes internalFindViewById return
        // null.
        this.rootView = null;
        this.progressBar = null;
        this.passwordStrength = null;
        this.lockButton = null;
        this.lockPassword = null;
        this.confirmPassword = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.scope.notifyViewChanged(this);
    }
}
