/*
 * Logger that forwards each message to a delegate with a fixed prefix line above it. log first
 * formats a string resource with its parameters through the Context. start and stop do nothing and
 * are not passed on to the delegate.
 */
package unnamed;

import android.content.Context;

public class PrefixedLogger implements Logger {
  public final Context context;
  public final Logger delegate;
  public final String prefix;

  public PrefixedLogger(Context context, String prefix, Logger delegate) {
    this.context = context;
    this.delegate = delegate;
    this.prefix = prefix;
  }

  @Override
  public void log(int id, Object... parameters) {
    setTag(context.getString(id, parameters));
  }

  @Override
  public void start() { }

  @Override
  public void setTag(String tag) {
    // With prefix Sync and tag done, the delegate receives Sync, a newline, then done.
    delegate.setTag(prefix + "\n" + tag);
  }

  @Override
  public void stop() { }
}
