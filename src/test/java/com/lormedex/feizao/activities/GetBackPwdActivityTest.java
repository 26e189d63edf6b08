/*
 * Walks the password reset from the login screen: request a code, wait out the resend countdown,
 * ask again, submit a wrong code, then the right one, and finally log in with the new password.
 * The server records the code sent to each number, and the test reads it through codeFor.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.AppRule.click;
import static com.lormedex.feizao.AppRule.text;
import static com.lormedex.feizao.AppRule.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lormedex.feizao.AppRule;
import com.lormedex.feizao.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetBackPwdActivityTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void forgetPasswordSetsANewOneThatLogsIn() throws Exception {
        MobileLoginActivity login = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        click(login, R.id.tv_forget_password);
        GetBackPwdActivity reset = app.next(login, GetBackPwdActivity.class);
        type(reset, R.id.et_mobile, "13800000002");
        click(reset, R.id.tv_get_verify_code);
        app.await(() -> app.server.codeFor("13800000002") != null);
        // The get-code button counts down, then a second code can be asked for.
        app.await(() -> !reset.findViewById(R.id.tv_get_verify_code).isEnabled());
        // Moving the looper clock 60 seconds ends the countdown, so the button is enabled again;
        // click asserts that before pressing it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        click(reset, R.id.tv_get_verify_code);
        app.await(() -> !reset.findViewById(R.id.tv_get_verify_code).isEnabled());

        // Whichever of 9999 and 8888 differs from the issued code is typed, so this entry is
        // always wrong.
        type(reset, R.id.et_verify_code, "9999".equals(app.server.codeFor("13800000002")) ? "8888" : "9999");
        type(reset, R.id.et_password, "newpass1");
        click(reset, R.id.tv_next);
        app.await(() -> text(reset, R.id.tv_error_msg).length() > 0);
        assertEquals("Wrong verification code", text(reset, R.id.tv_error_msg));

        // The code is read after both requests, so it is whatever the server holds for the number
        // at this point.
        type(reset, R.id.et_verify_code, app.server.codeFor("13800000002"));
        click(reset, R.id.tv_next);
        app.await(reset::isFinishing);
        // The countdown of the second code stops with the screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(reset);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(reset.findViewById(R.id.tv_get_verify_code).isEnabled());
        app.login("13800000002", "newpass1");
        // Logging in builds a separate login screen; the reset screen stays finishing.
        assertTrue(reset.isFinishing());
    }
}
