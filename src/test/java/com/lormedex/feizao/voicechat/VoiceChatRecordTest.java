/*
 * One long scenario builds up call records between the app user 10002 and the remote 10003, then
 * checks the records screen. at() scrolls a position into view before reading its row, and row()
 * reads one TextView of that row. The list pages 20 records at a time. The first page holds the
 * newest records, all missed calls, and pulling loads the last two: the refused call and the
 * answered one.
 */
package com.lormedex.feizao.voicechat;

import static com.lormedex.feizao.AppRule.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lormedex.feizao.AppRule;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.MainActivity;
import com.lormedex.feizao.voicechat.activity.VoiceChatActivity;
import com.lormedex.feizao.voicechat.activity.VoiceChatRecordActivity;
import com.lormedex.feizao.voicechat.model.VoiceChatRecord;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Call records after calls with a second user: newest first, status, duration, fee, paging and unlocking. */
@RunWith(RobolectricTestRunner.class)
public class VoiceChatRecordTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Scrolling first gets the row laid out, so app.item can reach its view.
     */
    private View at(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        return app.item(list, position);
    }

    private String row(RecyclerView list, int position, int id) throws Exception {
        return ((TextView) at(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void recordsListCallsNewestFirstPageAndUnlockTheCaller() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        OtherUser b = new OtherUser(app.server, "10003", "13800000003", "112233");
        app.server.userById("10002").info.put("headPic", "/a.png");
        app.server.userById("10002").info.put("interest", "[]");
        app.login("13800000002", "654321");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.tab_voice_chat);
        app.await(() -> app.server.chatSocket.online().contains("10002"));

        // A call that is answered and lasts a second; then one that is refused; then many missed.
        app.item(main.findViewById(R.id.recyclerView_recommend), 0).findViewById(R.id.btn_call).performClick();
        VoiceChatActivity call = app.next(main, VoiceChatActivity.class);
        // This is the first call of the test, so it gets chatId 1; type 1 answers it.
        b.post("/chat/dealChat", "chatId", "1", "type", "1");
        app.await(() -> call.findViewById(R.id.tv_hang_up).getVisibility() == View.VISIBLE);
        // Just over a second, so the answered call's duration shows as 00:01.
        Thread.sleep(1100);
        click(call, R.id.tv_hang_up);
        b.post("/chat/inviteChat", "toUid", "10002");
        VoiceChatActivity invited = app.next(main, VoiceChatActivity.class);
        click(invited, R.id.tv_refuse);
        app.await(() -> b.got("onChatRefuse"));
        // Twenty invites, each hung up by the caller before an answer; they are the newest
        // records, so the whole first page is connect failures.
        for (int i = 0; i < 20; i++) {
            b.post("/chat/hangUp", "chatId", OtherUser.chatId(b.post("/chat/inviteChat", "toUid", "10002")));
        }

        // Pause and resume refresh the tab, which is when the records entry can appear now that
        // calls exist.
        controller.pause().resume();
        app.await(() -> main.findViewById(R.id.tv_records).getVisibility() == View.VISIBLE);
        click(main, R.id.tv_records);
        VoiceChatRecordActivity records = app.next(main, VoiceChatRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // Waits for the first row, so the first page has loaded before it is counted.
        app.item(list, 0);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(records.getString(R.string.voice_call_connect_failed), row(list, 0, R.id.tv_statistics));
        // Pulling loads the next page: the 20 missed calls plus the refused and the answered call
        // give 22.
        app.pullTwice(records.findViewById(R.id.refresh_layout), true, null);
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals(records.getString(R.string.voice_call_hand_up), row(list, 20, R.id.tv_statistics));
        // The answered call is the oldest and comes last, with duration 00:01 and fee 3.
        assertEquals(records.getString(R.string.chat_statistics, "00:01", "3"), row(list, 21, R.id.tv_statistics));
        assertEquals("小刚", row(list, 21, R.id.tv_nickname));

        // The refused caller is unlocked from its row, though the row shows another record when the
        // answer comes; with too little balance, recharge is offered.
        String other = row(list, 19, R.id.tv_nickname);
        at(list, 20).findViewById(R.id.iv_avatar).performClick();
        // The holder is kept so it can be rebound to another position while the unlock request is
        // in flight.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(20);
        // Confirming and rebinding while holding the server's monitor keeps the answer from
        // arriving before the holder shows position 19.
        synchronized (app.server) { // the server answers once the row is rebound
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            list.getAdapter().bindViewHolder(holder, 19);
        }
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        // The answer unlocks record 20, the refused call, not the record the reused holder now
        // shows.
        app.await(() -> ((VoiceChatRecord) items.get(20)).unlock);
        assertEquals(other, ((TextView) holder.itemView.findViewById(R.id.tv_nickname)).getText().toString());
        // Record 19 stays locked.
        assertFalse(((VoiceChatRecord) items.get(19)).unlock);
        // After a full rebind, row 20 shows the unlocked caller's name.
        list.getAdapter().notifyDataSetChanged();
        assertEquals("小刚", row(list, 20, R.id.tv_nickname));
        // With the balance at 0, unlocking the newest record must end in the no-balance dialog.
        app.server.userById("10002").chat.put("balance", "0");
        at(list, 0).findViewById(R.id.iv_avatar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.await(() -> records.getString(R.string.no_enough_balance_to_unlock).equals(
                String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
    }
}
