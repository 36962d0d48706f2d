/*
 * Runnable that, each time it runs, calls the static TypeSelectionPanel_.callSuperUpdateViews for
 * the panel captured at construction.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

public class TypeSelectionRefreshTask implements Runnable {
    public final TypeSelectionPanel_ panel;

    public TypeSelectionRefreshTask(TypeSelectionPanel_ typeSelectionPanel) {
        this.panel = typeSelectionPanel;
    }

    @Override
    public void run() {
        TypeSelectionPanel_.callSuperUpdateViews(this.panel);
    }
}
