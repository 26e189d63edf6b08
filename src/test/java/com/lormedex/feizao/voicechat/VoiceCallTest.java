/*
 * Robolectric tests of calls between the app's signed-in user and an OtherUser driven over HTTP
 * and the chat socket. Each test connects the remote user first, then signs the app in through
 * voiceChatTab, which waits until the app's uid is online on the socket. After that, clicks in the
 * app alternate with posts by the other user. Progress is polled with app.await on socket messages
 * the other user got, on view visibility, or on the server's stored user and call data.
 */
package com.lormedex.feizao.voicechat;

import static com.lormedex.feizao.AppRule.click;
import static com.lormedex.feizao.AppRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.lormedex.feizao.AppRule;
import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.MainActivity;
import com.lormedex.feizao.voicechat.activity.EditVoiceChatUserInfoActivity;
import com.lormedex.feizao.voicechat.activity.RecommendVoiceChatUserActivity;
import com.lormedex.feizao.voicechat.activity.VoiceChatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Voice calls between the app's user and a second user that the test drives through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {
    @Rule
    public AppRule app = new AppRule();

    /** Signs the app's user in and opens the voice chat tab once its socket is up. */
    private MainActivity voiceChatTab(String uid, String mobile, String password) throws Exception {
        // RECORD_AUDIO is granted before MainActivity is built, for the call screens these tests
        // open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The same avatar and empty interest list as VoiceChatTest.voiceChatTab gives, set here by
        // uid rather than by mobile.
        app.server.userById(uid).info.put("headPic", "/" + uid + ".png");
        app.server.userById(uid).info.put("interest", "[]");
        app.login(mobile, password);
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_voice_chat);
        // Invites only reach the app once its uid is online on the socket, so every test waits for
        // this before acting.
        app.await(() -> app.server.chatSocket.online().contains(uid));
        return main;
    }

    /**
     * Looks only at the newest dialog; false when none was shown or it was dismissed, and a newest
     * dialog that is not an AlertDialog makes the cast throw.
     */
    private static boolean dialogShows(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && message.equals(shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void invitesFromTheHomeAndTheListThenTheCallBeginsAndEnds() throws Exception {
        OtherUser b = new OtherUser(app.server, "10003", "13800000003", "112233");
        MainActivity main = voiceChatTab("10002", "13800000002", "654321");
        // The first recommended user is 10003, whose nickname 小刚 is asserted on the call screen
        // below.
        app.item(main.findViewById(R.id.recyclerView_recommend), 0).findViewById(R.id.btn_call).performClick();
        VoiceChatActivity call = app.next(main, VoiceChatActivity.class);
        app.await(() -> b.got("onChatMatch"));
        assertEquals("小刚", text(call, R.id.tv_nickname));
        click(call, R.id.tv_cancel);
        // Cancelling an invite that was never answered reaches the other side as onChatRefuse.
        app.await(() -> b.got("onChatRefuse"));

        click(main, R.id.tv_all_recommend);
        RecommendVoiceChatUserActivity list = app.next(main, RecommendVoiceChatUserActivity.class);
        View row = app.item(list.findViewById(R.id.recyclerView), 0);
        assertEquals("小刚", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        // The expected age is the current year minus 1992, so the check follows the clock rather
        // than a fixed age; the sign is 双子座.
        assertEquals(main.getString(R.string.voice_chat_user_info, String.valueOf(java.time.Year.now().getValue() - 1992), "双子座"),
                ((TextView) row.findViewById(R.id.tv_user_info)).getText().toString());
        Thread.sleep(600); // a second invite within half a second is ignored
        row.findViewById(R.id.btn_chat).performClick();
        VoiceChatActivity second = app.next(list, VoiceChatActivity.class);
        // The first invite took chatId 1, so this second call is expected to be 2; type 1 answers
        // it, after which the hang-up button shows.
        b.post("/chat/dealChat", "chatId", "2", "type", "1");
        app.await(() -> second.findViewById(R.id.tv_hang_up).getVisibility() == View.VISIBLE);
        click(second, R.id.tv_hang_up);
        app.await(() -> b.got("onChatEnd"));
        assertTrue(second.isFinishing());
        // The balance comes back from the server's store as a string; 97 is what is expected after
        // the answered call was charged.
        assertEquals(97, Integer.parseInt(app.server.userById("10002").chat.get("balance")));
    }

    @Test
    public void invitedUserUnlocksAnswersRefusesAndAPhoneCallEndsTheCall() throws Exception {
        // Roles are reversed here: 10002 is the remote caller and the app signs in as 10003, the
        // invited user.
        OtherUser a = new OtherUser(app.server, "10002", "13800000002", "654321");
        MainActivity main = voiceChatTab("10003", "13800000003", "112233");

        // The chatId from the invite answer is what the caller later hangs up with.
        String chatId = OtherUser.chatId(a.post("/chat/inviteChat", "toUid", "10003"));
        VoiceChatActivity call = app.next(main, VoiceChatActivity.class);
        // Until the call is unlocked, the invited user sees a placeholder instead of the caller's
        // nickname.
        assertEquals(call.getString(R.string.voice_chat_locked_nickname), text(call, R.id.tv_nickname));
        click(call, R.id.tv_unlock);
        app.await(() -> "小红".equals(text(call, R.id.tv_nickname)));
        click(call, R.id.tv_answer);
        app.await(() -> a.got("onChatBegin") && call.findViewById(R.id.tv_hang_up).getVisibility() == View.VISIBLE);
        // A hang-up from the caller's side must finish the app's call screen.
        a.post("/chat/hangUp", "chatId", chatId);
        app.await(call::isFinishing);

        // Refused: the caller hears of it.
        a.post("/chat/inviteChat", "toUid", "10003");
        VoiceChatActivity refused = app.next(main, VoiceChatActivity.class);
        click(refused, R.id.tv_refuse);
        app.await(() -> a.got("onChatRefuse"));
        assertTrue(refused.isFinishing());

        // Too little balance to unlock: the recharge prompt.
        app.server.userById("10003").chat.put("balance", "0");
        a.post("/chat/inviteChat", "toUid", "10003");
        VoiceChatActivity third = app.next(main, VoiceChatActivity.class);
        click(third, R.id.tv_unlock);
        app.await(() -> dialogShows(third.getString(R.string.no_enough_balance_to_chat)));

        // A phone call going off-hook during the call ends it.
        click(third, R.id.tv_answer);
        app.await(() -> third.findViewById(R.id.tv_hang_up).getVisibility() == View.VISIBLE);
        TelephonyManager telephony = (TelephonyManager) FeizaoApp.mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Setting the shadow's call state notifies listeners registered with the TelephonyManager,
        // as a phone call going off-hook would.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        app.await(() -> a.got("onChatEnd") && third.isFinishing());
    }

    @Test
    public void randomMatchPairsTwoUsersWhoStartAChat() throws Exception {
        OtherUser a = new OtherUser(app.server, "10002", "13800000002", "654321");
        MainActivity main = voiceChatTab("10003", "13800000003", "112233");
        // The app user asks for a random match first; only once the server marks matching=1 does
        // the other user's startChat pair the two.
        click(main, R.id.tv_start_chat);
        app.await(() -> "1".equals(app.server.userById("10003").chat.get("matching")));
        a.post("/chat/startChat", "type", "1");
        VoiceChatActivity call = app.next(main, VoiceChatActivity.class);
        assertTrue(a.got("onChatMatch"));
        click(call, R.id.tv_answer);
        app.await(() -> a.got("onChatBegin"));
        // The only stored call must be both flagged random and begun.
        assertTrue(app.server.calls.get(0).random && app.server.calls.get(0).begun);
    }

    @Test
    public void invitesAskForRechargeOrForTheInfo() throws Exception {
        // Kept only for its socket connection, so that 10003 is online; the test never posts as
        // this user.
        new OtherUser(app.server, "10003", "13800000003", "112233");
        // A balance of 1 is expected to be too little for a call, so the click shows the recharge
        // dialog instead.
        app.server.userById("10002").chat.put("balance", "1");
        MainActivity main = voiceChatTab("10002", "13800000002", "654321");
        app.item(main.findViewById(R.id.recyclerView_recommend), 0).findViewById(R.id.btn_call).performClick();
        app.await(() -> dialogShows(main.getString(R.string.no_enough_balance_to_chat)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the dialog starts a web screen whose webinfo extra is a map holding this
        // server's recharge URL.
        app.await(() -> {
            android.content.Intent web = shadowOf(main).getNextStartedActivity();
            return web != null && (app.server.url() + "/web/recharge").equals(
                    ((java.util.Map<?, ?>) web.getSerializableExtra("webinfo")).get("url"));
        });

        // Without complete voice-chat info, an invite opens the info screen.
        app.server.userById("10002").chat.remove("sex");
        // Waits out the same half-second guard on repeated invites as the first test, so this
        // click is not ignored.
        Thread.sleep(600);
        app.item(main.findViewById(R.id.recyclerView_recommend), 0).findViewById(R.id.btn_call).performClick();
        app.started(main, EditVoiceChatUserInfoActivity.class);
        // No call is created when the info screen opens instead.
        assertEquals(0, app.server.calls.size());
    }
}
