/*
 * Sets up the unlock screen over UnlockAppFragment. onCreateView keeps the base view or inflates
 * unlock_app. onViewCreated binds the unlock button and the password field, hooks up their click
 * and text-change handlers, and then resets the state.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.com.fendania.zulumobile.R;

/**
 * Companion of UnlockAppFragment: inflates unlock_app, binds the password field and the unlock
 * button with their listeners, then resets the state.
 */
public final class UnlockAppFragment2 extends UnlockAppFragment {
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view wins; unlock_app is inflated only when the base returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.unlock_app, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Neither lookup is null-checked, so the layout must contain both ids, or the listener
        // calls below throw a NullPointerException.
        unlockButton = view.findViewById(R.id.unlockButton);
        passwordField = view.findViewById(R.id.confirm_password);
        unlockButton.setOnClickListener(v -> onUnlockClick());
        passwordField.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                onPasswordChanged();
            }
        });
        // Runs after the listeners are attached, so any text it changes in the password field
        // reaches onPasswordChanged.
        resetState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }
}
