package ru.com.fendania.zulumobile.listeners;

/**
 * Implementations must handle both calls, because the interface has two abstract methods.
 */
public interface Listeners$FloatingDialogListener {
    void onHideFloatingDialog();

    void onShowFloatingDialog(Object content);
}
