/*
 * Two static tables of HtmlAttribute values: a HashMap keyed by name and a CharTrie.
 */
package unnamed;

import java.util.HashMap;

public class TypeRegistry2 {

    public static final HashMap<String, HtmlAttribute> byName = new HashMap<>(256, (float) 0.2);

    public static final CharTrie<HtmlAttribute> pool = new CharTrie<>();
}
