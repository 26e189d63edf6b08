/*
 * Stand-in for RongCloud's IM kit (the app's IM service, not served): it lets the app's code run.
 * The blacklist is kept in memory and answered on the main thread; a conversation that is started
 * is recorded, since the IM screens belong to the service.
 */
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongIM {
    private static final RongIM instance = new RongIM();

    private final Set<String> blacklist = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The last conversation started: its type and target id. */
    public String lastConversation;

    public static RongIM getInstance() {
        return instance;
    }

    public void getBlacklistStatus(String userId, final RongIMClient.ResultCallback<RongIMClient.BlacklistStatus> callback) {
        final RongIMClient.BlacklistStatus status = blacklist.contains(userId)
                ? RongIMClient.BlacklistStatus.IN_BLACK_LIST : RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(status);
            }
        });
    }

    public void addToBlacklist(String userId, RongIMClient.OperationCallback callback) {
        blacklist.add(userId);
        succeed(callback);
    }

    public void removeFromBlacklist(String userId, RongIMClient.OperationCallback callback) {
        blacklist.remove(userId);
        succeed(callback);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        lastConversation = type.getName() + ":" + targetId;
    }

    private void succeed(final RongIMClient.OperationCallback callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }
}
