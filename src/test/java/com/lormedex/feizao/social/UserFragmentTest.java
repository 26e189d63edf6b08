/*
 * Checks the me tab of MainActivity for signed-in fixture users. meTab signs in, waits for the
 * avatar prompt that the nearby tab starts, switches to the me tab and waits until the followers
 * count reads 1, which marks the user as loaded. Tests then tap entries and read, with opened, the
 * class of the activity each tap starts. Further tests cover a nickname edit that returns its
 * result to the tab, the bind-phone prompt for a user without a phone, and sending feedback.
 */
package com.lormedex.feizao.social;

import static com.lormedex.feizao.AppRule.click;
import static com.lormedex.feizao.AppRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lormedex.feizao.AppRule;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.AdviceActivity;
import com.lormedex.feizao.activities.MainActivity;
import com.lormedex.feizao.activities.SettingsActivity;
import com.lormedex.feizao.activities.WebViewActivity;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.social.activity.EditUserInfoActivity;
import com.lormedex.feizao.social.activity.UploadAvatarActivity;
import com.lormedex.feizao.social.activity.UserFollowersActivity;
import com.lormedex.feizao.social.activity.UserFollowingActivity;
import com.sobot.chat.SobotApi;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The "me" tab shows the signed-in user and opens its pages. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
    @Rule
    public AppRule app = new AppRule();

    private MainActivity meTab(String mobile, String password) throws Exception {
        app.login(mobile, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The nearby tab opens first and, for a user without an avatar, asks for one.
        app.await(() -> {
            // getNextStartedActivity removes each intent it returns, so this loop drains earlier
            // starts until it finds the avatar screen's intent.
            Intent started = shadowOf(main).getNextStartedActivity();
            return started != null && started.getComponent().getClassName().equals(UploadAvatarActivity.class.getName());
        });
        click(main, R.id.tab_me);
        app.await(() -> "1".equals(text(main, R.id.tv_followers_count)));
        return main;
    }

    private String opened(Activity from) {
        // When a tap records no start, intent is null and the next line throws a
        // NullPointerException, which fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void showsTheUserAndOpensItsPages() throws Exception {
        MainActivity main = meTab("13800000001", "123456");
        assertEquals("小明", text(main, R.id.tv_nickname));
        // The ID label uses a full-width colon.
        assertEquals("ID：10001", text(main, R.id.tv_user_id));
        assertEquals("1", text(main, R.id.tv_following_count));
        assertEquals(main.getString(R.string.pisces), text(main, R.id.tv_constellation));
        // This user has a phone, so the bind prompt stays hidden.
        assertTrue(main.findViewById(R.id.group_bind_phone).getVisibility() != View.VISIBLE);

        click(main, R.id.tv_followers);
        assertEquals(UserFollowersActivity.class.getName(), opened(main));
        // The count itself is the tap target for the following list, while the followers list
        // opens from its label.
        click(main, R.id.tv_following_count);
        assertEquals(UserFollowingActivity.class.getName(), opened(main));
        click(main, R.id.tv_edit);
        assertEquals(EditUserInfoActivity.class.getName(), opened(main));
        click(main, R.id.group_settings);
        assertEquals(SettingsActivity.class.getName(), opened(main));
        click(main, R.id.group_feedback);
        assertEquals(AdviceActivity.class.getName(), opened(main));
        click(main, R.id.group_red_packet);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The red-packet URL is the in-process server's base URL plus /web/redPacket, and it
        // travels inside the webinfo map.
        assertEquals(app.server.url() + "/web/redPacket", ((Map<?, ?>) web.getSerializableExtra("webinfo")).get("url"));
        click(main, R.id.group_service);
        // The customer-service tap opens a chat whose user id is the signed-in user's id.
        assertNotNull(SobotApi.lastChat);
        assertEquals("10001", SobotApi.lastChat.userId);
    }

    @Test
    public void savedNicknameShowsOnTheMeTabAtOnce() throws Exception {
        MainActivity main = meTab("13800000001", "123456");
        click(main, R.id.tv_edit);
        // Edit is started for a result, and that result later carries the new nickname back to the
        // tab.
        Intent editRequest = shadowOf(main).getNextStartedActivityForResult().intent;
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class, editRequest).setup().get();
        click(edit, R.id.rl_nickname);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("大明");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.await(() -> "大明".equals(text(edit, R.id.tv_nickname)));
        edit.finish();
        // The result is delivered by hand after edit has finished, and the tab is read right
        // afterwards with no await, so the update must happen while the result is handled.
        shadowOf(main).receiveResult(editRequest, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("大明", text(main, R.id.tv_nickname));
    }

    @Test
    public void bindPromptShowsWithoutPhoneAndStaysClosed() throws Exception {
        MainActivity main = meTab("13800000003", "112233");
        // The phone is removed after the tab has loaded, so the old phone stays on screen until a
        // reload.
        app.server.userById("10003").info.remove("mobile");
        // Reselecting the tab reloads the user; a load already under way may still bring the old phone.
        app.await(() -> {
            click(main, R.id.tab_nearby);
            click(main, R.id.tab_me);
            return main.findViewById(R.id.group_bind_phone).getVisibility() == View.VISIBLE;
        });

        // The prompt's icon opens phone binding.
        click(main, R.id.iv_bind_phone);
        assertEquals("com.lormedex.feizao.activities.BindMobileActivity", opened(main));
        click(main, R.id.group_close_bind_phone);
        // Closing the prompt sets isHideBindPhone in UserInfoConfig and hides the group at once.
        assertTrue(UserInfoConfig.getInstance().isHideBindPhone);
        assertTrue(main.findViewById(R.id.group_bind_phone).getVisibility() != View.VISIBLE);
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        app.login("13800000001", "123456");
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        AppRule.type(advice, R.id.et_advice, "希望增加夜间模式");
        click(advice, R.id.tv_next);
        app.await(advice::isFinishing);
        // The server stores feedback as the sender id, a colon and the text.
        assertEquals("10001: 希望增加夜间模式", app.server.advice.get(0));
    }
}
