/*
 * Text watcher that empties the holder's editText whenever the watched text changes, whatever the
 * change was.
 */
package unnamed;

public class ClearingTextWatcher extends TextWatcherAdapter {
  public final EditTextHolder holder;

  public ClearingTextWatcher(EditTextHolder holder) {
    super();
    this.holder = holder;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    holder.editText.setText("");
  }
}
