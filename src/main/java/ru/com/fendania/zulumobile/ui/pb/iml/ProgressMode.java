package ru.com.fendania.zulumobile.ui.pb.iml;

/**
 * The Enum ProgressMode.
 * <p>
 * The progress mode of an {@link ActionProcessButton}.
 */
public enum ProgressMode {
    
    /**
     * The PROGRESS progress mode indicate a progress mode. 
     * The progress is being defined by the progress counter that is being set.
     */
    PROGRESS,
    
    /**
     * The ENDLESS progress mode, which is the default mode.
     * This mode is the mode that draw the circular indeterminate progress and
     * not the progress determined.
     */
    ENDLESS
}
