/*
 * Carrier handed unchanged from the sender to every listener; MessageCenter looks only at type, to
 * pick receivers, and leaves content and data to them.
 */
package tv.zenlemex.core.message;

/**
 * A message from the socket: its type names the event, content is the raw text and data the
 * parsed payload.
 */
public class Message {
    public String type;
    public String content;
    public Object data;

    public Message(String type, String content, Object data) {
        this.type = type;
        this.content = content;
        this.data = data;
    }
}
