/*
 * Rebuilds SplitPaneLayout.SavedState objects from a Parcel through their Parcel constructor, and
 * allocates typed arrays of them, as Parcelable.Creator requires.
 */
package ru.com.fendania.zulumobile.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates saved states from parcels.
 */
public class SplitPaneSavedStateCreator implements Parcelable.Creator<SplitPaneLayout.SavedState> {

    /**
     * {@inheritDoc}
     */
    @Override
    public SplitPaneLayout.SavedState createFromParcel(Parcel source) {
        return new SplitPaneLayout.SavedState(source);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SplitPaneLayout.SavedState[] newArray(int size) {
        return new SplitPaneLayout.SavedState[size];
    }

}
