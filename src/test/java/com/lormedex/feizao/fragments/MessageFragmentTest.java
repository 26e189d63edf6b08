/*
 * Tests the messages tab and conversation screen on top of the RongIM client, with messages placed
 * through the test server's sendIm and read back from its imMessages list. main() logs a user in
 * and waits until the IM client is connected as that user, so two users can take turns in the same
 * test. row() and findList() reach the list rows the assertions read, and tap() sends real touch
 * events where a plain click would miss the row's own handlers. The tests cover unread counts and
 * reading, custom jump messages and notices, and reconnecting after logout and a bad token.
 */
package com.lormedex.feizao.fragments;

import static com.lormedex.feizao.AppRule.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lormedex.feizao.AppRule;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.MainActivity;
import com.lormedex.feizao.activities.SettingsActivity;
import com.lormedex.feizao.activities.WebViewActivity;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.social.activity.OthersActivity;
import com.lormedex.feizao.social.activity.UploadAvatarActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import io.rong.imkit.RongConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/** The messages tab: conversations from the IM stand-in, the conversation screen and its providers. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Gives the user a head picture and an empty interest list before login, then builds
     * MainActivity and waits until the IM client reports this user id, so messages sent after it
     * return reach a live connection.
     */
    private ActivityController<MainActivity> main(String uid, String mobile, String password) throws Exception {
        app.server.userById(uid).info.put("headPic", "/" + uid + ".png");
        app.server.userById(uid).info.put("interest", "[]");
        app.login(mobile, password);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        app.await(() -> uid.equals(RongIM.getInstance().getCurrentUserId()));
        return main;
    }

    /**
     * A list inside an unattached activity has no child views until measured and laid out, so this
     * forces a 480 by 800 layout; the position counts visible rows, and null means the row is not
     * there yet.
     */
    private static View row(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.conversationlist);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void textsSentFromAProfileAreListedUnreadAndReadInTheConversation() throws Exception {
        // User 10002 gets a head picture before user 10001 opens that profile, which loads it.
        app.server.userById("10002").info.put("headPic", "/10002.png");
        main("10001", "13800000001", "123456");
        HashMap<String, String> person = new HashMap<>();
        person.put("id", "10002");
        OthersActivity profile = Robolectric.buildActivity(OthersActivity.class,
                new Intent().putExtra(OthersActivity.personInfoKey, person)).setup().get();
        app.await(() -> profile.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        click(profile, R.id.group_chat);
        RongConversationActivity chat = app.next(profile, RongConversationActivity.class);
        for (String text : new String[]{"你好😀", "看看 https://example.com"}) {
            ((EditText) chat.findViewById(android.R.id.edit)).setText(text);
            chat.findViewById(android.R.id.button1).performClick();
        }
        // Both texts from user 10001 to 10002 must be on the server before user 10003 sends one,
        // so that conversation is the newer one.
        app.await(() -> app.server.imMessages.size() == 2);
        app.server.sendIm("10003", "10002", "RC:TxtMsg", "在吗", null);

        // B signs in: the list shows A's conversation with its unread count.
        ActivityController<MainActivity> controller = main("10002", "13800000002", "654321");
        MainActivity b = controller.get();
        click(b, R.id.tab_message);
        // Row 0 holds the conversation with 10003, the latest, so user 10001's conversation, with
        // its two unread texts, is row 1.
        app.await(() -> row(b, 1) != null && "2".equals(text(row(b, 1), R.id.tv_unread_count)));
        assertEquals("小明", text(row(b, 1), R.id.rc_conversation_title));
        assertEquals(b.getString(R.string.message_unread, "2"), text(row(b, 1), R.id.rc_unread_message));

        ListView list = b.findViewById(R.id.conversationlist);
        list.performItemClick(row(b, 1), 1, 0);
        RongConversationActivity read = app.next(b, RongConversationActivity.class);
        ListView messages = findList(read);
        app.await(() -> messages.getAdapter().getCount() == 2);
        View second = messages.getAdapter().getView(1, null, messages);
        assertEquals("看看 https://example.com", text(second, R.id.custom_content));
        // Opening the conversation marks the second message read: the server's record for it gets
        // "1" at index 6.
        app.await(() -> "1".equals(app.server.imMessages.get(1)[6]));

        // Back on the list: the read conversation has no count, and one that came meanwhile shows.
        app.server.sendIm("10003", "10002", "RC:TxtMsg", "还在吗", null);
        // Pause and resume make the list reload; user 10003 now has two unread messages in row 0,
        // the earlier one and the one just sent.
        controller.pause().resume();
        app.await(() -> row(b, 1).findViewById(R.id.tv_unread_count).getVisibility() == View.GONE
                && "2".equals(text(row(b, 0), R.id.tv_unread_count)));

        // Ignoring the unread clears the other conversation too, and the list shows it.
        click(b, R.id.me_message_ignore_message);
        // Index 3 is the fourth message on the server, the second one from user 10003, now marked
        // read as well.
        app.await(() -> "1".equals(app.server.imMessages.get(3)[6])
                && row(b, 0).findViewById(R.id.tv_unread_count).getVisibility() == View.GONE);
    }

    /** A finger tap in the middle of the view. */
    private static void tap(View view) {
        // The touch goes to the root view at the centre of the target, found from its window
        // position, so the list's own touch handling gets it as for a real tap; idling the looper
        // then runs the posted click.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static ListView findList(RongConversationActivity activity) {
        // The message list is taken as the first child of the first child of the content view.
        return (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void customTextsJumpAndNoticesShow() throws Exception {
        main("10002", "13800000002", "654321");
        // The last sendIm argument carries extra JSON whose jumpKey says which screen a tap opens,
        // here web, then profile, then avatar upload.
        app.server.sendIm("10001", "10002", "RC:TxtMsg", "网页", "{\"jumpKey\":\"web\",\"url\":\"" + app.server.url() + "/web/chat\"}");
        app.server.sendIm("10001", "10002", "RC:TxtMsg", "资料", "{\"jumpKey\":\"others\",\"uid\":\"10001\"}");
        app.server.sendIm("10001", "10002", "RC:TxtMsg", "头像", "{\"jumpKey\":\"uploadAvatar\"}");
        app.server.sendIm("10001", "10002", "RC:InfoNtf", "对方已通过你的好友请求", null);
        RongConversationActivity chat = Robolectric.buildActivity(RongConversationActivity.class,
                new Intent().putExtra("targetId", "10001")).setup().get();
        ListView messages = findList(chat);
        // Four rows: the three jump texts and the notice, in send order.
        app.await(() -> messages.getAdapter().getCount() == 4);
        assertEquals("对方已通过你的好友请求", text(messages.getAdapter().getView(3, null, messages), R.id.rc_msg));

        String[] opened = {WebViewActivity.class.getName(), OthersActivity.class.getName(), UploadAvatarActivity.class.getName()};
        messages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        messages.layout(0, 0, 480, 800);
        // Row i matches opened[i], since the three jump texts were sent in the same order.
        for (int i = 0; i < 3; i++) {
            tap(messages.getChildAt(i).findViewById(R.id.custom_content));
            Intent started = shadowOf(chat).getNextStartedActivity();
            assertEquals(opened[i], started.getComponent().getClassName());
            if (i == 1) {
                // The profile jump passes uid 10001 from the extra as the id of the person map.
                assertEquals("10001", ((Map<?, ?>) started.getSerializableExtra(OthersActivity.personInfoKey)).get("id"));
            }
        }
    }

    @Test
    public void wrongTokenShowsItsErrorAndSigningInAgainReconnects() throws Exception {
        MainActivity main = main("10002", "13800000002", "654321").get();
        // The extra marks this text as a follow notice sent under the nickname 小明, checked at the
        // end.
        app.server.sendIm("10001", "10002", "RC:TxtMsg", "你好", "{\"formatType\":\"attention\",\"fromNickname\":\"小明\"}");

        // Signing out logs out of the IM, though the messages tab was never opened.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.tv_logout);
        // app.started is used instead of app.next here, since only the logout screen's start
        // matters.
        app.started(settings, com.lormedex.feizao.activities.MobileLoginActivity.class);
        app.await(() -> RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);

        // A wrong token: the error toast, and no connection.
        click(main, R.id.tab_message);
        app.login("13800000002", "654321");
        // Replacing the token after login makes the next connect attempt use a token the IM server
        // refuses.
        UserInfoConfig.getInstance().ryToken = "wrong";
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The refusal is seen through the fragment's log line, read from Robolectric's captured
        // logs.
        app.await(() -> ShadowLog.getLogsForTag("MessageFragment").stream().anyMatch(log -> log.msg.equals("--onTokenIncorrect")));
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED, RongIM.getInstance().getCurrentConnectionStatus());

        // Signing in again reconnects and reloads the list.
        app.login("13800000002", "654321");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        app.await(() -> row(main, 0) != null && "小明".equals(text(row(main, 0), R.id.rc_conversation_title)));
        // A follow notice is summed up as one.
        assertEquals("小明 " + main.getString(R.string.message_focus_tip), text(row(main, 0), R.id.rc_conversation_content));
        assertTrue(RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }
}
