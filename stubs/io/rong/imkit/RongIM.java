/*
 * Stand-in for RongCloud's IM kit (the app's IM service, not served). The service's state (each
 * user's conversations, messages with their unread state, and blacklists) lives in the stand-in
 * server, reached through RongIMClient with the token that connect() was given. The conversation
 * screen is the kit's own: here the plain RongConversationActivity.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

public class RongIM {
    private static final RongIM instance = new RongIM();

    private String token;
    private String currentUserId;
    private RongIMClient.ConnectionStatusListener.ConnectionStatus status =
            RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private final List<OnConversationsChanged> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The last conversation started: its type and target id. */
    public String lastConversation;

    /** Told when the user's conversations change here (unread status cleared), as the kit's own list is. */
    public interface OnConversationsChanged {
        void onChanged();
    }

    public static RongIM getInstance() {
        return instance;
    }

    /** Connects with the token that the app server issued at login. */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        // One request checks the token and no lasting connection is kept. Unlike RongCloud's
        // client, the status changes only here and in logout, so losing the network later leaves
        // it CONNECTED.
        RongIMClient.request("/im/connect", new RongIMClient.Answer() {
            @Override
            public void onAnswer(String code, JSONObject answer) {
                if ("0".equals(code)) {
                    instance.token = token;
                    instance.currentUserId = answer.optJSONObject("data").optString("userId");
                    instance.status = RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
                    callback.onSuccess(instance.currentUserId);
                } else if ("NET".equals(code)) {
                    callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
                } else {
                    callback.onTokenIncorrect();
                }
            }
        }, "token", token);
    }

    /**
     * Only forgets the token and user and tells the server nothing, unlike RongCloud's logout,
     * which disconnects.
     */
    public void logout() {
        token = null;
        currentUserId = null;
        status = RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void addOnConversationsChanged(OnConversationsChanged listener) {
        listeners.add(listener);
    }

    public void removeOnConversationsChanged(OnConversationsChanged listener) {
        listeners.remove(listener);
    }

    public void setCurrentUserInfo(UserInfo info) {
        RongUserInfoManager.getInstance().setUserInfo(info);
    }

    /** Whether sent messages carry the sender's user info; the service here always knows the sender. */
    public void setMessageAttachedUserInfo(boolean attached) {
    }

    public static void registerConversationTemplate(IContainerItemProvider.ConversationProvider<?> provider) {
        RongContext.getInstance().register(provider);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        RongContext.getInstance().register(provider);
    }

    /** The user's conversations of these types, newest first. */
    public void getConversationList(final RongIMClient.ResultCallback<List<Conversation>> callback,
                                    Conversation.ConversationType... types) {
        StringBuilder names = new StringBuilder();
        for (Conversation.ConversationType type : types) {
            names.append(names.length() > 0 ? "," : "").append(type.getName());
        }
        call("/im/conversations", new RongIMClient.Answer() {
            @Override
            public void onAnswer(String code, JSONObject answer) {
                JSONArray rows = answer.optJSONArray("data");
                List<Conversation> list = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);
                    Conversation conversation = new Conversation();
                    conversation.conversationType = Conversation.ConversationType.setValue(row.optString("type"));
                    conversation.targetId = row.optString("targetId");
                    conversation.conversationTitle = row.optString("title");
                    conversation.portraitUrl = row.isNull("portrait") ? null : row.optString("portrait");
                    conversation.unreadMessageCount = row.optInt("unread");
                    JSONObject latest = row.optJSONObject("latest");
                    conversation.latestMessage = content(latest);
                    conversation.senderUserId = latest.optString("senderId");
                    conversation.sentTime = latest.optLong("sentTime");
                    list.add(conversation);
                }
                callback.onSuccess(list);
            }
        }, callback, "types", names.toString());
    }

    /** The conversation's messages, oldest first. */
    public void getMessages(String targetId, final RongIMClient.ResultCallback<List<UIMessage>> callback) {
        call("/im/messages", new RongIMClient.Answer() {
            @Override
            public void onAnswer(String code, JSONObject answer) {
                JSONArray rows = answer.optJSONArray("data");
                List<UIMessage> list = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);
                    list.add(new UIMessage(content(row), row.optString("senderId").equals(currentUserId)
                            ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE));
                }
                callback.onSuccess(list);
            }
        }, callback, "targetId", targetId);
    }

    /**
     * Only text messages can be sent here, unlike RongCloud's kit, which sends any message
     * content.
     */
    public void sendMessage(String targetId, TextMessage message, final RongIMClient.ResultCallback<Boolean> callback) {
        call("/im/send", succeed(callback), callback, "targetId", targetId, "objectName", "RC:TxtMsg",
                "content", message.getContent(), "extra", message.getExtra());
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          RongIMClient.ResultCallback<Boolean> callback) {
        final RongIMClient.Answer succeeded = succeed(callback);
        call("/im/clearUnread", new RongIMClient.Answer() {
            @Override
            public void onAnswer(String code, JSONObject answer) {
                succeeded.onAnswer(code, answer);
                // Listeners hear only of cleared unread status, and new messages notify no one.
                // RongCloud's kit updates its list as messages arrive.
                for (OnConversationsChanged listener : listeners) {
                    listener.onChanged();
                }
            }
        }, callback, "targetId", targetId);
    }

    public void getBlacklistStatus(String userId, final RongIMClient.ResultCallback<RongIMClient.BlacklistStatus> callback) {
        call("/im/blacklist", new RongIMClient.Answer() {
            @Override
            public void onAnswer(String code, JSONObject answer) {
                callback.onSuccess(answer.optBoolean("data") ? RongIMClient.BlacklistStatus.IN_BLACK_LIST
                        : RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST);
            }
        }, callback, "uid", userId, "action", "status");
    }

    public void addToBlacklist(String userId, RongIMClient.OperationCallback callback) {
        call("/im/blacklist", succeed(callback), callback, "uid", userId, "action", "add");
    }

    public void removeFromBlacklist(String userId, RongIMClient.OperationCallback callback) {
        call("/im/blacklist", succeed(callback), callback, "uid", userId, "action", "remove");
    }

    /** Opens the kit's conversation screen. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        lastConversation = type.getName() + ":" + targetId;
        context.startActivity(new Intent(context, RongConversationActivity.class)
                .putExtra("targetId", targetId).putExtra("title", title));
    }

    /**
     * Only informational notices and texts are told apart: any other object name, such as an
     * image's, is read as a TextMessage. RongCloud's kit decodes each registered message type.
     */
    static MessageContent content(JSONObject message) {
        if ("RC:InfoNtf".equals(message.optString("objectName"))) {
            return new InformationNotificationMessage(message.optString("content"));
        }
        return new TextMessage(message.optString("content"), message.isNull("extra") ? null : message.optString("extra"));
    }

    /** Sends a request of the connected user; a callback (ResultCallback or OperationCallback) hears of failures. */
    private void call(String path, final RongIMClient.Answer onSuccess, final Object callback, String... params) {
        if (token == null) {
            fail(callback, RongIMClient.ErrorCode.NOT_CONNECTED);
            return;
        }
        String[] all = new String[params.length + 2];
        all[0] = "token";
        all[1] = token;
        System.arraycopy(params, 0, all, 2, params.length);
        RongIMClient.request(path, new RongIMClient.Answer() {
            @Override
            public void onAnswer(String code, JSONObject answer) {
                if ("0".equals(code)) {
                    onSuccess.onAnswer(code, answer);
                } else {
                    fail(callback, "NET".equals(code) ? RongIMClient.ErrorCode.RC_NET_UNAVAILABLE : RongIMClient.ErrorCode.UNKNOWN);
                }
            }
        }, all);
    }

    private static void fail(Object callback, RongIMClient.ErrorCode error) {
        if (callback instanceof RongIMClient.ResultCallback) {
            ((RongIMClient.ResultCallback<?>) callback).onError(error);
        } else if (callback instanceof RongIMClient.OperationCallback) {
            ((RongIMClient.OperationCallback) callback).onError(error);
        }
    }

    private static RongIMClient.Answer succeed(final Object callback) {
        return new RongIMClient.Answer() {
            @Override
            @SuppressWarnings("unchecked")
            public void onAnswer(String code, JSONObject answer) {
                if (callback instanceof RongIMClient.ResultCallback) {
                    ((RongIMClient.ResultCallback<Boolean>) callback).onSuccess(true);
                } else if (callback instanceof RongIMClient.OperationCallback) {
                    ((RongIMClient.OperationCallback) callback).onSuccess();
                }
            }
        };
    }
}
