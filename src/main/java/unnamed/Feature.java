package unnamed;

/**
 * A heading row of a type list: the type's name and a detail shown after it in brackets.
 */
public class Feature {
    public final String name;
    public final String detail;

    public Feature(String name, String detail) {
        this.name = name;
        this.detail = detail;
    }
}
