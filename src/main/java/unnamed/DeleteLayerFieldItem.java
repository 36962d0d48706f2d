/*
 * Sends a layer request named "DeleteLayerFieldBlobItem" for one field of a layer record and
 * reports its outcome. fillCommand writes the selected layer, base, type and query identifiers
 * into the command XML, followed by the record's key group, the field name and the given full
 * name. doCallback passes the result to the optional callback and, on failure, shows an error
 * snackbar.
 */
package unnamed;

import org.w3c.dom.Element;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

public class DeleteLayerFieldItem extends BaseLayerRequest {
    public final FormField fieldDescriptor;
    public final String fullName;
    public final BooleanCallback callback;

    public DeleteLayerFieldItem(ApiContext context, BooleanCallback callback, FormField field, String docFullName) {
        super(context, field.layer.layer, "DeleteLayerFieldBlobItem");
        this.fieldDescriptor = field;
        this.fullName = docFullName;
        this.callback = callback;
    }

    @Override
    public void doCallback(boolean success) {
        super.doCallback(success);
        if(callback != null)
            callback.onResult(success);
        if (!success)
            MainActivity.instance.showErrorSnackbarAction(MainActivity.instance.getString(R.string.zws_delete_object_failed, resultCode), 0);
    }

    @Override
    public boolean isSuccess() {
        // Any non-negative result code counts as success, including zero; only negative codes are
        // failures.
        return resultCode >= 0;
    }

    @Override
    public void fillCommand(Element command) {
        addTextChild(command, "Layer", fieldDescriptor.layer.layer.getSelectedLayer());
        addTextChild(command, "BaseID", fieldDescriptor.layer.getBaseId());
        addTextChild(command, "TypeID", fieldDescriptor.layer.getTypeId());
        addTextChild(command, "QueryName", fieldDescriptor.layer.getQueryName());

        Element keys = addChild(command, "Keys");
        // The field's group writes its key values into the Keys element, with this request passed
        // in as the writer.
        fieldDescriptor.group.writeXml(this, keys);
        addTextChild(command, "Field", fieldDescriptor.getName());
        addTextChild(command, "FullName", fullName);
    }
}
