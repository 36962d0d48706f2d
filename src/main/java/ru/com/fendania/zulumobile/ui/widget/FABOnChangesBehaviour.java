package ru.com.fendania.zulumobile.ui.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import unnamed.Toggleable;

/**
 * Keeps a floating action button above snackbars, and lets it be shown again after a snackbar
 * only while its owner reports pending changes (isEnabled).
 */
public class FABOnChangesBehaviour extends CoordinatorLayout.Behavior<FloatingActionButton> {
    public final Toggleable owner;

    public FABOnChangesBehaviour(Toggleable owner) {
        this.owner = owner;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull FloatingActionButton child, @NonNull View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull FloatingActionButton child, @NonNull View dependency) {
        // The button rises with the snackbar, so it is never covered by it.
        float translation = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(translation);
        return true;
    }

    @Override
    public void onDependentViewRemoved(@NonNull CoordinatorLayout parent, @NonNull FloatingActionButton child, @NonNull View dependency) {
        child.setTranslationY(0);
        child.setVisibility(owner.isEnabled() ? View.VISIBLE : View.INVISIBLE);
    }
}
