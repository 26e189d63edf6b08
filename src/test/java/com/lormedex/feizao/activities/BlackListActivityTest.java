/*
 * Drives the block list through real screens against the test server. Users are blocked from their
 * profile menus, then listed, removed and reloaded in the blacklist screen reached from settings.
 * The helpers read the progress view's message and the adapter count minus header and footer
 * views, so they reflect data rows only. The server's per-user blacklist is both seeded and
 * checked directly, apart from the UI.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.AppRule.click;
import static com.lormedex.feizao.AppRule.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lormedex.feizao.AppRule;
import com.lormedex.feizao.R;
import com.lormedex.feizao.social.activity.OthersActivity;

import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lormedex.feizao.framework.net.UrlHelper;
import io.rong.imkit.RongIM;

/** Blocking from profiles, then settings → blacklist: listed, removed, empty and error states. */
@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {
    @Rule
    public AppRule app = new AppRule();

    private OthersActivity profile(String id) throws Exception {
        HashMap<String, String> person = new HashMap<>();
        person.put("id", id);
        app.server.userById(id).info.put("headPic", "/" + id + ".png");
        OthersActivity others = Robolectric.buildActivity(OthersActivity.class,
                new Intent().putExtra(OthersActivity.personInfoKey, person)).setup().get();
        // Waiting until the scroll view is visible keeps the menu click that follows from running
        // before the profile screen has finished loading.
        app.await(() -> others.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        return others;
    }

    private BlackListActivity blackList(SettingsActivity settings) throws Exception {
        click(settings, R.id.tv_black_list);
        return app.next(settings, BlackListActivity.class);
    }

    private static String state(BlackListActivity list) {
        // text1 inside the progress view holds the current state's message, such as the no-data or
        // loading-failed text the tests compare against.
        return ((TextView) list.findViewById(R.id.progress).findViewById(android.R.id.text1)).getText().toString();
    }

    private static int rows(BlackListActivity list) {
        ListView view = list.findViewById(R.id.author_listview);
        // For example, an adapter count of 4 with one header and one footer gives 2 rows.
        return view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    @Test
    public void blockedUsersAreListedAndOneIsRemoved() throws Exception {
        app.server.userById("10001").info.put("headPic", "/10001.png");
        app.server.userById("10001").info.put("interest", "[]");
        app.login("13800000001", "123456");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the IM client reports user 10001 as its current user, so the screens opened
        // next see a signed-in session.
        app.await(() -> "10001".equals(RongIM.getInstance().getCurrentUserId()));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        BlackListActivity empty = blackList(settings);
        // An empty list keeps the progress view visible with the no-data text.
        app.await(() -> empty.getString(R.string.me_black_list_no_data).equals(state(empty)));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.progress).getVisibility());

        for (String id : new String[]{"10002", "10003"}) {
            OthersActivity others = profile(id);
            click(others, R.id.group_right);
            // The menu opens a dialog whose Block entry opens a confirmation AlertDialog; its
            // positive button sends the block request.
            assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), others.getString(R.string.block)));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Both blocks are confirmed on the server before the list is opened, so the list load sees
        // them.
        app.await(() -> app.server.userById("10001").blacklist.size() == 2);

        BlackListActivity list = blackList(settings);
        // With rows present the no-data text is still set, but the progress view is gone, so both
        // conditions are checked.
        app.await(() -> rows(list) == 2 && list.getString(R.string.me_black_list_no_data).equals(state(list)));
        assertEquals(View.GONE, list.findViewById(R.id.progress).getVisibility());
        ListView view = list.findViewById(R.id.author_listview);
        // Building the view at the first data position, past the headers, gives the first row for
        // inspection.
        View first = view.getAdapter().getView(view.getHeaderViewsCount(), null, view);
        assertEquals("小红", ((TextView) first.findViewById(R.id.tv_nickname)).getText().toString());
        first.findViewById(R.id.tv_remove).performClick();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.person_sure)));
        // The toast is the signal that the removal finished; the row count is then expected to
        // drop from 2 to 1.
        app.await(() -> list.getString(R.string.person_remove_black_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(list));

        // The removed user's profile offers blocking again.
        OthersActivity removed = profile("10002");
        click(removed, R.id.group_right);
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), removed.getString(R.string.block)));
    }

    @Test
    public void serverErrorShowsTheErrorStateAndRetryLoads() throws Exception {
        app.login("13800000001", "123456");
        // Seeded on the server directly, so the list has exactly one entry once a load succeeds.
        app.server.userById("10001").blacklist.add("10003");
        String server = app.server.url();
        // Pointing the property at port 1 makes the first load fail, and restoring it lets the
        // retry reach the server again.
        System.setProperty(UrlHelper.SERVER_PROPERTY, "http://127.0.0.1:1");
        BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        app.await(() -> list.getString(R.string.a_loading_failed).equals(state(list)));
        System.setProperty(UrlHelper.SERVER_PROPERTY, server);
        // Clicking the progress view in its error state starts the retry.
        list.findViewById(R.id.progress).performClick();
        app.await(() -> rows(list) == 1);
    }
}
