/*
 * Builds an XML request for one element of the map point's selected layer, found by id or by code,
 * and retries it with fewer options when the server reports an error. fillCommand turns the flag
 * bits and the optional query map into child elements of the command. onResponseParsed checks
 * resultCode after parsing; to rerun, it clears the cached requestXml and throws
 * RerunTaskException.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

import ru.com.fendania.zulumobile.core.tasks.RerunTaskException;

public class ElementQueryTask extends BookListRequest {
    public final String elementCode;
    public final HashMap<String, String> queryParams;

    public ElementQueryTask(ApiContext context, ElementsCallback listener, MapPoint point, String elementCode, int flags, HashMap<String, String> queryParams) {
        // flag 0x80: elementCode is an element code rather than an element id
        super(context, point, flags, (flags & 0x80) != 0 ? "LayerElemByCode" : "GetElemsByID");
        this.listener = listener;
        this.elementCode = elementCode;
        this.queryParams = queryParams;
    }

    @Override
    public void onResponseParsed() throws RerunTaskException {
        // A -1001 result while attributes were requested clears bit 1 and reruns; the cleared bit
        // also drops the Queries block, and this branch cannot fire twice.
        if (resultCode == -1001 && (flags & 1) != 0) {
            requestXml = null;
            flags &= ~1;
            throw new RerunTaskException();
        }
        // Any other negative result while queries remain empties the map and reruns; together with
        // the branch above, at most two reruns come from this method.
        if (resultCode < 0 && StringUtils.isNotEmpty(queryParams)) {
            queryParams.clear();
            requestXml = null;
            throw new RerunTaskException();
        }
    }

    /**
     * Bits of flags: 2 geometry, 1 attributes, 4 query list, 0x10 geometry links in
     * EPSG:4326, 0x80 lookup by code.
     */
    @Override
    public void fillCommand(Element root) {
        addTextChild(root, "Layer", mapPoint.getSelectedLayer());
        if ((flags & 0x80) != 0) {
            addTextChild(root, "Code", elementCode);
        } else {
            addTextChild(root, "ElemID", elementCode);
        }
        addBooleanChild(root, "Geometry", (flags & 2) != 0);
        addBooleanChild(root, "Attr", (flags & 1) != 0);
        addBooleanChild(root, "QueryList", (flags & 4) != 0);
        if ((flags & 0x10) != 0) {
            addTextChild(root, "GeometryLinks", "EPSG:4326");
        }
        addBooleanChild(root, "ModeList", true);

        addModeImage(root);

        if (StringUtils.isNotEmpty(queryParams)) {
            // Queries are written only when attributes are requested, so clearing bit 1 in
            // onResponseParsed also removes them.
            if ((flags & 1) != 0) {
                Element queries = addChild(root, "Queries");
                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    // key format: "<BaseID>|<TypeID>"
                    String[] baseAndTypeIds = entry.getKey().split("\\|");
                    // String.split drops trailing empty strings: "12|3" gives BaseID 12 and TypeID
                    // 3, "|3" gives only TypeID 3, while "12|", "12" and "1|2|3" are skipped.
                    if (baseAndTypeIds.length == 2) {
                        Element query = addChild(queries, "Query");
                        if (StringUtils.isNotBlank(baseAndTypeIds[0])) {
                            addTextChild(query, "BaseID", baseAndTypeIds[0]);
                        }
                        if (StringUtils.isNotBlank(baseAndTypeIds[1])) {
                            addTextChild(query, "TypeID", baseAndTypeIds[1]);
                        }
                        addTextChild(query, "Name", entry.getValue());
                    }
                }
            }
        }

        addBooleanChild(root, "BookAsReference", true);
    }
}
