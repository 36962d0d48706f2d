/*
 * Mutable pair of a name string and a value string, both public.
 */
package unnamed;

public class NamePair {
    public String name;
    public String value;

    public NamePair(String n, String v) {
        this.name = n;
        this.value = v;
    }
}
