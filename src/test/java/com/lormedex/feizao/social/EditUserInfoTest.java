/*
 * Drives the profile editing screen and its sub-screens for the seeded user 10001, checking the
 * screen's labels and the fields the test server stored. Edits go through dialogs, started
 * sub-activities, or results passed back by hand with receiveResult, which stands for the system
 * returning from another screen. The album test ends on OthersActivity to show the uploaded photo
 * through the image loader. The tag test makes the first request fail by pointing the server
 * property at a closed port, then restores it.
 */
package com.lormedex.feizao.social;

import static com.lormedex.feizao.AppRule.click;
import static com.lormedex.feizao.AppRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.support.v7.widget.RecyclerView;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.AppRule;
import com.lormedex.feizao.R;
import com.lormedex.feizao.common.photopick.CropPhotoActivity;
import com.lormedex.feizao.social.activity.EditIdealTypeActivity;
import com.lormedex.feizao.social.activity.EditUserInfoActivity;
import com.lormedex.feizao.social.activity.EditUserTagsActivity;
import com.lormedex.feizao.social.activity.OthersActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import cn.lormedex.feizao.framework.net.UrlHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Edit profile: nickname, birthday, ideal type and tags are saved and shown; the gender cannot change. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        // After the nickname edit the completeness label reads 66%.
        assertEquals(edit.getString(R.string.profile_full, "66%"), text(edit, R.id.tv_show_premise));

        click(edit, R.id.rl_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 7 is zero-based, so the saved birthday is "1990-08-20", which falls under the leo
        // constellation string.
        picker.updateDate(1990, 7, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.await(() -> "1990-08-20".equals(text(edit, R.id.tv_birthday)));
        assertEquals(edit.getString(R.string.leo), text(edit, R.id.tv_constellation));

        click(edit, R.id.rl_gender);
        // Gender cannot be changed here: tapping it only shows the gender tip toast.
        assertEquals(edit.getString(R.string.gender_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumPhotoIsUploadedAndShownOnTheProfile() throws Exception {
        app.login("13800000001", "123456");
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        File picture = File.createTempFile("album", ".jpg");
        // A 400 by 300 green JPEG stands in for the album pick; the colour is checked again on the
        // profile.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        click(edit, R.id.rl_gallery);
        // The gallery click starts a picker; its result carries the file Uri, and the screen
        // answers by starting the crop screen.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        Intent cropRequest = shadowOf(edit).getNextStartedActivity();
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, cropRequest).setup().get();
        // The crop screen's own result code and intent are passed back to the edit screen, which
        // then uploads the cropped photo.
        shadowOf(edit).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        app.await(() -> !app.server.userById("10001").albums.isEmpty());
        // The server stores the album entry as a URL under its own address.
        assertTrue(app.server.userById("10001").albums.get(0).startsWith(app.server.url() + "/"));

        HashMap<String, String> person = new HashMap<>();
        person.put("id", "10001");
        OthersActivity others = Robolectric.buildActivity(OthersActivity.class,
                new Intent().putExtra(OthersActivity.personInfoKey, person)).setup().get();
        // app.item returns the first cell of the gallery list, whose photo view is polled until
        // the drawable shown is green.
        View photo = app.item(others.findViewById(R.id.recyclerView_gallery), 0);
        app.await(() -> UploadAvatarTest.isGreen(((ImageView) photo.findViewById(R.id.iv_photo)).getDrawable()));
    }

    @Test
    public void idealTypeIsSavedAndShown() throws Exception {
        app.login("13800000001", "123456");
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        click(edit, R.id.rl_ideal_type);
        EditIdealTypeActivity idealType = app.next(edit, EditIdealTypeActivity.class);
        AppRule.type(idealType, R.id.et_ideal_type, "爱笑");
        // Two characters typed of the 40 allowed.
        assertEquals("2/40", text(idealType, R.id.tv_count_tip));
        click(idealType, R.id.top_right_text_bg);
        app.await(idealType::isFinishing);
        // After saving the ideal type, the result reports completeness of 83%.
        assertEquals("83%", shadowOf(idealType).getResultIntent().getStringExtra("extra_full"));
        assertEquals("爱笑", app.server.userById("10001").info.get("partner"));

        // The ideal type result is passed back to the edit screen by hand, using the intent it
        // started the sub-screen with.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent,
                shadowOf(idealType).getResultCode(), shadowOf(idealType).getResultIntent());
        app.await(() -> "爱笑".equals(text(edit, R.id.tv_ideal_type)));
    }

    @Test
    public void interestTagsPickAtMostThreeAndSave() throws Exception {
        app.login("13800000001", "123456");
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        click(edit, R.id.rl_interest_tags);
        // The first page fails to load; the next try asks for it again.
        String server = app.server.url();
        System.setProperty(UrlHelper.SERVER_PROPERTY, "http://127.0.0.1:1");
        EditUserTagsActivity tags = app.next(edit, EditUserTagsActivity.class);
        app.await(() -> ShadowToast.shownToastCount() > 0);
        System.setProperty(UrlHelper.SERVER_PROPERTY, server);
        // Changing tags asks for the page again, now from the real server, and the first
        // recommended tag is 旅行.
        click(tags, R.id.tv_change_tags);
        RecyclerView recommend = tags.findViewById(R.id.recyclerView_recommend_tags);
        assertEquals("旅行", ((TextView) app.item(recommend, 0)).getText().toString());
        for (int i = 0; i < 4; i++) {
            // Four taps on recommended tags: the fourth is refused with the at-most-3 toast and
            // the count stays at 3.
            app.item(recommend, i).performClick();
        }
        app.await(() -> tags.getString(R.string.at_most_3_tags).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(tags.getString(R.string.selected_tags_count, 3), text(tags, R.id.tv_selected_count));
        // Tapping a selected tag removes it; the saved list then holds only 电影 and 美食, so the
        // first tag picked is gone.
        app.item(tags.findViewById(R.id.recyclerView_selected_tags), 0).performClick();
        assertEquals(tags.getString(R.string.selected_tags_count, 2), text(tags, R.id.tv_selected_count));

        click(tags, R.id.top_right_text_bg);
        app.await(tags::isFinishing);
        assertEquals("[{\"id\":\"2\",\"name\":\"电影\"},{\"id\":\"3\",\"name\":\"美食\"}]",
                app.server.userById("10001").info.get("interest"));
    }
}
