/*
 * Relays each text change in the watched field to the owner's onPasswordChanged, passing no text,
 * so the owner must read the field itself. The before and after callbacks do nothing, so the owner
 * is notified once per edit.
 */
package ru.com.fendania.zulumobile.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

public class PasswordTextWatcher implements TextWatcher {

    public final ServerUrlLoginPassword_ owner;

    public PasswordTextWatcher(ServerUrlLoginPassword_ owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.onPasswordChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
