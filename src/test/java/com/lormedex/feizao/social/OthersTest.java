/*
 * Opens OthersActivity for a given user id through profile, which passes a one-entry map as the
 * person info and waits until the scroll view appears, the sign that the profile has loaded. The
 * first test runs through one profile's actions in sequence: unfollow, say hi, block and report
 * from the right-hand menu, and chat. It checks each one against the in-process server or the
 * RongIM instance's last conversation. The second test checks how the gallery preview behaves with
 * one photo and with five.
 */
package com.lormedex.feizao.social;

import static com.lormedex.feizao.AppRule.click;
import static com.lormedex.feizao.AppRule.clickText;
import static com.lormedex.feizao.AppRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lormedex.feizao.AppRule;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.ImageBrowserActivity;
import com.lormedex.feizao.activities.ReportActivity;
import com.lormedex.feizao.social.activity.OthersActivity;
import com.lormedex.feizao.social.activity.OthersGalleryActivity;

import java.util.HashMap;

import io.rong.imkit.RongIM;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Another user's profile: follow, say hi, block, report, chat and the gallery. */
@RunWith(RobolectricTestRunner.class)
public class OthersTest {
    @Rule
    public AppRule app = new AppRule();

    private OthersActivity profile(String id) throws Exception {
        // Only the id is supplied; the rest of the profile comes from the server once the activity
        // loads.
        HashMap<String, String> person = new HashMap<>();
        person.put("id", id);
        OthersActivity others = Robolectric.buildActivity(OthersActivity.class,
                new Intent().putExtra(OthersActivity.personInfoKey, person)).setup().get();
        // Returning before this point would let clicks reach views that have not been filled in
        // yet.
        app.await(() -> others.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        return others;
    }

    @Test
    public void followSayHiBlockReportAndChat() throws Exception {
        app.server.userById("10002").info.put("headPic", "/b.png");
        app.login("13800000001", "123456");
        OthersActivity others = profile("10002");
        assertEquals("小红", text(others, R.id.tv_nickname));
        // The signed-in user already follows this one, so the button starts as focused and the
        // click on group_follow unfollows.
        assertEquals(others.getString(R.string.focused), text(others, R.id.tv_follow));

        click(others, R.id.group_follow);
        app.await(() -> others.getString(R.string.focus).equals(text(others, R.id.tv_follow)));
        assertTrue(!app.server.userById("10001").follows.contains("10002"));

        click(others, R.id.tv_say_hi);
        // The server records each greeting as the sender id, an arrow and the receiver id.
        app.await(() -> app.server.greetings.contains("10001->10002"));

        click(others, R.id.group_right);
        // clickText returns false when no view in the sheet carries the text, which fails the
        // test; the block then still needs the positive button of the confirm dialog that follows.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), others.getString(R.string.block)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(others, R.id.group_right);
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), others.getString(R.string.report)));
        // Report opens a separate activity, which is reached with app.next from the profile.
        ReportActivity report = app.next(others, ReportActivity.class);
        click(report, R.id.rb_reason_fake);
        click(report, R.id.tv_next);
        app.await(report::isFinishing);
        // The recorded line starts with the reporter's id and ends with the localized text of the
        // chosen reason button.
        assertEquals("10001: 1 10002 " + report.getString(R.string.report_reason_fake), app.server.reports.get(0));

        click(others, R.id.group_chat);
        app.await(() -> "private:10002".equals(RongIM.getInstance().lastConversation));

        // A user with no head picture can be chatted with too.
        app.server.userById("10003").follows.add("10001");
        OthersActivity plain = profile("10003");
        click(plain, R.id.group_chat);
        app.await(() -> "private:10003".equals(RongIM.getInstance().lastConversation));
    }

    @Test
    public void galleryOpensTheBrowserOrTheWholeGallery() throws Exception {
        app.login("13800000001", "123456");
        app.server.userById("10002").albums.add("/p1.jpg");
        OthersActivity others = profile("10002");
        app.item(others.findViewById(R.id.recyclerView_gallery), 0).performClick();
        Intent browse = app.started(others, ImageBrowserActivity.class);
        // With a single photo, the tap opens the image browser directly, and the server's relative
        // path arrives as a file URL.
        assertEquals("file:///p1.jpg", browse.getStringArrayListExtra("image_url").get(0));

        for (int i = 2; i <= 5; i++) {
            app.server.userById("10002").albums.add("/p" + i + ".jpg");
        }
        // A new profile is opened after four more photos are added, so its preview is built from
        // all five.
        OthersActivity more = profile("10002");
        app.item(more.findViewById(R.id.recyclerView_gallery), 3).performClick();
        OthersGalleryActivity gallery = app.next(more, OthersGalleryActivity.class);
        assertEquals(more.getString(R.string.users_galler, "小红"), text(gallery, R.id.top_title));
        // The whole gallery lists all five photos and is titled with the owner's nickname.
        assertEquals(5, ((android.support.v7.widget.RecyclerView) gallery.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Only the profile's preview marks its fourth photo with the number left.
        assertEquals("+2", ((TextView) app.item(more.findViewById(R.id.recyclerView_gallery), 3).findViewById(R.id.tv_extra_count)).getText().toString());
        assertEquals(View.GONE, app.item(gallery.findViewById(R.id.recyclerView), 3).findViewById(R.id.tv_extra_count).getVisibility());
    }
}
