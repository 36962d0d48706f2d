/*
 * Names the three login form fields: Url, Username and Password.
 */
package ru.com.fendania.zulumobile.ui.widget;

public enum LoginField {
    Url,
    Username,
    Password;
}
