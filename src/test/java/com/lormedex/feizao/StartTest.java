/*
 * Checks the launcher's routing in both login states. AppRule starts every test signed out, so the
 * first launch must open the login screen. After the stored status is switched to signed in, a
 * second launcher instance must open MainActivity.
 */
package com.lormedex.feizao;

import com.lormedex.feizao.activities.LaunchActivity;
import com.lormedex.feizao.activities.MainActivity;
import com.lormedex.feizao.activities.MobileLoginActivity;
import com.lormedex.feizao.config.AppLocalConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void launcherOpensLoginWhenSignedOutAndMainWhenSignedIn() throws Exception {
        app.next(Robolectric.buildActivity(LaunchActivity.class).setup().get(), MobileLoginActivity.class);

        AppLocalConfig.getInstance().updateLoginStatus(true);
        app.next(Robolectric.buildActivity(LaunchActivity.class).setup().get(), MainActivity.class);
    }
}
