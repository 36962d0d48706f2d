package unnamed;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Path-compressed character trie mapping char sequences to values.
 *
 * @param <E> type of the stored values
 */
public class CharTrie<E> {
    public static final char[] EMPTY_CHARS = new char[0];
    public static char[] emptyChars() {
        return EMPTY_CHARS;
    }

    /**
     * No key ever stores a value on the root, so an empty key is neither stored nor found.
     */
    @NonNull public final CharTrieNode<E> root = new CharTrieNode<>();

    /**
     * inserts the passed key into the trie tree and associates the object with it
     * @param obj   object to associate with the key
     * @param key   key to add in tree
     */
    public void putString(@NonNull E obj, @NonNull String key) {
        char[] keyChars = key.toCharArray();
        insert(obj, keyChars, 0, keyChars.length);
    }

    public void putChars(@NonNull E obj, @NonNull char... keyChars) {
        insert(obj, keyChars, 0, keyChars.length);
    }

    /**
     * Children are keyed by their first char; the chars after it form a tail, buffer[start, start
     * + length), which points into the inserted array uncopied, so passed arrays must not change
     * afterwards.
     */
    public void insert(@NonNull E obj, @NonNull char []keyChars, int keyStart, int keyEnd) {
        CharTrieNode<E> current = root;
        // keyEnd serves as a count read from keyStart; the put methods pass 0 and the full length.
        int charCount = keyEnd;

        for (int i = 0; i < charCount; i++) {
            char keyChar = keyChars[keyStart + i];
            int remaining = charCount - i - 1;

            if (current.children == null) {
                current.children = new SparseArray<>(8);
            }

            CharTrieNode<E> next = current.children.get(keyChar);
            // No child for this char: one leaf takes the rest of the key as its tail, so insertion
            // ends.
            if (next == null) {
                next = new CharTrieNode<>();
                next.buffer = keyChars;
                next.start = keyStart + i + 1;
                next.length = remaining;
                next.value = obj;
                current.children.append(keyChar, next);
                return;
            } else if (next.length == 0) {
                // Same key ending at a tail-less node: the new value replaces the old.
                if (remaining == 0) {
                    next.value = obj;
                    return;
                }
                current = next;                 // next loop will descend
            } else if (remaining <= 0 ) {
                // this key is shorter than the existing node
                // split node at character after this key
                CharTrieNode<E> splitNode = new CharTrieNode<>();

                // attach the split node to current
                current.children.append(keyChar, splitNode);
                splitNode.children = new SparseArray<>(8);

                char nextChar = next.buffer[next.start];            // node after next was splitAt
                splitNode.children.append(nextChar, next);          // attach next node to split at

                next.start += 1;
                next.length -= 1;

                splitNode.value = obj;                              // assign object to this key
                return;
            } else {
                int nodeLength = next.length;
                int matchLength = Math.min(nodeLength, remaining );
                int j;

                for (j = 0; j < matchLength; j++) {
                    if (next.buffer[next.start + j] != keyChars[keyStart + i + 1 + j]) {
                        break;
                    }
                }

                if (j == nodeLength) {
                    if (j == remaining) {
                        // key ends exactly at the end of next's tail
                        next.value = obj;
                        return;
                    }
                    // matched all of next, descend to next.next
                    current = next;
                    i += j;
                } else {
                    if (j > 0) {
                        // split node, sharing the matched range of next's buffer
                        CharTrieNode<E> splitNode = new CharTrieNode<>();
                        // append replaces next under keyChar; next is reattached below the split
                        // node.
                        current.children.append(keyChar, splitNode);

                        // Example: with "abc" stored, "abd" matches j = 1, so the split node keeps
                        // tail "b" and the old node sits under 'c' with an empty tail.
                        splitNode.buffer = next.buffer;
                        splitNode.start = next.start;
                        splitNode.length = j;
                        splitNode.value = null;
                        splitNode.children = new SparseArray<>(8);

                        char nextChar = next.buffer[next.start + j];
                        splitNode.children.append(nextChar, next);

                        next.start = next.start + j + 1;
                        next.length -= j + 1;

                        if (j == remaining) {
                            // if we copied everything we are at end, it is our key value.
                            splitNode.value = obj;
                            return;
                        }

                        // The loop increment lands on the mismatched key char, which becomes a new
                        // child here.
                        i += j;
                        current = splitNode;
                    } else {
                        // split node, keyChar was mismatched
                        CharTrieNode<E> splitNode = new CharTrieNode<>();
                        current.children.append(keyChar, splitNode);

                        // No shared tail char: the split node has an empty tail and no value.
                        splitNode.children = new SparseArray<>(8);
                        splitNode.children.append(next.buffer[next.start], next);

                        next.start += 1;
                        next.length -= 1;

                        // descend down from this node
                        current = splitNode;
                    }
                }
            }
        }
    }

    public void clear() {
    }

    @Nullable
    public E get(@NonNull final String s) {
        return getChars(s.toCharArray(), 0, s.length());
    }

    /**
     * A key must match every tail char and end exactly at a node; nodes made only by splits hold
     * null.
     */
    @Nullable
    public E getChars(@NonNull char[] keyChars, int keyStart, int keyEnd) {
        CharTrieNode<E> current = root;
        int len = keyEnd;

        for (int i = 0; i < len; i++) {
            if (current.children == null) {
                return null;
            }

            CharTrieNode<E> found = current.children.get(keyChars[keyStart + i]);

            if (found == null) {
                return null;
            }

            current = found;

            int matchLength = len - i - 1;
            int nodeLength = current.length;

            if (nodeLength == 0) {
                if (matchLength == 0) {
                    return current.value;
                }
            } else if (nodeLength > matchLength) {
                // The key ends inside this node's tail.
                return null;
            } else {
                int j;
                for (j = 0; j < nodeLength; j++) {
                    if (current.buffer[current.start + j] != keyChars[keyStart + i + 1 + j]) {
                        return null;
                    }
                }

                if (matchLength == j) {
                    return current.value;
                } else {
                    // Skip the matched tail; the increment moves to the next child char.
                    i += j;
                }
            }
        }
        return null;
    }


    /**
     * inserts the passed key into the trie tree and associates the object with it
     * @param key   key to add in tree
     * @param obj   object to associate with the key
     */
    public void put(@NonNull String key, @NonNull E obj) {
        char[] keyChars = key.toCharArray();
        insert(obj, keyChars, 0, keyChars.length);
    }
}
