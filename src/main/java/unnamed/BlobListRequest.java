/*
 * Requests the blob list of one layer field from the server and hands the parsed items to a
 * callback. fillCommand writes the layer, base, type, query, key and field elements of the
 * "GetLayerFieldBlobList" command, and onResult turns the "BlobItem" array of the reply into
 * blobItems. That field is the state that isSuccess and doCallback read afterwards.
 */
package unnamed;

import java.util.Arrays;

import org.w3c.dom.Element;

import ru.com.fendania.zulumobile.utils.json.JSONException;

public class BlobListRequest extends ZuluServerTask {

    public final BlobItemsCallback callback;
    public final FormField queryParams;
    /**
     * Null until onResult assigns it; after that it holds only the entries that were read without
     * a JSONException.
     */
    public BlobItem[] blobItems;

    public BlobListRequest(ApiContext apiContext, BlobItemsCallback callback, FormField queryParams) {
        super(apiContext, queryParams.layer.layer, "GetLayerFieldBlobList");
        this.queryParams = queryParams;
        this.callback = callback;
    }

    @Override
    public void doCallback(boolean success) {
        super.doCallback(success);

        // The callback gets whatever blobItems holds at this point, which is null if onResult
        // never assigned it.
        if (callback != null)
            callback.onResult(success, blobItems);
    }

    /**
     * Успешность определяется совместно - положительным статусом и непустым списком данных
     *
     * @return - успешность
     */
    @Override
    public boolean isSuccess() {
        return (resultCode > 0) && StringUtils.isNotEmpty(blobItems);
    }

    @Override
    public void fillCommand(Element cmd) {
        addTextChild(cmd, "Layer", queryParams.layer.layer.getSelectedLayer());
        addTextChild(cmd, "BaseID", queryParams.layer.getBaseId());
        addTextChild(cmd, "TypeID", queryParams.layer.getTypeId());
        addTextChild(cmd, "QueryName", queryParams.layer.getQueryName());
        Element keysElem = addChild(cmd, "Keys");

        // The group writes its key elements into the Keys element just added, using this task's
        // XML helpers.
        queryParams.group.writeXml(this, keysElem);

        addTextChild(cmd, "Field", queryParams.getName());
    }

    @Override
    public void onResult(JsonObject data) {

        JsonArray list = JsonStrings.getArray(data, "BlobItem");

        // Sized for every entry and trimmed below; e.g. 3 entries where the second fails leave
        // count at 2 and a copy holding the first and third.
        blobItems = new BlobItem[StringUtils.size(list)];

        // An entry that raises a JSONException is skipped and reading continues; the array is
        // trimmed to the entries that were read.
        int count = 0;
        for (int index = 0; index < blobItems.length; index++)
            try {
                JsonObject jItem = list.getObject(index);
                // A missing Name or FullName falls back to the placeholder given here; the URL is
                // resolved against the layer's server URL.
                blobItems[count] = new BlobItem(jItem.getString("Name", "<NAME>"), jItem.getString("FullName", "<FULLNAME>"),
                        UrlUtils.resolveUrl(jItem.getString("URL"), queryParams.layer.layer.getServerUrl()));
                count++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        blobItems = Arrays.copyOf(blobItems, count);
    }
}
