package com.lormedex.feizao.social;

import static com.lormedex.feizao.AppRule.click;
import static com.lormedex.feizao.AppRule.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lormedex.feizao.AppRule;
import com.lormedex.feizao.R;
import com.lormedex.feizao.social.activity.EditUserInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Edit profile: nickname and birthday are saved and shown; the gender cannot change. */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void nicknameAndBirthdayAreSaved() throws Exception {
        app.login("13800000001", "123456");
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        assertEquals("小明", text(edit, R.id.tv_nickname));

        click(edit, R.id.rl_nickname);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("大明");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.await(() -> "大明".equals(text(edit, R.id.tv_nickname)));
        assertEquals("大明", app.server.userById("10001").info.get("nickname"));
        assertEquals(edit.getString(R.string.profile_full, "80%"), text(edit, R.id.tv_show_premise));

        click(edit, R.id.rl_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 7, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.await(() -> "1990-08-20".equals(text(edit, R.id.tv_birthday)));
        assertEquals(edit.getString(R.string.leo), text(edit, R.id.tv_constellation));

        click(edit, R.id.rl_gender);
        assertEquals(edit.getString(R.string.gender_tip), ShadowToast.getTextOfLatestToast());
    }
}
