/*
 * Stand-in for RongCloud's IM kit (not served): the providers registered with the kit, found by
 * conversation type or message content class.
 */
package io.rong.imkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;

public class RongContext {
    private static final RongContext instance = new RongContext();
    private final Map<String, IContainerItemProvider.ConversationProvider<?>> conversationProviders = new ConcurrentHashMap<>();
    private final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> messageProviders = new ConcurrentHashMap<>();

    public static RongContext getInstance() {
        return instance;
    }

    void register(IContainerItemProvider.ConversationProvider<?> provider) {
        conversationProviders.put(provider.getClass().getAnnotation(ConversationProviderTag.class).conversationType(), provider);
    }

    void register(IContainerItemProvider.MessageProvider<?> provider) {
        messageProviders.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    /** Whether conversations of this type are shown gathered into one row; the kit here shows each. */
    public boolean getConversationGatherState(String type) {
        return false;
    }

    public ConversationProviderTag getConversationProviderTag(String type) {
        IContainerItemProvider.ConversationProvider<?> provider = conversationProviders.get(type);
        return provider == null ? null : provider.getClass().getAnnotation(ConversationProviderTag.class);
    }

    public ProviderTag getMessageProviderTag(Class<?> content) {
        IContainerItemProvider.MessageProvider<?> provider = messageProviders.get(content);
        return provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
    }

    public IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<?> content) {
        return messageProviders.get(content);
    }

    /** Whether the conversation's notifications are on; the kit here has no muting. */
    public boolean getConversationNotifyStatusFromCache(ConversationKey key) {
        return true;
    }
}
