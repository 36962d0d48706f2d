/*
 * Base for a named, levelled tree item that can be shown, expanded and selected. It is read from
 * and written to JSON under four fixed keys.
 */
package unnamed;

import ru.com.fendania.zulumobile.utils.json.JSONException;

public abstract class NamedItem {
    public static final String NAME_KEY = "Name";
    public static final String TITLE_KEY = "Title";
    public static final String LEVEL_KEY = "Level";
    public static final String SHOW_KEY = "Show";

    public String name, title;
    public int mLevel;
    public boolean shown;

    public abstract boolean isExpanded();

    public abstract void setExpanded(boolean expanded);

    public abstract boolean isSelected();

    public abstract void setSelected(boolean selected);

    public NamedItem(int level) {
        mLevel = level;
    }

    public void fromJson(final JsonObject value) throws JSONException {
        name = value.getString(NAME_KEY);
        title = value.getString(TITLE_KEY);
        // Missing level becomes 0 and replaces the value given to the constructor.
        mLevel = value.optInt(LEVEL_KEY, 0);
        shown = value.getBoolean(SHOW_KEY);
    }

    public int getLevel() {
        return mLevel;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Updates only title and name, turning missing values into empty strings; level and shown stay
     * unchanged.
     */
    public void applyJson(final JsonObject value) {
        title = StringUtils.nullToEmpty(JsonStrings.read(value, TITLE_KEY));
        name = StringUtils.nullToEmpty(JsonStrings.read(value, NAME_KEY));
    }

    public boolean isShown() {
        return shown;
    }

    public JsonObject toJson() {
        final JsonObject holder = new JsonObject();
        try {
            holder.put(NAME_KEY, name);
            holder.put(TITLE_KEY, title);
            holder.putInt(LEVEL_KEY, mLevel);
            holder.putBoolean(SHOW_KEY, shown);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return holder;
    }
}
