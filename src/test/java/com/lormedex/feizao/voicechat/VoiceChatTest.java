/*
 * Tests the voice-chat tab of MainActivity against the test server and its chat socket.
 * voiceChatTab gives the user a profile, signs in and opens the tab, and returns the controller so
 * a test can pause and resume the screen. pings counts how many heartbeat pings the socket server
 * recorded for a uid. The tests cover the online count and recommended list, the random-match
 * switch as stored on the server, heartbeat timing, completing the voice-chat info, and
 * reconnecting after the socket is dropped.
 */
package com.lormedex.feizao.voicechat;

import static com.lormedex.feizao.AppRule.click;
import static com.lormedex.feizao.AppRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;

import com.lormedex.feizao.AppRule;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.MainActivity;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.voicechat.activity.EditVoiceChatUserInfoActivity;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.FeizaoServer;

/** The voice-chat tab: home, socket and heartbeat, random match, complete info, start a chat. */
@RunWith(RobolectricTestRunner.class)
public class VoiceChatTest {
    @Rule
    public AppRule app = new AppRule();

    private ActivityController<MainActivity> voiceChatTab(String mobile, String password) throws Exception {
        // A profile with avatar and tags, so that the nearby tab opens no screen of its own.
        app.server.userByMobile(mobile).info.put("headPic", "/a.png");
        app.server.userByMobile(mobile).info.put("interest", "[]");
        app.login(mobile, password);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.tab_voice_chat);
        return controller;
    }

    /**
     * Counts the entries equal to uid in the server's list of pings; the test treats it as a
     * running total, comparing counts taken before and after.
     */
    private int pings(String uid) {
        return Collections.frequency(app.server.chatSocket.pings, uid);
    }

    @Test
    public void homeShowsOnlineUsersRecommendedAndTheSwitchWhilePinging() throws Exception {
        MainActivity main = voiceChatTab("13800000002", "654321").get();
        // An online count of 1: only this user is on the socket so far.
        app.await(() -> main.getString(R.string.voice_chat_online_count, "1").equals(text(main, R.id.tv_online_count)));
        RecyclerView recommended = main.findViewById(R.id.recyclerView_recommend);
        app.item(recommended, 0);
        assertEquals(1, recommended.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.tv_become_recommend).getVisibility());

        // A second user connects to the socket.
        Socket other = new Socket("127.0.0.1", app.server.chatSocket.port());
        OutputStream out = other.getOutputStream();
        out.write("{\"type\":\"ping\",\"uid\":\"10003\"}\n".getBytes(StandardCharsets.UTF_8));
        out.flush();
        app.await(() -> main.getString(R.string.voice_chat_online_count, "2").equals(text(main, R.id.tv_online_count)));

        click(main, R.id.switch_random_match);
        // Both the server's isMatch flag and the switch must agree before the second click turns
        // matching back off.
        app.await(() -> "1".equals(app.server.userById("10002").chat.get("isMatch"))
                && ((Switch) main.findViewById(R.id.switch_random_match)).isChecked());
        click(main, R.id.switch_random_match);
        app.await(() -> "0".equals(app.server.userById("10002").chat.get("isMatch")));

        // One ping each configured interval, none once the socket closes.
        int before = pings("10002");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(FeizaoServer.CHAT_PING_INTERVAL));
        app.await(() -> pings("10002") == before + 1);
        app.server.chatSocket.closeAll();
        // Sleeps, then idles, so the app notices the closed socket and its main-thread handling
        // has run before the count is taken.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        int closed = pings("10002");
        // Three intervals of looper time with the socket down must add no pings; the sleep gives
        // any late send time to arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(FeizaoServer.CHAT_PING_INTERVAL * 3));
        Thread.sleep(300);
        assertEquals(closed, pings("10002"));
        other.close();
    }

    @Test
    public void incompleteInfoIsCompletedThenAChatStartsAndTheUserBecomesRecommended() throws Exception {
        // User 10001 starts without complete voice-chat info, which the rest of this test relies
        // on.
        ActivityController<MainActivity> controller = voiceChatTab("13800000001", "123456");
        MainActivity main = controller.get();
        app.await(() -> main.getString(R.string.voice_chat_online_count, "1").equals(text(main, R.id.tv_online_count)));
        // The server refuses the switch until the info is complete.
        click(main, R.id.switch_random_match);
        app.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // The switch stays off, and so does the locally kept random-match flag.
        assertFalse(((Switch) main.findViewById(R.id.switch_random_match)).isChecked());
        assertFalse(UserInfoConfig.getInstance().voiceChatRandomMatch);

        click(main, R.id.tv_start_chat);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditVoiceChatUserInfoActivity edit = app.next(main, EditVoiceChatUserInfoActivity.class);
        click(edit, R.id.rb_male);
        click(edit, R.id.tv_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero here, so month 2 is stored as 03 below.
        picker.updateDate(1995, 2, 8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the picker's callback so the birthday is set before next is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(edit, R.id.tv_next);
        app.await(edit::isFinishing);
        // rb_male is stored on the server as sex 1.
        assertEquals("1", app.server.userById("10001").chat.get("sex"));
        assertEquals("1995-03-08", app.server.userById("10001").chat.get("birthday"));
        assertFalse(UserInfoConfig.getInstance().needCompleteUserInfo);

        // Pause and resume reload the tab with the now complete info, which tv_verified shows.
        controller.pause().resume();
        app.await(() -> main.findViewById(R.id.tv_verified).getVisibility() == View.VISIBLE);
        click(main, R.id.tv_start_chat);
        // With complete info, start chat puts the user into matching and shows the loading view.
        app.await(() -> "1".equals(app.server.userById("10001").chat.get("matching")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_chat_loading).getVisibility());

        // Becoming recommended shows a toast, hides the entry and sets recommend to 1 on the
        // server.
        click(main, R.id.tv_become_recommend);
        app.await(() -> main.getString(R.string.success_to_become_recommend_user).equals(ShadowToast.getTextOfLatestToast()));
        app.await(() -> main.findViewById(R.id.tv_become_recommend).getVisibility() == View.GONE);
        assertEquals("1", app.server.userById("10001").chat.get("recommend"));
    }

    @Test
    public void offlineStartShowsTheErrorAndReconnects() throws Exception {
        MainActivity main = voiceChatTab("13800000002", "654321").get();
        app.await(() -> app.server.chatSocket.online().contains("10002"));
        // The server drops every socket; start chat while offline must show an error dialog, and
        // the app must reconnect by itself, seen as 10002 coming back online.
        app.server.chatSocket.closeAll();
        app.await(() -> app.server.chatSocket.online().isEmpty());
        click(main, R.id.tv_start_chat);
        app.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        app.await(() -> app.server.chatSocket.online().contains("10002"));
    }
}
