/*
 * Reports whether an operation succeeded, with a message; detailed logs may be null.
 */
package ru.com.fendania.zulumobile;

import androidx.annotation.Nullable;

public interface StatusCallback {
    void onResult(boolean success, String message, @Nullable String detailedLogs);
}
