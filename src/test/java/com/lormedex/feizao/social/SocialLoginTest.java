/*
 * Follows third-party login from the mobile login and register screens to wherever the server's
 * account state sends the user next. The WeChat test fills in the complete-info form for a new
 * account, skips the avatar and binds a phone with a code read from the server, checking the
 * stored fields at each step. The QQ test changes the same account on the server between three
 * taps and only reads, through nextStarted, the class of the activity each tap starts.
 */
package com.lormedex.feizao.social;

import static com.lormedex.feizao.AppRule.click;
import static com.lormedex.feizao.AppRule.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lormedex.feizao.AppRule;
import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.activities.BindMobileActivity;
import com.lormedex.feizao.activities.MainActivity;
import com.lormedex.feizao.activities.MobileLoginActivity;
import com.lormedex.feizao.activities.MobileRegisterActivity;
import com.lormedex.feizao.social.activity.CompleteSocialInfoActivity;
import com.lormedex.feizao.social.activity.UploadAvatarActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.FeizaoServer;

/** Third-party login, then the social config decides: complete info (then avatar, bind phone), bind phone or main. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * A one-element array holds the result because a lambda can only capture effectively final
     * locals; the await both polls and stores the intent, and getNextStartedActivity removes each
     * intent it returns.
     */
    private String nextStarted(Activity from) throws InterruptedException {
        Intent[] started = new Intent[1];
        app.await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0].getComponent().getClassName();
    }

    @Test
    public void wechatNewUserCompletesInfoUploadsAvatarThenBindsPhone() throws Exception {
        MobileLoginActivity login = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        click(login, R.id.tv_wechat_login);
        Activity complete = app.next(login, CompleteSocialInfoActivity.class);

        type(complete, R.id.et_nickname, "Rain");
        click(complete, R.id.iv_female);
        // Choosing female opens a dialog, which is dismissed before the birthday is chosen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        click(complete, R.id.tv_choose_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 and day 5 end up stored as 1996-05-05.
        picker.updateDate(1996, 4, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Next only becomes enabled once the form is complete, so the test waits for it before
        // clicking.
        app.await(() -> complete.findViewById(R.id.tv_next).isEnabled());
        click(complete, R.id.tv_next);
        Activity upload = app.next(complete, UploadAvatarActivity.class);

        // The account the WeChat login created sits under id 20001 on the in-process server; the
        // female choice is stored as sex "2".
        FeizaoServer.User user = app.server.userById("20001");
        assertEquals("Rain", user.info.get("nickname"));
        assertEquals("2", user.info.get("sex"));
        assertEquals("1996-05-05", user.info.get("birthday"));
        click(upload, R.id.tv_skip);
        BindMobileActivity bind = app.next(upload, BindMobileActivity.class);

        type(bind, R.id.et_mobile, "13900000001");
        click(bind, R.id.tv_get_verify_code);
        // The code is generated on the server when the request arrives, so the test waits for it
        // and then types it back.
        app.await(() -> app.server.codeFor("13900000001") != null);
        type(bind, R.id.et_verify_code, app.server.codeFor("13900000001"));
        click(bind, R.id.tv_next);
        app.next(bind, MainActivity.class);
        assertEquals("13900000001", user.info.get("mobile"));
        // The bound phone is written both to the server record and to the local UserInfoConfig.
        assertEquals("13900000001", UserInfoConfig.getInstance().mobile);
    }

    @Test
    public void qqReturningUserGoesToBindPhoneOrMain() throws Exception {
        MobileRegisterActivity register = Robolectric.buildActivity(MobileRegisterActivity.class).setup().get();
        click(register, R.id.tv_qq_login);
        // The new account has no nickname, sex or birthday, so the tap leads to the complete-info
        // screen.
        assertEquals(CompleteSocialInfoActivity.class.getName(), nextStarted(register));

        FeizaoServer.User user = app.server.userById("20001");
        user.info.put("nickname", "Rain");
        user.info.put("sex", "1");
        user.info.put("birthday", "1990-01-01");
        click(register, R.id.tv_qq_login);
        // With those three fields filled but no mobile, the same tap goes to phone binding; once a
        // mobile is added, the next tap goes straight to the main screen.
        assertEquals(BindMobileActivity.class.getName(), nextStarted(register));

        user.info.put("mobile", "13900000000");
        click(register, R.id.tv_qq_login);
        assertEquals(MainActivity.class.getName(), nextStarted(register));
    }
}
