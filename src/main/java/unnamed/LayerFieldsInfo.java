/*
 * Holds a layer's template fields with a count and layer id, converts them to and from JSON and
 * builds a one-line label. fromJson returns null for null input, otherwise reads count, the fields
 * array item by item through FormFieldValue.fromJson, and layerId; toJson writes the same three
 * keys. Equality and hashing use count and fields only.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.utils.json.JSONException;

/**
 * Information about layer's search fields.
 */
public class LayerFieldsInfo {

	/**
	 * (template) fields of layer
	 */
	public final List<FormFieldValue> fields;

	public final int count;

	/**
	 * layer id
	 */
	public final String layerId;

	public LayerFieldsInfo(List<FormFieldValue> fields, int count, String layerId) {
		this.fields = fields;
		this.count = count;
		this.layerId = layerId;
	}

	public static LayerFieldsInfo fromJson(JsonObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		final int count = json.getInt("count");

		final JsonArray fieldsJson = json.getJsonArray("fields");
		final List<FormFieldValue> fields = new ArrayList<>();
		// The list keeps the JSON array's order, and equals depends on that order because it
		// compares the lists.
		for (int i = 0; i < fieldsJson.length(); i++) {
			fields.add(FormFieldValue.fromJson(fieldsJson.getJsonObject(i)));
		}

		final String layerId = json.optString("layerId");

		return new LayerFieldsInfo(fields, count, layerId);
	}

	public static LayerFieldsInfo fromJsonString(String text) throws JSONException {
		return fromJson(new JsonObject(text));
	}
	
	/**
	 * Builds a display string from the first field's place type, the names of all fields and the count.
	 * Returns null if there are no fields or the first field has no place.
	 * @return display name
	 */
	public String toDisplayString() {
		// Each label comes from StringUtils.firstNonEmpty of userName and the display text of
		// name. For example, a first field whose place type name is Pipe, fields shown as Diameter
		// and Length, and count 5 give "Pipe (Diameter, Length): 5".
		if (StringUtils.hasItems(fields)) {
			final StringBuilder sb = new StringBuilder();
			SearchPlace place = fields.get(0).form;
			if (place == null) {
				return null;
			}
			sb.append(place.type.name);
			sb.append(" (");
			for (int i = 0; i < fields.size(); i++) {
				if (i > 0) {
					sb.append(", ");
				}
				final BaseRecord field = fields.get(i);
				sb.append(StringUtils.firstNonEmpty(field.userName, StringUtils.toDisplayText(field.name)));
			}
			sb.append("): ");
			sb.append(count);
			return sb.toString();
		}
		return null;
	}
	
	public JsonObject toJson() {
		final JsonObject jso = new JsonObject();
		try {
			jso.putInt("count", count);
			final JsonArray arr = new JsonArray();
			jso.putValue("fields", arr);
			for (FormFieldValue field : fields) {
				arr.add(field.toJson());
			}
			jso.putValue("layerId", layerId);
		} catch (JSONException e) {
		}
		return jso;
	}

	/**
	 * layerId takes no part here, so two infos that differ only in layerId are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final LayerFieldsInfo other = (LayerFieldsInfo) obj;

		if (count != other.count)
			return false;
		if (fields == null) {
			if (other.fields != null)
				return false;
		} else if (!fields.equals(other.fields))
			return false;
		return true;
	}
	
	@Override
	public int hashCode() {
		// hashCode uses the same two fields as equals. For example, count 2 and null fields give
		// (31 + 2) * 31 + 0 = 1023.
		int i = 31 + count;
		i = (i * 31) + ((fields == null) ? 0 : fields.hashCode());
		return i;
	}
}
