package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.location.GeofencingRequest;

import java.util.List;

/**
 * Класс с методами по добавлению и удалению геоплощадок
 */
public class GeofenceClient extends GoogleApi<Api.ApiOptions.NoOptions> {

    /**
     * Создаёт объект
     *
     * @param context контекст активити-владельца
     */
    public GeofenceClient(@NonNull Context context) {
        // No API options and default settings.
        super(context, LocationServices.API, null, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    /**
     * Создаёт объект
     *
     * @param activity активити-владелец
     */
    public GeofenceClient(@NonNull Activity activity) {
        super(activity, LocationServices.API, null, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    /**
     * Удаляет геоплощадки, указанные с помощью {@link PendingIntent}
     *
     * @param pendingIntent {@link PendingIntent}
     * @return задание {@link Task <Void>}
     */
    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        // Removes every geofence registered with this PendingIntent.
        return doWrite(TaskApiCall.newBuilder()
                .run(new RemoveGeofencesByIntentCall(pendingIntent))
                .build());
    }

    /**
     * Удаляет геоплощадки по указанному списку идентификаторов
     *
     * @param geofenceRequestIds список идентификаторов
     * @return задание {@link Task <Void>}
     */
    public Task<Void> removeGeofencesByIds(List<String> geofenceRequestIds) {
        // Only geofences whose request ids appear in the list are removed.
        return doWrite(TaskApiCall.newBuilder()
                .run(new RemoveGeofencesByIdsCall(geofenceRequestIds))
                .build());
    }

    /**
     * Добавляет геоплощадки
     *
     * @param geofencingRequest данные о геоплощадках
     * @param pendingIntent     {@link PendingIntent}
     * @return задание {@link Task<Void>}
     */
    @RequiresPermission("android.permission.ACCESS_FINE_LOCATION")
    public Task<Void> addGeofences(GeofencingRequest geofencingRequest, PendingIntent pendingIntent) {
        // Fine location permission must be granted before this call. The returned task reports
        // success or failure asynchronously.
        final TaskApiCall task = TaskApiCall.newBuilder()
                .run(new AddGeofencesCall(geofencingRequest, pendingIntent))
                .build();
        return doWrite(task);
    }
}
