/*
 * Opens the say-hi dialog directly on a main screen signed in as the second fixture user and waits
 * for its recommended users. It then taps say hi and checks that greetings are now allowed, both
 * in the local UserInfoConfig and in the server record.
 */
package com.lormedex.feizao.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lormedex.feizao.AppRule;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.MainActivity;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.social.dialog.InterestUsersDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The say-hi dialog the nearby tab shows a woman who has not allowed greetings. */
@RunWith(RobolectricTestRunner.class)
public class InterestUsersDialogTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void showsRecommendedUsersAndAllowsGreetings() throws Exception {
        app.login("13800000002", "654321");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        InterestUsersDialog dialog = new InterestUsersDialog(main);
        dialog.show();
        RecyclerView users = dialog.findViewById(R.id.recyclerView);
        // The list fills asynchronously, so the count is awaited instead of read once; exactly two
        // users are expected.
        app.await(() -> users.getAdapter().getItemCount() == 2);
        String first = ((TextView) app.item(users, 0).findViewById(R.id.tv_nickname)).getText().toString();
        // The two users can arrive in either order, so either nickname is accepted first, and the
        // nickname doubles as the failure message.
        assertTrue(first, first.equals("小明") || first.equals("小刚"));

        dialog.findViewById(R.id.tv_say_hi).performClick();
        app.await(() -> !dialog.isShowing());
        // auth becomes the int 1 in the local config and the string "1" in the server's
        // string-valued info map.
        assertEquals(1, UserInfoConfig.getInstance().auth);
        assertEquals("1", app.server.userById("10002").info.get("auth"));
        assertFalse(dialog.isShowing());
    }
}
