/*
 * Base for typed helpers that start or stop the Android service described by the context and
 * intent held in ServiceBase, passing back the platform call's result.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public abstract class ServiceLauncher<I extends ServiceLauncher<I>> extends ServiceBase<I> {
    public ServiceLauncher(Context context, Class<?> cls) {
        super(context, cls);
    }

    public ServiceLauncher(Context context, Intent intent) {
        super(context, intent);
    }

    /**
     * Android's startService gives null when no matching service is found.
     */
    public ComponentName launchService() {
        return mContext.startService(mIntent);
    }

    public boolean shutdownService() {
        return mContext.stopService(mIntent);
    }

}
