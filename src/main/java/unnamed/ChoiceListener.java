/*
 * Callback for a boolean choice paired with a server configuration, and for titled messages.
 */
package unnamed;

public interface ChoiceListener {
    public abstract void onChoice(boolean value, ServerConfig config);

    public abstract void onMessage(boolean outdatedDevice, String title);

}
