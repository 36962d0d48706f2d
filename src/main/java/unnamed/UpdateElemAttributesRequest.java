/*
 * Builds the UpdateElemAttributes command for the selected layer. It sends an Element with the
 * query's display name, one Key child for each key field and one Field child for each changed
 * editable field. Success requires a non-negative result code and HTTP status 200. The callback
 * gets the result and the query's sys name.
 */
package unnamed;

import org.w3c.dom.Element;

public class UpdateElemAttributesRequest extends BaseLayerRequest {

    public final BooleanStringCallback callback;
    public final ParamSet query;

    public UpdateElemAttributesRequest(ApiContext ac, BooleanStringCallback cb, MapPoint pt0, ParamSet qry) {
        super(ac, pt0, "UpdateElemAttributes");
        callback = cb;
        query = qry;
    }

    @Override
    public void doCallback(boolean result) {
        super.doCallback(result);
        if (callback != null)
            callback.onResult(result, query.getSysName());
    }

    @Override
    public boolean isSuccess() {
        return resultCode >= 0 && statusCode == 200;
    }

    @Override
    public void fillCommand(Element elem) {
        addTextChild(elem, "Layer", mapPoint.getSelectedLayer());
        Element chElem = addChild(elem, "Element");
        addTextChild(chElem, "QueryName", query.getDisplayName());
        // Key fields are sent with their original values, to identify which element gets updated.
        for (FormField fld : query.entries)
            if (fld.isKey()) {
                Element keyElem = addChild(chElem, "Key");
                addCdataChild(keyElem, "Name", StringUtils.nullToEmpty(fld.getName()));
                addCdataChild(keyElem, "Value", StringUtils.nullToEmpty(fld.getValue()));
            }
        // A field is sent when its edited value differs from the original, with null read as
        // empty. It is skipped when its name equals its value and the edit is empty. It must also
        // be non-null, not a key and not read-only. For example, a value of "5" edited to "7"
        // sends 7, and a null edit sends nothing.
        for (FormField fld : query.entries)
            if (!StringUtils.nullToEmpty(fld.getEditedValue()).equals(StringUtils.nullToEmpty(fld.getValue())) &&
                    !(StringUtils.nullToEmpty(fld.getName()).equals(StringUtils.nullToEmpty(fld.getValue())) &&
                            StringUtils.isEmpty(fld.getEditedValue())))
                if (fld.getEditedValue() != null && !fld.isKey() && !fld.isReadOnly()) {
                    Element fldElem = addChild(chElem, "Field");
                    addCdataChild(fldElem, "Name", StringUtils.nullToEmpty(fld.getName()));
                    addCdataChild(fldElem, "Value", StringUtils.nullToEmpty(fld.getEditedValue()));
                }
    }

}
