/*
 * Callback that MessageCenter calls on the main thread for each message of a registered type.
 */
package tv.zenlemex.core.message;

public interface MessageListener {

    void onMessageReceive(Message message);
}
