/*
 * Final subclass of BaseSessionOptions that adds nothing of its own.
 */
package unnamed;

public final class SessionOptions extends BaseSessionOptions {
}
