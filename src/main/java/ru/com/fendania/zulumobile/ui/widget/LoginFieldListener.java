/*
 * Callback interface that receives the LoginField reported as newly focused.
 */
package ru.com.fendania.zulumobile.ui.widget;

public interface LoginFieldListener {
    void onFieldSelected(LoginField newFocusedField);
}
