/*
 * Base client for a service binding that keeps the client settings, their account and a validated
 * scope set. Every constructor ends in one of two full constructors, one taking a Looper and one a
 * Handler. Each passes the listeners to BaseGmsClient through the wrap methods, then copies the
 * account and stores the scopes that validateScopes accepts from expandScopes. Subclasses may
 * narrow the scopes by overriding expandScopes, but adding a scope makes construction fail.
 */
package unnamed;

import android.accounts.Account;
import android.content.Context;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;

/**
 * Уточненная версия {@link BaseGmsClient}, которая хранит настройки клиента, аккаунт и области доступа.
 * Следует расширять для реализации, специфичной для сервиса.
 *
 * @param <T> The type of IInterface subclass used in this client.
 */
@PublicApi
public abstract class GmsServiceClient<T extends IInterface>
        extends BaseGmsClient<T>
        implements com.google.android.gms.common.api.l, AccountProvider {
    /**
     * Result of validateScopes on the settings' scopes, fixed at construction; it can be smaller
     * than the settings' set when expandScopes drops entries.
     */
    public final Set<Scope> scopes;
    public final ClientSettings2 clientSettings;
    /**
     * Read once from the settings at construction; later values returned by the settings are not
     * reflected here.
     */
    @Nullable
    public final Account account;

    @Marker
    @PublicApi
    public GmsServiceClient(
            Context context,
            Handler handlerThread,
            int connectionCode,
            ClientSettings2 clientSettings) {
        // Handler-based shortcut using ServiceBindingManager.getInstance(context) and the default
        // options, with no listeners.
        this(context, handlerThread, ServiceBindingManager.getInstance(context), ClientOptions.getDefaultOptions(),
                connectionCode, clientSettings, (ConnectionCallbacks2) null, (ConnectionFailedListener3) null);
    }

    @Nullable
    public static ConnectionCallbacks wrapConnectionCallbacks(
            @Nullable ConnectionCallbacks2 connectedListener) {
        // A null listener stays null so the base client gets none; otherwise a forwarder adapts it
        // to the ConnectionCallbacks type the base constructor takes.
        if (connectedListener == null) {
            return null;
        } else {
            return new ConnectionCallbacksForwarder(connectedListener);
        }
    }

    @Nullable
    public static ConnectionFailedListener wrapConnectionFailedListener(
            @Nullable ConnectionFailedListener3 connectionFailedListener) {
        // Same null rule as wrapConnectionCallbacks, for the failure listener.
        if (connectionFailedListener == null) {
            return null;
        } else {
            return new ConnectionFailedListenerForwarder(connectionFailedListener);
        }
    }

    /**
     * The account taken from the client settings, or null if there is none.
     */
    @Nullable
    @Override
    public final Account getAccount() {
        return account;
    }

    /**
     * The validated scopes taken from {@link ClientSettings2#getScopes()}.
     */
    @Override
    @PublicApi
    public final Set<Scope> getScopes() {
        return scopes;
    }

    /**
     * Returns the scopes if the service requires an account, or the empty set if it does not.
     */
    @NonNull
    @Override
    @PublicApi
    public Set<Scope> getRequiredScopes() {
        return requiresAccount() ? scopes : Collections.emptySet();
    }

    @PublicApi
    @Override
    public Feature[] getApiFeatures() {
        // No API features are declared; each call returns a new empty array.
        return new Feature[0];
    }

    @PublicApi
    public final ClientSettings2 getClientSettings() {
        return clientSettings;
    }

    /**
     * Lets subclasses adjust the scopes about to be used.
     * <p>
     * The default implementation returns them unchanged.
     */
    @NonNull
    @PublicApi
    public Set<Scope> expandScopes(@NonNull Set<Scope> scopes) {
        return scopes;
    }

    /**
     * Accepts the result of expandScopes only if each of its scopes was already in the input, so
     * removing is allowed and adding is not. E.g. input {A, B} returning {A} stores {A}, while
     * returning {A, C} throws IllegalStateException. Constructors call this before they return, so
     * an override of expandScopes runs before the subclass's own field initializers and
     * constructor body and must not rely on them.
     */
    public final Set<Scope> validateScopes(@NonNull Set<Scope> scopes) {
        Set<Scope> expandedScopes = expandScopes(scopes);
        for (Scope expandedScope : expandedScopes) {
            if (!scopes.contains(expandedScope)) {
                throw new IllegalStateException(
                        "Expanding scopes is not permitted, use implied scopes instead");
            }
        }
        return expandedScopes;
    }

    @PublicApi
    public GmsServiceClient(
            Context context,
            Looper looper,
            int connectionCode,
            ClientSettings2 clientSettings,
            ConnectionCallbacks2 connectedListener,
            ConnectionFailedListener3 connectionFailedListener) {
        // Unlike the shortcut without listeners, both listeners go through
        // ApiHelper.requireNonNull before reaching the Looper-based full constructor.
        this(
                context,
                looper,
                ServiceBindingManager.getInstance(context),
                ClientOptions.getDefaultOptions(),
                connectionCode,
                clientSettings,
                ApiHelper.requireNonNull(connectedListener),
                ApiHelper.requireNonNull(connectionFailedListener));
    }

    @Deprecated
    @PublicApi
    public GmsServiceClient(
            Context context,
            Looper looper,
            int connectionCode,
            ClientSettings2 clientSettings,
            com.google.android.gms.common.api.v connectedListener,
            com.google.android.gms.common.api.w connectionFailedListener) {
        // The listeners are cast to ConnectionCallbacks2 and ConnectionFailedListener3, so each
        // must implement that type or the cast throws ClassCastException.
        this(
                context,
                looper,
                connectionCode,
                clientSettings,
                (ConnectionCallbacks2) connectedListener,
                (ConnectionFailedListener3) connectionFailedListener);
    }

    @PublicApi
    public GmsServiceClient(
            Context context,
            Looper looper,
            int connectionCode,
            ClientSettings2 clientSettings) {
        // Looper-based shortcut with no listeners, using getInstance(context) and the default
        // options.
        this(
                context, looper, ServiceBindingManager.getInstance(context),
                ClientOptions.getDefaultOptions(),
                connectionCode,
                clientSettings,
                (ConnectionCallbacks2) null,
                (ConnectionFailedListener3) null);
    }

    @Marker
    public GmsServiceClient(
            Context context,
            Looper looper,
            ServiceBindingManager manager,
            ClientOptions options,
            int connectionCode,
            ClientSettings2 clientSettings,
            @Nullable ConnectionCallbacks2 connectedListener,
            @Nullable ConnectionFailedListener3 connectionFailedListener) {
        // clientSettings is dereferenced for its client tag during the base call, so null settings
        // fail there, before any field here is set.
        super(
                context,
                looper,
                manager,
                options,
                connectionCode,
                wrapConnectionCallbacks(connectedListener),
                wrapConnectionFailedListener(connectionFailedListener),
                clientSettings.getClientTag());

        this.clientSettings = clientSettings;
        this.account = clientSettings.getAccount();
        this.scopes = validateScopes(clientSettings.getScopes());
    }

    @Marker
    public GmsServiceClient(
            Context context,
            Looper looper,
            ServiceBindingManager manager,
            ClientOptions options,
            int connectionCode,
            ClientSettings2 clientSettings,
            @Nullable com.google.android.gms.common.api.v connectedListener,
            @Nullable com.google.android.gms.common.api.w connectionFailedListener) {
        // Delegates to the Looper-based full constructor with the same context, looper, manager,
        // options, code and settings.
        this(
                context,
                looper,
                manager,
                options,
                connectionCode,
                clientSettings,
                (ConnectionCallbacks2) null,
                (ConnectionFailedListener3) null);
    }

    @Marker
    public GmsServiceClient(
            Context context,
            Handler handler,
            ServiceBindingManager manager,
            ClientOptions options,
            int connectionCode,
            ClientSettings2 clientSettings,
            @Nullable ConnectionCallbacks2 connectedListener,
            @Nullable ConnectionFailedListener3 connectionFailedListener) {
        // Unlike the Looper-based full constructor, no client tag is passed to the base here.
        super(
                context,
                handler,
                manager,
                options,
                connectionCode,
                wrapConnectionCallbacks(connectedListener),
                wrapConnectionFailedListener(connectionFailedListener));

        // The settings go through ApiHelper.requireNonNull here, whereas the Looper path first
        // touches them through getClientTag() in the base call.
        this.clientSettings = ApiHelper.requireNonNull(clientSettings);
        this.account = clientSettings.getAccount();
        this.scopes = validateScopes(clientSettings.getScopes());
    }

    @Deprecated
    @Marker
    public GmsServiceClient(
            Context context,
            Handler handler,
            ServiceBindingManager manager,
            ClientOptions options,
            int connectionCode,
            ClientSettings2 clientSettings,
            @Nullable com.google.android.gms.common.api.v connectedListener,
            @Nullable com.google.android.gms.common.api.w connectionFailedListener) {
        // Delegates to the Handler-based full constructor with the same context, handler, manager,
        // options, code and settings.
        this(
                context,
                handler,
                manager,
                options,
                connectionCode,
                clientSettings,
                (ConnectionCallbacks2) null,
                (ConnectionFailedListener3) null);
    }
}
