/*
 * Tests how the app opens the call screen for an incoming invite. deliverPush takes the newest
 * push the server recorded for a user and broadcasts it through the JPush class. callScreenOpens
 * polls the application's started intents until one appears, then checks that it targets
 * VoiceChatActivity with a match bean of the expected chatId. Each check consumes one started
 * intent, so the steps must run in the order written.
 */
package com.lormedex.feizao.voicechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lormedex.feizao.AppRule;
import com.lormedex.feizao.activities.MainActivity;
import com.lormedex.feizao.voicechat.activity.VoiceChatActivity;
import com.lormedex.feizao.voicechat.model.OnChatMatchBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** Joining a call from a push, a notification click, or a push kept until the main screen starts. */
@RunWith(RobolectricTestRunner.class)
public class VoiceChatJoinTest {
    @Rule
    public AppRule app = new AppRule();

    private final Application context = RuntimeEnvironment.getApplication();

    /** Waits for the call screen to be started for this call. */
    private void callScreenOpens(String chatId) throws InterruptedException {
        // A one-element array lets the lambda hand back the intent it found, since a lambda cannot
        // assign to a local variable.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call here consumes one
        // screen start.
        app.await(() -> (started[0] = shadowOf(context).getNextStartedActivity()) != null);
        assertEquals(VoiceChatActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(chatId, ((OnChatMatchBean) started[0].getSerializableExtra("match")).chatId);
    }

    /** Hands the newest push the server sent this user to the push service. */
    private void deliverPush(String uid) {
        // Each push is [uid, message, extras]; only the newest is used, so this must run right
        // after the invite that produced it.
        String[] push = app.server.pushes.get(app.server.pushes.size() - 1);
        assertEquals(uid, push[0]);
        JPushInterface.deliver(context, push[1], push[2]);
    }

    @Test
    public void pushNotificationAndPendingIdOpenTheCall() throws Exception {
        OtherUser a = new OtherUser(app.server, "10002", "13800000002", "654321");
        app.server.userById("10003").info.put("headPic", "/c.png");
        app.server.userById("10003").info.put("interest", "[]");
        app.login("13800000003", "112233");

        // Main screen not running yet: the push waits and is joined when it starts.
        String pending = OtherUser.chatId(a.post("/chat/inviteChat", "toUid", "10003"));
        deliverPush("10003");
        // Runs whatever the receiver posted to the main thread, so the null check below would see
        // any screen it started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(context).getNextStartedActivity());
        // Starting MainActivity is what joins the call kept from the push.
        Robolectric.buildActivity(MainActivity.class).setup();
        callScreenOpens(pending);

        String pushed = OtherUser.chatId(a.post("/chat/inviteChat", "toUid", "10003"));
        deliverPush("10003");
        callScreenOpens(pushed);

        // The notification click carries the first chat id again, so an id that was already joined
        // still opens the call screen.
        context.sendBroadcast(new Intent("com.lormedex.feizao.action.VOICE_CHAT_NOTIFICATION_CLICK")
                .setPackage(context.getPackageName()).putExtra("extra_chat_id", pending));
        callScreenOpens(pending);
    }

    @Test
    public void unknownIdsShowTheServerMessageAndOpenNothing() throws Exception {
        app.login("13800000003", "112233");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Drops the starts made during MainActivity's setup, so the final null check only sees
        // what the unknown id caused.
        shadowOf(context).clearNextStartedActivities();
        // matchId 999 names no call; the app shows the server's message as a toast and starts
        // nothing.
        JPushInterface.deliver(context, "voiceChat", "{\"matchId\":\"999\"}");
        app.await(() -> "No such call".equals(ShadowToast.getTextOfLatestToast()));
        // Reset so the next wait cannot pass on the toast from the push.
        ShadowToast.reset();
        context.sendBroadcast(new Intent("com.lormedex.feizao.action.VOICE_CHAT_NOTIFICATION_CLICK")
                .setPackage(context.getPackageName()).putExtra("extra_chat_id", "999"));
        app.await(() -> "No such call".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}
