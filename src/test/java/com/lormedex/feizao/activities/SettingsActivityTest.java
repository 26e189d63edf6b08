/*
 * Checks the settings screen: the message settings page with its push, hide and say-hi switches,
 * the update notice and logging out. Each test logs in a seeded user through AppRule, builds
 * SettingsActivity and reaches a sub-screen by clicking a row and then getting the next started
 * activity. Switch changes are checked both in the local config singletons and in the server's
 * stored user.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.AppRule.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.lormedex.feizao.AppRule;
import com.lormedex.feizao.R;
import com.lormedex.feizao.config.AppConfig;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings: message settings, the update notice and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void messageSettingsSwitchPushHideRecordsAndSayHi() throws Exception {
        // User 13800000002 has id 10002, whose server record is read below.
        app.login("13800000002", "654321");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        MsgSettingsActivity msg = app.next(clicked(settings, R.id.tv_msg_settings), MsgSettingsActivity.class);
        assertEquals(msg.getString(R.string.msg_settings), AppRule.text(msg, R.id.top_title));

        ((SwitchCompat) msg.findViewById(R.id.switch_notification)).setChecked(false);
        assertFalse(AppConfig.getInstance().isReceiverPush);
        click(msg, R.id.rl_switch_hide);
        // The hide switch shows as checked only after the server answers, so this waits before
        // reading the stored showRecord.
        app.await(() -> ((SwitchCompat) msg.findViewById(R.id.switch_hide)).isChecked());
        assertEquals("0", app.server.userById("10002").info.get("showRecord"));
        assertTrue(msg.findViewById(R.id.group_author).getVisibility() == View.VISIBLE);
        Thread.sleep(1000);
        click(msg, R.id.rl_say_hi);
        // Say-hi updates the local auth value and the server's auth field together; the wait is on
        // the local one.
        app.await(() -> UserInfoConfig.getInstance().auth == 1);
        assertEquals("1", app.server.userById("10002").info.get("auth"));
    }

    @Test
    public void updateNoticeClosesAndLogoutReturnsToLogin() throws Exception {
        app.login("13800000001", "123456");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckUpdateActivity update = app.next(clicked(settings, R.id.tv_check_update), CheckUpdateActivity.class);
        click(update, R.id.update_news_btn_cancel);
        // Cancelling the update notice finishes that screen.
        assertTrue(update.isFinishing());

        click(settings, R.id.tv_logout);
        app.next(settings, MobileLoginActivity.class);
        // Logout both clears the login flag and empties the user id.
        assertFalse(AppLocalConfig.getInstance().isLogged);
        assertEquals(null, UserInfoConfig.getInstance().id);
    }

    /**
     * Clicks a row and returns the same screen so the click and app.next fit in one expression.
     */
    private static SettingsActivity clicked(SettingsActivity settings, int id) {
        click(settings, id);
        return settings;
    }
}
