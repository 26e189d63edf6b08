/*
 * Runs the avatar step of registration with native graphics, so bitmaps are really encoded and
 * decoded. A green JPEG comes from the gallery or the camera and passes through a real
 * CropPhotoActivity built from the crop request. Because Robolectric only records started
 * activities, each activity result is fed back to the upload screen by hand. assertAvatarUploaded
 * then taps next, fetches the uploaded picture over HTTP from the in-process server and waits
 * until the me tab shows a green avatar.
 */
package com.lormedex.feizao.social;

import static com.lormedex.feizao.AppRule.click;
import static com.lormedex.feizao.AppRule.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.lormedex.feizao.AppRule;
import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.MainActivity;
import com.lormedex.feizao.common.photopick.CropPhotoActivity;
import com.lormedex.feizao.social.activity.UploadAvatarActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A gallery or camera picture is cropped, uploaded, and the registration ends on the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadAvatarTest {
    @Rule
    public AppRule app = new AppRule();

    private UploadAvatarActivity uploadScreen() {
        // Both extras describe a screen reached from mobile registration, and next is expected to
        // open MainActivity from it.
        Intent intent = new Intent().putExtra("extra_from_mobile_register", true).putExtra("extra_nickname", "Leaf");
        return Robolectric.buildActivity(UploadAvatarActivity.class, intent).setup().get();
    }

    /** Chooses a source in the sheet, answers its request with data, then runs the crop it starts. */
    private void pick(UploadAvatarActivity upload, int source, Intent data) {
        click(upload, R.id.iv_avatar);
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), upload.getString(source)));
        // The pick request is answered first, because the upload screen only starts the crop from
        // that result.
        Intent pickRequest = shadowOf(upload).getNextStartedActivity();
        shadowOf(upload).receiveResult(pickRequest, Activity.RESULT_OK, data);
        Intent cropRequest = shadowOf(upload).getNextStartedActivity();
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, cropRequest).setup().get();
        // The crop activity's own result code and intent are handed back unchanged.
        shadowOf(upload).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    private static void writePicture(File file) throws Exception {
        // The picture is 400 by 300 pixels and solid green, so any region the crop keeps still has
        // the colour that isGreen tests for.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        FileOutputStream out = new FileOutputStream(file);
        // JPEG at quality 90 is lossy, so the stored colour is close to pure green but not exactly
        // equal to it.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** The cropped picture travels to the server, which serves it; the me tab shows it from there. */
    private void assertAvatarUploaded(UploadAvatarActivity upload) throws Exception {
        click(upload, R.id.tv_next);
        MainActivity main = app.next(upload, MainActivity.class);
        String headPic = app.server.userByMobile("13800000001").info.get("headPic");
        // The stored head picture is an absolute URL on the in-process server, not a local path.
        assertTrue(headPic, headPic.startsWith(app.server.url() + "/"));
        // A width of 320 differs from the 400-pixel source, which shows that the cropped picture
        // was uploaded and not the original file.
        assertEquals(320, BitmapFactory.decodeStream(new URL(headPic).openStream()).getWidth());
        click(main, R.id.tab_me);
        // The avatar loads asynchronously from that URL, so its colour is polled.
        app.await(() -> isGreen(((ImageView) main.findViewById(R.id.iv_avatar)).getDrawable()));
    }

    static boolean isGreen(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Only the centre pixel is sampled, and thresholds are used instead of equality to allow
        // for JPEG drift; for example, green 250, red 5 and blue 10 passes.
        int color = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.green(color) > 200 && Color.red(color) < 60 && Color.blue(color) < 60;
    }

    @Test
    public void galleryPictureIsCroppedUploadedAndMainOpens() throws Exception {
        app.login("13800000001", "123456");
        File picture = File.createTempFile("gallery", ".jpg");
        writePicture(picture);
        UploadAvatarActivity upload = uploadScreen();
        pick(upload, R.string.system_gallery_select, new Intent().setData(Uri.fromFile(picture)));
        assertAvatarUploaded(upload);
    }

    @Test
    public void cameraPictureIsCroppedFromItsFile() throws Exception {
        // Declares a camera on the shadowed package manager before the picture source sheet is
        // opened.
        shadowOf(FeizaoApp.mContext.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        app.login("13800000001", "123456");
        UploadAvatarActivity upload = uploadScreen();
        click(upload, R.id.iv_avatar);
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                upload.getString(R.string.system_camera)));
        Intent cameraRequest = shadowOf(upload).getNextStartedActivity();
        // The camera is told to write to the file named by the output extra. The test creates that
        // file in the cache directory under the URI's last segment and returns no data, so the
        // upload screen has to read the picture from the file.
        File cameraFile = new File(upload.getCacheDir(), cameraRequest.<Uri>getParcelableExtra("output").getLastPathSegment());
        writePicture(cameraFile);
        shadowOf(upload).receiveResult(cameraRequest, Activity.RESULT_OK, null);
        Intent cropRequest = shadowOf(upload).getNextStartedActivity();
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, cropRequest).setup().get();
        shadowOf(upload).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertAvatarUploaded(upload);
    }
}
