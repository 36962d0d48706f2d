/*
 * Captures a view and a Uri at construction, so that AudioFieldView_.callPlayUri(view, uri) runs
 * with exactly those two values whenever run() is called later.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.net.Uri;

public class AudioFieldUriRunnable
        implements Runnable {

    public final Uri uri;

    public final AudioFieldView_ view;

    public AudioFieldUriRunnable(AudioFieldView_ view, Uri uri) {
        this.view = view;
        this.uri = uri;
    }

    @Override
    public void run() {
        AudioFieldView_.callPlayUri(this.view, uri);
    }

}
