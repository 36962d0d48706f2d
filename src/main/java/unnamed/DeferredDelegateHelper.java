/*
 * Defers lifecycle work until a presenter exists, since the presenter is created asynchronously
 * through startPresenter. While presenter is null, operations that need it are appended to
 * pending, bundles passed with them are merged into savedState, and startPresenter is called again
 * with presenterHolder. Once presenter is set, queued-style calls run at once. Simple callbacks
 * such as onResume forward straight to the presenter, or without one trim pending by a phase
 * threshold. Static accessors let code outside the instance set and read presenter, pending and
 * savedState.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.LinkedList;

@PublicApi
public abstract class DeferredDelegateHelper<T extends DelegateLifecycle> {

    @PublicApi
    public abstract void startPresenter(CompletionListener<T> listener);

    public T presenter;
    /**
     * One holder per helper; it is passed to startPresenter on every queueOperation call made
     * while no presenter exists. The double cast goes through the raw type to satisfy the generic
     * field.
     */
    public final CompletionListener<T> presenterHolder = (CompletionListener<T>) (CompletionListener) new CompletionDispatcher(this);
    /** Operations waiting until the presenter is created. */
    public LinkedList<BufferConsumer> pending;
    /**
     * Merged copy of the bundles given to queueOperation while the presenter was absent;
     * onSaveInstanceState writes it back in that case.
     */
    @Nullable
    public Bundle savedState;

    /**
     * Stores the presenter and returns that same value, so a caller can assign and use it in one
     * expression.
     */
    public static DelegateLifecycle setPresenter(DeferredDelegateHelper helper, DelegateLifecycle presenter) {
        helper.presenter = presenter;
        return presenter;
    }

    /**
     * The bundle argument is ignored; the field is always cleared and null returned.
     */
    public static Bundle clearSavedState(DeferredDelegateHelper helper, Bundle bundle) {
        helper.savedState = null;
        return null;
    }

    public static LinkedList getPending(DeferredDelegateHelper helper) {
        return helper.pending;
    }

    public static DelegateLifecycle presenterOf(DeferredDelegateHelper helper) {
        return helper.presenter;
    }

    /** Returns the presenter instance of the delegate. */
    @PublicApi
    public T getPresenter() {
        return presenter;
    }

    @PublicApi
    public void addErrorView(FrameLayout container) {
        showErrorLayout(container);
    }

    @PublicApi
    public DeferredDelegateHelper() {
    }

    @PublicApi
    public void onCreate(final Bundle savedInstanceState) {
        queueOperation(savedInstanceState, new CreateOperation(this, savedInstanceState));
    }

    @PublicApi
    public View createView(
            LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        final FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        queueOperation(bundle, new CreateViewOperation(this, frameLayout, inflater, container, bundle));
        // Checked after queueing, so the error view is added only if presenter is still null at
        // that point.
        if (presenter == null) {
            addErrorView(frameLayout);
        }
        return frameLayout;
    }

    @PublicApi
    public void onResume() {
        if (presenter != null) {
            presenter.onResume();
        } else {
            // Without a presenter, trailing queued operations whose getSize() is at least 1 are
            // dropped. onPause, onStop and onStart use thresholds 2, 4 and 5.
            unwindStack(1);
        }
    }

    @PublicApi
    public void onPause() {
        if (presenter != null) {
            presenter.onPause();
        } else {
            unwindStack(2);
        }
    }

    @PublicApi
    public void onActivityCreated(final Activity activity, final Bundle bundle,
                                  final Bundle bundle1) {
        queueOperation(bundle1, new ActivityCreatedOperation(this, activity, bundle, bundle1));
    }

    @PublicApi
    public void onLowMemory() {
        if (presenter != null) {
            presenter.onLowMemory();
        }
    }

    @PublicApi
    public void onStart() {
        if (presenter != null) {
            presenter.onStart();
        } else {
            unwindStack(5);
        }
    }

    @PublicApi
    public void onDestroy() {
        // Null bundle, so nothing is merged into savedState for this operation.
        queueOperation(null, new ResumeDispatcher(this));
    }

    @PublicApi
    public void onSaveInstanceState(Bundle bundle) {
        if (presenter != null) {
            presenter.onSaveInstanceState(bundle);
        } else {
            // Keeps state gathered before the presenter existed, so saving in that window does not
            // lose it.
            if (savedState != null) {
                bundle.putAll(savedState);
            }
        }
    }

    @PublicApi
    public void onDestroyView() {
        queueOperation(null, new DestroyViewOperation(this));
    }

    @PublicApi
    public void onStop() {
        if (presenter != null) {
            presenter.onStop();
        } else {
            unwindStack(4);
        }
    }

    /**
     * Removes only from the tail and stops at the first entry below the threshold. Example: sizes
     * [0,2,1,3] with threshold 2 drop 3, then stop at 1, leaving [0,2,1].
     */
    public final void unwindStack(int maxBundledPhase) {
        while (!pending.isEmpty() && pending.getLast().getSize() >= maxBundledPhase) {
            pending.removeLast();
        }
    }

    /**
     * Runs the operation immediately when a presenter exists. Otherwise it creates the list
     * lazily, appends the operation, and merges the bundle. It then calls startPresenter on each
     * such call, so repeated calls before creation request it repeatedly.
     */
    public final void queueOperation(@Nullable Bundle saved,
                                     BufferConsumer operation) {
        if (presenter != null) {
            operation.accept(presenter);
            return;
        }
        if (pending == null) {
            pending = new LinkedList<BufferConsumer>();
        }
        pending.add(operation);
        if (saved != null) {
            if (savedState == null) {
                // The first bundle is cloned, so later changes to the caller's bundle do not reach
                // savedState. Later bundles are merged with putAll, and repeated keys take the
                // newer value.
                savedState = (Bundle) saved.clone();
            } else {
                savedState.putAll(saved);
            }
        }
        startPresenter(presenterHolder);
    }

    /**
     * Builds a vertical layout showing the message for the current availability status, taken from
     * ClientOptions and ErrorTexts. A button labelled with the action text is added only when a
     * resolution intent exists, and clicking it goes to ResolveClickListener.
     */
    @PublicApi
    public static void showErrorLayout(FrameLayout frameLayout) {
        ClientOptions w = ClientOptions.getInstance();
        Context context = frameLayout.getContext();
        int status = w.checkAvailability(context);
        String errorMessage = ErrorTexts.getMessage(context, status);
        String errorTitle = ErrorTexts.getActionLabel(context, status);
        LinearLayout layout = new LinearLayout(frameLayout.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        frameLayout.addView(layout);
        TextView message = new TextView(frameLayout.getContext());
        message.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        message.setText(errorMessage);
        layout.addView(message);
        Intent intent = w.getResolutionIntent(context, status, null);
        if (intent != null) {
            Button resolve = new Button(context);
            resolve.setId(android.R.id.button1);
            resolve.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            resolve.setText(errorTitle);
            layout.addView(resolve);
            resolve.setOnClickListener(new ResolveClickListener(context, intent));
        }
    }
}
