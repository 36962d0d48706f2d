/*
 * Callback interface that hands one selected Uri to its implementer.
 */
package ru.com.fendania.zulumobile;

import android.net.Uri;

public interface UriCallback {
    void onUriSelected(Uri uri);
}
