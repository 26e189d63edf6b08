/*
 * Drives the mobile login screen through typed fields and a click on the login button, then checks
 * what reached the shared config singletons and the test server. Each test builds a fresh activity
 * with login(), and the AppRule field supplies the server, the wait helpers and the move to the
 * next screen. One test covers a good login, one a server refusal and one a local length check.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.AppRule.click;
import static com.lormedex.feizao.AppRule.text;
import static com.lormedex.feizao.AppRule.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lormedex.feizao.AppRule;
import com.lormedex.feizao.R;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.FeizaoServer;

@RunWith(RobolectricTestRunner.class)
public class MobileLoginActivityTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Builds, creates, starts and resumes the activity, so its views are ready for type and click.
     */
    private MobileLoginActivity login() {
        return Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
    }

    @Test
    public void seededAccountLogsInReportsTheDeviceAndOpensMain() throws Exception {
        MobileLoginActivity activity = login();
        type(activity, R.id.et_mobile, "13800000001");
        type(activity, R.id.et_password, "123456");
        click(activity, R.id.tv_login);

        // Login counts as done only once MainActivity is the next screen started; the config
        // asserts below rely on that.
        app.next(activity, MainActivity.class);
        assertEquals("10001", UserInfoConfig.getInstance().id);
        assertEquals("小明", UserInfoConfig.getInstance().nickname);
        assertTrue(AppLocalConfig.getInstance().isLogged);
        // The seeded account has mobile 13800000001, password 123456 and id 10001.
        FeizaoServer.User user = app.server.userByMobile("13800000001");
        // The device report arrives after the screen change, so this polls until the server's
        // device map has all three keys instead of asserting once.
        app.await(() -> user.device.keySet().containsAll(List.of("registrationId", "appVersion", "blackBox")));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        MobileLoginActivity activity = login();
        type(activity, R.id.et_mobile, "13800000001");
        // Seven characters are long enough to pass the local check and reach the server, which
        // refuses them, so the toast holds the server's text.
        type(activity, R.id.et_password, "1234567");
        click(activity, R.id.tv_login);

        app.await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppLocalConfig.getInstance().isLogged);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shortFieldsShowTheirErrorAndSendNothing() throws Exception {
        MobileLoginActivity activity = login();
        type(activity, R.id.et_mobile, "13800000001");
        // Five characters are refused on click before any request is made, and the error label
        // shows the minimum-length message.
        type(activity, R.id.et_password, "12345");
        click(activity, R.id.tv_login);
        assertEquals(activity.getString(R.string.password_min_length), text(activity, R.id.tv_error_msg));

        // An empty mobile disables the button again, and the null id shows no login was stored.
        type(activity, R.id.et_mobile, "");
        assertFalse(activity.findViewById(R.id.tv_login).isEnabled());
        assertNull(UserInfoConfig.getInstance().id);
    }
}
