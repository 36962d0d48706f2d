package unnamed;

/**
 * One address suggestion of the suggestion service: value is the address as shown,
 * unrestricted_value the full address, data the parts (postal code, region, coordinates, ...).
 */
public class AddressSuggestion {
    public final JsonObject json;

    public AddressSuggestion(JsonObject json) {
        this.json = json != null ? json : new JsonObject();
    }

    public String getValue() {
        return json.optString("value", "");
    }
}
