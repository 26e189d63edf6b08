/*
 * Publish/subscribe hub keyed by type string. Registration methods synchronize on the instance, so
 * any thread may call them. sendMessage snapshots the current receivers under that lock, then
 * posts one task to the main looper that calls them in registration order. Delivery therefore
 * always happens later on the main thread, even when the send comes from it.
 */
package tv.zenlemex.core.message;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each message to the listeners registered for its type, on the main thread.
 */
public class MessageCenter {
    private static final MessageCenter instance = new MessageCenter();

    /**
     * A type's list is created on its first registration and never dropped, so a type whose
     * listeners were all removed keeps an empty list.
     */
    private final Map<String, List<MessageListener>> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MessageCenter getInstance() {
        return instance;
    }

    public synchronized void addListener(String type, MessageListener listener) {
        List<MessageListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        // Registering the same listener twice for one type is ignored, so it is still called once
        // per message.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(String type, MessageListener listener) {
        List<MessageListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void register(String[] types, MessageListener listener) {
        for (String type : types) {
            addListener(type, listener);
        }
    }

    public void unregister(String[] types, MessageListener listener) {
        for (String type : types) {
            removeListener(type, listener);
        }
    }

    public void sendMessage(final Message message) {
        final List<MessageListener> receivers;
        synchronized (this) {
            List<MessageListener> list = listeners.get(message.type);
            // The copy taken under the lock lets listeners register or unregister during delivery
            // without concurrent modification; a listener removed after the send still gets this
            // message.
            receivers = list == null ? new ArrayList<MessageListener>() : new ArrayList<>(list);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MessageListener listener : receivers) {
                    listener.onMessageReceive(message);
                }
            }
        });
    }
}
