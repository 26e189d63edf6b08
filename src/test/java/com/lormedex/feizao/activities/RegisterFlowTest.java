/*
 * Walks phone registration screen by screen, from the verification code through password,
 * nickname, gender and birthday, to the avatar upload screen. Every test works against the AppRule
 * server, reading the code it issued with codeFor and afterwards checking the stored user with
 * userByMobile. codeSentTo and pickBirthday wrap the two steps that need waiting on the screen.
 * Further tests cover a refused mobile or code, values kept when the user goes back a screen, and
 * the length rules on each field.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.AppRule.click;
import static com.lormedex.feizao.AppRule.text;
import static com.lormedex.feizao.AppRule.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lormedex.feizao.AppRule;
import com.lormedex.feizao.R;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.social.activity.UploadAvatarActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.FeizaoServer;

/** Register by phone: code, password, nickname, gender and birthday, then upload avatar. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFlowTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Not a seeded account, so the server accepts it as new; 13800000001 is the seeded one that
     * the refusal test uses.
     */
    private static final String MOBILE = "13900000009";

    /**
     * Types the mobile, asks for a code and returns the screen once the request is answered.
     */
    private MobileRegisterActivity codeSentTo(String mobile) throws Exception {
        MobileRegisterActivity register = Robolectric.buildActivity(MobileRegisterActivity.class).setup().get();
        type(register, R.id.et_mobile, mobile);
        click(register, R.id.tv_get_verify_code);
        // Waits for either outcome: a disabled button means the countdown began, while error text
        // means the server refused, so both the success and the refusal test can use it.
        app.await(() -> !register.findViewById(R.id.tv_get_verify_code).isEnabled()
                || text(register, R.id.tv_error_msg).length() > 0);
        return register;
    }

    /**
     * Opens the birthday picker, sets the date and confirms it. The month is zero-based, so 6
     * means July.
     */
    private void pickBirthday(Activity activity, int year, int month, int day) throws Exception {
        click(activity, R.id.tv_choose_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog only closes after the choice is handled, so waiting for that keeps the next
        // step from racing it.
        app.await(() -> !picker.isShowing());
    }

    @Test
    public void newPhoneRegistersAndGoesOnToUploadAvatar() throws Exception {
        MobileRegisterActivity register = codeSentTo(MOBILE);
        // The code the server issued for this mobile is typed, so the step passes without needing
        // a fixed value.
        type(register, R.id.et_verify_code, app.server.codeFor(MOBILE));
        click(register, R.id.tv_next);
        SetPasswordActivity password = app.next(register, SetPasswordActivity.class);

        type(password, R.id.et_password, "secret99");
        click(password, R.id.tv_next);
        SetNicknameActivity nickname = app.next(password, SetNicknameActivity.class);
        type(nickname, R.id.et_nickname, "Leaf");
        click(nickname, R.id.tv_next);
        SetGenderAgeActivity genderAge = app.next(nickname, SetGenderAgeActivity.class);

        click(genderAge, R.id.iv_male);
        // Picking a gender opens a dialog; it is dismissed so the birthday picker becomes the
        // latest dialog for pickBirthday.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        pickBirthday(genderAge, 1994, 6, 15);
        click(genderAge, R.id.tv_next);
        app.next(genderAge, UploadAvatarActivity.class);

        FeizaoServer.User user = app.server.userByMobile(MOBILE);
        assertEquals("secret99", user.password);
        assertEquals("Leaf", user.info.get("nickname"));
        // Male is stored as "1".
        assertEquals("1", user.info.get("sex"));
        // Month 6 passed to the picker, plus one, gives July: "1994-07-15".
        assertEquals("1994-07-15", user.info.get("birthday"));
        // Registration also logs the new user in locally with the id the server gave.
        assertEquals(user.id, UserInfoConfig.getInstance().id);
        assertTrue(AppLocalConfig.getInstance().isLogged);
    }

    @Test
    public void registeredPhoneOrWrongCodeIsRefused() throws Exception {
        MobileRegisterActivity registered = codeSentTo("13800000001");
        assertEquals("This mobile is already registered", text(registered, R.id.tv_error_msg));

        MobileRegisterActivity register = codeSentTo(MOBILE);
        // Picks a code certain to differ from the issued one: "1111" if the server issued "0000",
        // otherwise "0000".
        String wrong = app.server.codeFor(MOBILE).equals("0000") ? "1111" : "0000";
        type(register, R.id.et_verify_code, wrong);
        click(register, R.id.tv_next);
        app.await(() -> text(register, R.id.tv_error_msg).length() > 0);
        assertEquals("Wrong verification code", text(register, R.id.tv_error_msg));
        // No next screen is started after a refused code.
        assertEquals(null, shadowOf(register).getNextStartedActivity());

        // Leaving the screen stops the countdown.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(register);
        // Sixty-one seconds of main-looper time go by after the destroy; the button stays disabled
        // because the stopped countdown never re-enables it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(register.findViewById(R.id.tv_get_verify_code).isEnabled());
    }

    @Test
    public void goingBackKeepsTheGenderAndBirthday() throws Exception {
        // Starting with a nickname already in the intent enables the next button without typing.
        Intent start = new Intent().putExtra("extra_nickname", "Leaf");
        SetNicknameActivity nickname = Robolectric.buildActivity(SetNicknameActivity.class, start).setup().get();
        assertTrue(nickname.findViewById(R.id.tv_next).isEnabled());
        click(nickname, R.id.tv_next);
        SetGenderAgeActivity genderAge = app.next(nickname, SetGenderAgeActivity.class);
        click(genderAge, R.id.iv_female);
        ShadowDialog.getLatestDialog().dismiss();
        pickBirthday(genderAge, 2000, 0, 2);
        genderAge.finish();
        // Hands the finished gender screen's result back to the nickname screen, as the system
        // would when going back, so the next launch can reuse its gender and birthday.
        shadowOf(nickname).receiveResult(genderAge.getIntent(), Activity.RESULT_OK,
                shadowOf(genderAge).getResultIntent());

        click(nickname, R.id.tv_next);
        SetGenderAgeActivity again = app.next(nickname, SetGenderAgeActivity.class);
        // Month 0 plus one gives "2000-01-02".
        assertEquals("2000-01-02", text(again, R.id.tv_choose_birthday));
        assertTrue(again.findViewById(R.id.iv_check_female).isShown());
        // With both values restored, next is enabled at once.
        assertTrue(again.findViewById(R.id.tv_next).isEnabled());
    }

    @Test
    public void fieldChecksHold() throws Exception {
        SetPasswordActivity password = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        // Five characters keep next disabled, as a one-letter nickname and a seven-digit mobile do
        // for their buttons below.
        type(password, R.id.et_password, "12345");
        assertFalse(password.findViewById(R.id.tv_next).isEnabled());
        SetNicknameActivity nickname = Robolectric.buildActivity(SetNicknameActivity.class).setup().get();
        type(nickname, R.id.et_nickname, "L");
        assertFalse(nickname.findViewById(R.id.tv_next).isEnabled());
        MobileRegisterActivity register = Robolectric.buildActivity(MobileRegisterActivity.class).setup().get();
        type(register, R.id.et_mobile, "1390000");
        assertFalse(register.findViewById(R.id.tv_get_verify_code).isEnabled());
        // A twelfth digit typed at the end is taken out again.
        EditText mobile = register.findViewById(R.id.et_mobile);
        type(register, R.id.et_mobile, MOBILE);
        // The cursor is put after the eleventh digit so the appended character lands at the end,
        // where it is cut off again and the cursor stays at 11.
        mobile.setSelection(11);
        mobile.getText().append("1");
        assertEquals(MOBILE, mobile.getText().toString());
        assertEquals(11, mobile.getSelectionStart());
    }
}
