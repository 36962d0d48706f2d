/*
 * Callback contract exposing a cause code, an optional list of Google Play services scopes and a
 * Bundle of extras.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Scope;

import java.util.List;

public interface ClientCallbacks {
    @Keep
    public static final int CAUSE_CODE_1 = 1;
    @Keep
    public static final int CAUSE_CODE_3 = 3;

    @Keep
    int getCauseCode();

    @Nullable
    @Keep
    List<Scope> getScopes();

    @Keep
    Bundle getExtras();
}
