/*
 * Exercises the follower and following list screens under Robolectric, with AppRule supplying the
 * signed-in session and an in-process server whose user records the assertions read directly. Each
 * test opens a list through open, reads rows through row, acts on a row and checks both the screen
 * and the server state. Both tests end by calling pullTwice on the refresh layout once with false
 * and once with true.
 */
package com.lormedex.feizao.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lormedex.feizao.AppRule;
import com.lormedex.feizao.R;
import com.lormedex.feizao.social.activity.UserFollowersActivity;
import com.lormedex.feizao.social.activity.UserFollowingActivity;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A user's followers and following lists, with follow and unfollow from a row. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Both extras are set on every call, so these tests only cover the lists as their owner sees
     * them; setup() takes the activity through create, start and resume before it is returned.
     */
    private Activity open(Class<? extends Activity> list, String userId) {
        Intent intent = new Intent().putExtra("extra_user_id", userId).putExtra("extra_myself", true);
        return Robolectric.buildActivity(list, intent).setup().get();
    }

    /**
     * Rows come from the screen's recyclerView through AppRule.item, which may throw
     * InterruptedException, so every caller declares it too.
     */
    private View row(Activity activity, int position) throws InterruptedException {
        return app.item(activity.findViewById(R.id.recyclerView), position);
    }

    @Test
    public void followersRowUnfollowsAndFollowsAgain() throws Exception {
        app.login("13800000001", "123456");
        Activity followers = open(UserFollowersActivity.class, "10001");
        View row = row(followers, 0);
        assertEquals("小红", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());

        row.findViewById(R.id.tv_follow).performClick();
        // The toast text signals that the unfollow request has returned; the server check on the
        // next line only holds after that point.
        app.await(() -> followers.getString(R.string.person_remove_focus_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(app.server.userById("10001").follows.contains("10002"));
        // Row 0 is fetched again instead of reusing the earlier view, so the second click lands on
        // the view bound after the first change; this time success is read from the server's
        // follows set, not from a toast.
        row(followers, 0).findViewById(R.id.tv_follow).performClick();
        app.await(() -> app.server.userById("10001").follows.contains("10002"));
        app.pullTwice(followers.findViewById(R.id.refresh_layout), false, null);
        app.pullTwice(followers.findViewById(R.id.refresh_layout), true, null);
    }

    @Test
    public void followingRowOpensTheProfile() throws Exception {
        app.login("13800000001", "123456");
        Activity following = open(UserFollowingActivity.class, "10002");
        assertEquals(following.getString(R.string.person_me_focus),
                ((TextView) following.findViewById(R.id.top_title)).getText().toString());
        View row = row(following, 1);
        assertEquals("小刚", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());

        row.performClick();
        Intent profile = shadowOf(following).getNextStartedActivity();
        // The profile screen is matched by class name string, and its person_info extra is a map
        // whose id is the tapped row's user, here 10003 for position 1.
        assertEquals("com.lormedex.feizao.social.activity.OthersActivity", profile.getComponent().getClassName());
        assertEquals("10003", ((Map<?, ?>) profile.getSerializableExtra("person_info")).get("id"));
        // Once a row has been bound, the loading layout must no longer be visible.
        assertTrue(following.findViewById(R.id.layout_loading).getVisibility() != View.VISIBLE);
        app.pullTwice(following.findViewById(R.id.refresh_layout), false, null);
        app.pullTwice(following.findViewById(R.id.refresh_layout), true, null);
    }
}
