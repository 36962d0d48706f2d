package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * One display mode of an element type as the map server sends it (Mode: Title, Index, image as a
 * data URI, ImageScale), also used for the user entries of a layer's extra options (ID,
 * UserName). Every getter reads the wrapped JSON.
 */
public class QueryMode {
    public final JsonObject json;

    public QueryMode(JsonObject json) {
        this.json = json != null ? json : new JsonObject();
    }

    /**
     * The mode number (Index); -1 when it is missing or not a number.
     */
    public int getIndex() {
        try {
            return Integer.parseInt(StringUtils.nullToEmpty(JsonStrings.stringAt(json, "Index")).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The ID text, or the Index text when there is no ID.
     */
    public String getId() {
        String id = JsonStrings.stringAt(json, "ID");
        return id != null ? id : JsonStrings.stringAt(json, "Index");
    }

    /**
     * The Title, or the UserName when there is no title.
     */
    public String getName() {
        String title = JsonStrings.stringAt(json, "Title");
        return title != null ? title : getUserName();
    }

    public String getUserName() {
        return JsonStrings.stringAt(json, "UserName");
    }

    /**
     * The mode image as sent: plain base64 or a "data:...;base64," URI, or null.
     */
    public String getModeImage() {
        return JsonStrings.stringAt(json, "image");
    }

    public double getModeImageScale() {
        try {
            return Double.parseDouble(StringUtils.nullToEmpty(JsonStrings.stringAt(json, "ImageScale")).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Decodes the mode image; null when there is none or it cannot be decoded.
     */
    public Bitmap getImage() {
        String image = getModeImage();
        if (StringUtils.isEmpty(image)) {
            return null;
        }
        int pos = image.indexOf("base64,");
        try {
            byte[] data = Base64.decode(pos >= 0 ? image.substring(pos + 7) : image, Base64.DEFAULT);
            return data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public JsonObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return StringUtils.nullToEmpty(getName());
    }
}
