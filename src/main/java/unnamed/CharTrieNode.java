/*
 * One trie node: the characters buffer[start .. start+length), child nodes in a SparseArray keyed
 * by int, and an optional value.
 */
package unnamed;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CharTrieNode<E> {
  public int length, start;
  @NonNull public char[] buffer = CharTrie.emptyChars();
  @Nullable public SparseArray<CharTrieNode<E>> children;
  @Nullable public E value;

  /**
   * Prints only the node's own slice of buffer, then the value and children, as
   * <chars:value:children>.
   */
  @Override public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("<");
    if (length > 0)
      for (int c = 0; c < length; c++)
        sb.append(buffer[start + c]);
    sb.append(":").append(value).
    append(":").append(children).
    append(">");
    return sb.toString();
  }
}
