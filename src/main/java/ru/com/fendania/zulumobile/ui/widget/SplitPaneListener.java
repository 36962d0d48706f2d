package ru.com.fendania.zulumobile.ui.widget;

/**
 * Gets notified by a split pane layout.
 */
public interface SplitPaneListener {

    /**
     * @param layout The split layout instance.
     */
    void onSplitPaneChanged(SplitPaneLayout layout, boolean tablet);

}
