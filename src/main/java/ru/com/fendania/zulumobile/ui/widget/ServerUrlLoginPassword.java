package ru.com.fendania.zulumobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import ru.com.fendania.zulumobile.R;

/**
 * Three fields for a server: its URL, the login and the password. The listener hears which field
 * the user is working in. Use ServerUrlLoginPassword_ (in layouts and through build), which
 * inflates server_url_login_password and binds the fields.
 */
@EViewGroup(resName = "server_url_login_password")
public class ServerUrlLoginPassword extends LinearLayout {

    @ViewById(resName = "serverUrlEdit")
    public EditText serverUrlEdit;

    @ViewById(resName = "loginEdit")
    public EditText loginEdit;

    @ViewById(resName = "passwordEdit")
    public EditText passwordEdit;

    public LoginFieldListener listener;
    /** False when the layout marks the fields as fixed (sulp_editable="false"). */
    public boolean editable = true;
    public boolean readOnly;

    public ServerUrlLoginPassword(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ServerUrlLoginPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ServerUrlLoginPassword);
            editable = a.getBoolean(R.styleable.ServerUrlLoginPassword_sulp_editable, true);
            a.recycle();
        }
    }

    public void setListener(LoginFieldListener listener) {
        this.listener = listener;
    }

    private static String textOf(EditText edit) {
        return edit == null ? "" : edit.getText().toString().trim();
    }

    /** The URL as typed, trimmed. */
    public String getUrl() {
        return textOf(serverUrlEdit);
    }

    /**
     * With normalize, a URL typed without a scheme gets "http://" in front.
     */
    public String getUrl(boolean normalize) {
        String url = getUrl();
        if (normalize && !url.isEmpty() && !url.contains("://")) {
            url = "http://" + url;
        }
        return url;
    }

    /** The URL requests go to (normalized). */
    public String getServerUrl() {
        return getUrl(true);
    }

    public String getUsername() {
        return textOf(loginEdit);
    }

    public String getLogin() {
        return getUsername();
    }

    public String getPassword() {
        return passwordEdit == null ? "" : passwordEdit.getText().toString();
    }

    public void setUrl(String url) {
        serverUrlEdit.setText(url == null ? "" : url);
    }

    public void setUsername(String username) {
        loginEdit.setText(username == null ? "" : username);
    }

    public void setPassword(String password) {
        passwordEdit.setText(password == null ? "" : password);
    }

    public void clearFields() {
        setUrl("");
        setUsername("");
        setPassword("");
    }

    /** Writes the normalized URL back into its field, so the user sees what will be used. */
    public void commitInput() {
        String url = getUrl(true);
        if (!url.equals(serverUrlEdit.getText().toString())) {
            serverUrlEdit.setText(url);
        }
    }

    /**
     * Commits the input and tells whether a URL is present; the URL field shows an error when not.
     */
    public boolean validate() {
        commitInput();
        boolean valid = !getUrl().isEmpty();
        serverUrlEdit.setError(valid ? null : getContext().getString(R.string.server_url_required));
        return valid;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        for (EditText edit : new EditText[]{serverUrlEdit, loginEdit, passwordEdit}) {
            if (edit != null) {
                edit.setFocusable(!readOnly);
                edit.setFocusableInTouchMode(!readOnly);
                edit.setCursorVisible(!readOnly);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (EditText edit : new EditText[]{serverUrlEdit, loginEdit, passwordEdit}) {
            if (edit != null) {
                edit.setEnabled(enabled);
            }
        }
    }

    private void fieldSelected(LoginField field) {
        if (listener != null) {
            listener.onFieldSelected(field);
        }
    }

    public void onServerUrlChanged() {
        fieldSelected(LoginField.Url);
    }

    public void onUsernameChanged() {
        fieldSelected(LoginField.Username);
    }

    public void onPasswordChanged() {
        fieldSelected(LoginField.Password);
    }

    /** A tap on the login field. */
    public void onLoginClick() {
        fieldSelected(LoginField.Username);
    }
}
