/*
 * Resolves strings to Tag values in two ways. getTag looks up the exact string first, then its
 * lower-cased interned form, and caches the answer under both keys, falling back to Tag.UNKNOWN.
 * createTag instead searches a character trie over a slice of a char array. register adds a tag to
 * both structures under its name.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class StringCache implements TagFactory {
    public final HashMap<String, Tag> cache = new HashMap<String, Tag>(256, 0.2f);
    public final CharTrie<Tag> tokenTree = new CharTrie<Tag>();

    @Override
    @NonNull
    public Tag getTag(@NonNull String str) {
        final Tag tag = cache.get(str);
        if (tag == null) {
            final String lc = str.toLowerCase().intern();
            Tag token = cache.get(lc);
            if (token == null) {
                token = Tag.UNKNOWN;
                cache.put(lc, token);
            }
            cache.put(str, token);
            return token;
        } else {
            return tag;
        }
    }

    @Override
    @NonNull
    public Tag createTag(@NonNull char[] chars, int offset, int length) {
        final Tag token = tokenTree.getChars(chars, offset, length);
        if (token != null) {
            return token;
        }
        return Tag.UNKNOWN;
    }

    @NonNull
    public Tag register(@NonNull Tag token) {
        // Only the exact name is overwritten here, so other spellings that getTag already cached
        // as UNKNOWN keep that value.
        cache.put(token.name, token);
        tokenTree.putString(token, token.name);
        return token;
    }

}
