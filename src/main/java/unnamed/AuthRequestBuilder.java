/*
 * Collects the account, client name, rationale, mode and scopes through chainable setters. build
 * then copies them into a ClientSettings2 and fills its other arguments with fixed null, 0 and
 * false values.
 */
package unnamed;

import android.accounts.Account;

import androidx.collection.ArraySet;

import com.google.android.gms.common.api.Scope;

import java.util.Collection;

import javax.annotation.Nullable;

@PublicApi
public final class AuthRequestBuilder {
    @Nullable
    public Account account;
    public String clientName;
    public int flags = 0;
    public AuthMode mode = AuthMode.DEFAULT;
    public String rationale;
    public ArraySet<Scope> scopes;

    @PublicApi
    public final ClientSettings2 build() {
        // scopes is still null here unless addScopes was called, and that null is passed on as it
        // is.
        return new ClientSettings2(this.account, this.scopes, null, 0, null, this.clientName, this.rationale, this.mode, false);
    }

    @PublicApi
    public final AuthRequestBuilder setClientName(String clientName) {
        this.clientName = clientName;
        return this;
    }

    public final AuthRequestBuilder setAccount(@Nullable Account account) {
        this.account = account;
        return this;
    }

    public final AuthRequestBuilder setRationale(String rationale) {
        this.rationale = rationale;
        return this;
    }

    public final AuthRequestBuilder addScopes(Collection<Scope> scopes) {
        // The set is created on first use, and because it is a set, a scope added twice is kept
        // once.
        if (this.scopes == null) {
            this.scopes = new ArraySet<>();
        }
        this.scopes.addAll(scopes);
        return this;
    }
}
