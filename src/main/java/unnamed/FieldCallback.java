package unnamed;

/**
 * Told when the user removes a field from a search form.
 */
public interface FieldCallback {
    void delete(FormFieldValue field);
}
