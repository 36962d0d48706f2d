package unnamed;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

/**
 * Команда создания объекта на сервере
 */
public abstract class CreateObjectCommand extends ElementRequest {
    public final List<List<Location>> coordinateLists = new ArrayList<>();
    public final double scale;
    public final ItemInfo layerType;
    public final boolean ignoreErrors;
    /** The id the server gave the new object: its RetVal (an error code when negative). */
    public int objectId;

    public CreateObjectCommand(ApiContext context, AddSymbolCallback callback, MapPoint layer, String command,
                               List<List<Location>> coordinateLists, double scale, ItemInfo layerType, boolean ignoreErrors) {
        super(context, callback, layer, command);
        // Copies the caller's outer list, so later changes to it do not reach this command. The
        // inner location lists are still shared.
        this.coordinateLists.addAll(coordinateLists);
        this.layerType = layerType;
        this.scale = scale;
        this.ignoreErrors = ignoreErrors;
    }

    /**
     * Обработка результата запроса
     *
     * @param success Успешность запроса
     */
    @Override
    public void doCallback(boolean success) {
        super.doCallback(success);
        if (dataSource != null) {
            List<String> ids = new ArrayList<>();
            // The data source always receives exactly one id, objectId as text.
            ids.add(objectId + "");
            dataSource.onResult(success, coordinateLists, ids);
        }

        // A snackbar is shown on both outcomes. The failure message includes objectId.
        if (success)
            // Успешное создание
            MainActivity.instance.showInfoSnackbarRes(R.string.zws_create_object_success);
        else
            // Ошибка создания
            MainActivity.instance.showErrorSnackbarAction(MainActivity.instance.getString(R.string.zws_create_object_failed, objectId), 0);
    }

    /**
     * The server answers a create command with the new object's id as RetVal.
     */
    @Override
    public void onResponseParsed() {
        objectId = resultCode;
    }

    /**
     * Заполнение элемента запроса данными объекта
     *
     * @param data Элемент запроса
     */
    @Override
    public void fillCommand(Element data) {
        addTextChild(data, "Layer", mapPoint.getSelectedLayer());
        // Locations are sent as EPSG:4326 degrees.
        addTextChild(data, "CRS", "EPSG:4326");
        addCoordinateLists(data, coordinateLists);
        addDoubleChild(data, "Scale", scale);

        addTextChild(data, "TypeID", layerType.getTypeId());
        addIntChild(data, "ModeNum", layerType.getModeNum());
    }
}
