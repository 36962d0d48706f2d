package ru.com.fendania.zulumobile;

// Edit modes for input elements
public enum EditMode {
    Add,
    Set;

    /**
     * Returns a new array on every call, so callers may modify it.
     */
    public static EditMode[] allModes() {
        return new EditMode[]{Add, Set};
    }
}
