/*
 * Returns a new XPathEvaluator typed as XPathEngine.
 */
package unnamed;

public final class ChannelFactory {
  public static XPathEngine createChannel() {
    return new XPathEvaluator();
  }
}
