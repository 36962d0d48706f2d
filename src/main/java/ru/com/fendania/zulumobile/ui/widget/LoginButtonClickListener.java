/*
 * Forwards every click on the view it is attached to straight to the owner's onLoginClick, keeping
 * no state of its own.
 */
package ru.com.fendania.zulumobile.ui.widget;

import android.view.View;

public class LoginButtonClickListener implements android.view.View.OnClickListener {

    public final ServerUrlLoginPassword_ owner;

    public LoginButtonClickListener(ServerUrlLoginPassword_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onLoginClick();
    }
}
