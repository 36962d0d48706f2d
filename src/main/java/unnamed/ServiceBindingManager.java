package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;

/**
 * Binds and unbinds services through a shared manager instance.
 *
 * @see #getInstance
 */
@PublicApi
public abstract class ServiceBindingManager {
    /**
     * Mutable and static; a change affects every later bind and unbind done through the
     * default-flag methods.
     */
    public static int DEFAULT_BIND_FLAGS = 129;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    public static ServiceBindingManager instance;
    public static final Object LOCK = new Object();

    /**
     * @return the flags used when binding or unbinding a service
     */
    @PublicApi
    public static int getDefaultBindFlags() {
        return DEFAULT_BIND_FLAGS;
    }

    /**
     * Returns the shared manager, creating it on first use.
     *
     * @param context used to get the application context
     * @return ServiceBindingManager
     */
    @PublicApi
    public static ServiceBindingManager getInstance(Context context) {
        // The lock covers both the check and the creation, so only one manager is ever created.
        synchronized (LOCK) {
            if (instance==null) {
                // Keeps the application context, so the caller's own context is not retained.
                instance = new ServiceBindingManagerImpl(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Binds to the service with the given component.
     *
     * @param component service component to interact with
     * @param conn interaction listener
     * @param reason passed on to the binding
     * @return true if connected
     */
    @PublicApi
    public boolean bindComponentService(ComponentName component, ServiceConnection conn, String reason) {
        // Component and package variants both use the current default flags.
        return bindServiceInternal(new ServiceBindingInfo(component, getDefaultBindFlags()), conn, reason);
    }

    /**
     * Binds to a service by a string identification.
     *
     * @param packageName service identification
     * @param conn interaction listener
     * @param reason passed on to the binding
     * @return true if connected
     */
    @PublicApi
    public boolean bindPackageService (String packageName, ServiceConnection conn, String reason) {
        return bindServiceInternal(new ServiceBindingInfo(packageName, getDefaultBindFlags()), conn, reason);
    }

    /**
     * Unbinds the service with the given component.
     *
     * @param component service component to interact with
     * @param conn interaction listener
     * @param reason passed on to the unbinding
     */
    @PublicApi
    public void unbindComponentService (ComponentName component, ServiceConnection conn, String reason) {
        // Builds a fresh binding description with the current default flags, not the flags used
        // when binding.
        unbindServiceInternal(new ServiceBindingInfo(component, getDefaultBindFlags()), conn, reason);
    }

    /**
     * Unbinds a service by a string identification.
     *
     * @param packageName service identification
     * @param conn interaction listener
     * @param reason passed on to the unbinding
     */
    @PublicApi
    public void unbindPackageService (String packageName, ServiceConnection conn, String reason) {
        unbindServiceInternal(new ServiceBindingInfo(packageName, getDefaultBindFlags()), conn, reason);
    }

    /**
     * Unbinds a service described by the given parameter set.
     *
     * @param conn interaction listener
     * @param reason passed on to the unbinding
     */
    public final void unbindServiceInfo(String sPackage, String sClassName, int sFlags, ServiceConnection conn, String reason, boolean flag) {
        // Unlike the other unbind methods, this one uses the caller's flags instead of the
        // defaults.
        unbindServiceInternal(new ServiceBindingInfo(sPackage, sClassName, sFlags, flag), conn, reason);
    }

    /**
     * @param info service identification
     * @param conn interaction listener
     * @param reason passed on to the binding
     * @return true if connected
     *
     * @see #unbindServiceInternal
     */
    public abstract boolean bindServiceInternal(ServiceBindingInfo info, ServiceConnection conn, String reason);

    /**
     * @param info      service identification
     * @param conn      interaction listener
     * @param reason    passed on to the unbinding
     *
     * @see #bindServiceInternal
     */
    public abstract void unbindServiceInternal(ServiceBindingInfo info, ServiceConnection conn, String reason);
}
