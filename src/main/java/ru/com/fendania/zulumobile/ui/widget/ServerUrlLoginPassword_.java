/*
 * The first onFinishInflate inflates the layout into this view and then notifies viewNotifier.
 * bindViews fills the three EditText fields, attaches a text watcher to each and adds a click
 * listener to the login field. Construction and inflation are separate steps, so build calls
 * onFinishInflate itself, while a view made from a layout gets that call from the inflater.
 */
package ru.com.fendania.zulumobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.ViewFinder;

/**
 * Inflates server_url_login_password into the ServerUrlLoginPassword and binds its fields and
 * their listeners. Layouts name this class; code uses build.
 */
public final class ServerUrlLoginPassword_
        extends ServerUrlLoginPassword
        implements ViewFinder, HostLifecycle {

    /**
     * Guards onFinishInflate so the layout is inflated into this view only once, whichever caller
     * reaches it first.
     */
    public boolean inflated = false;
    public final ComponentScope viewNotifier = new ComponentScope();

    public ServerUrlLoginPassword_(Context context) {
        super(context);
        injectViews();
    }

    public ServerUrlLoginPassword_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectViews();
    }

    /**
     * Code uses this instead of the constructor, because only inflation from a layout calls
     * onFinishInflate on its own.
     */
    public static ServerUrlLoginPassword build(Context context) {
        ServerUrlLoginPassword_ instance = new ServerUrlLoginPassword_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void injectViews() {
        // Registration happens while this view's own viewNotifier is swapped in, and the previous
        // scope is put back right after.
        ComponentScope previousNotifier = ComponentScope.swap(viewNotifier);
        ComponentScope.register(this);
        ComponentScope.swap(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        serverUrlEdit = (EditText) finder.internalFindViewById(R.id.serverUrlEdit);
        loginEdit = (EditText) finder.internalFindViewById(R.id.loginEdit);
        passwordEdit = (EditText) finder.internalFindViewById(R.id.passwordEdit);
        // An id missing from the layout leaves its field null and without listeners; the base
        // class getters then return an empty string for that field.
        if (serverUrlEdit != null) {
            serverUrlEdit.addTextChangedListener(new ServerUrlTextWatcher(this));
        }
        if (loginEdit != null) {
            loginEdit.addTextChangedListener(new UsernameTextWatcher(this));
            loginEdit.setOnClickListener(new LoginButtonClickListener(this));
        }
        if (passwordEdit != null) {
            passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
        }
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.server_url_login_password, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
