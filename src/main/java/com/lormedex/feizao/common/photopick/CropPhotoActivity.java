/*
 * Runs without a layout. On creation it reads the image, cuts out the centred square, scales it to
 * 320 by 320, writes a JPEG to the cache directory and finishes with either the file path or a
 * cancel.
 */
package com.lormedex.feizao.common.photopick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 把传入的图片居中裁成正方形头像，结果的 image_path 为保存的文件
 */
public class CropPhotoActivity extends Activity {

    /** 图片的 Uri，以文本传入 */
    public static final String EXTRA_URI = "uri";

    private static final int AVATAR_SIZE = 320;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            InputStream in = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra(EXTRA_URI)));
            Bitmap source = BitmapFactory.decodeStream(in);
            in.close();
            // For a 1200 by 800 picture, side is 800, so the crop starts at x 200, y 0.
            int side = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                    (source.getHeight() - side) / 2, side, side);
            Bitmap avatar = Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
            // The millisecond time keeps each saved file name distinct.
            File file = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            avatar.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            setResult(RESULT_OK, new Intent().putExtra("image_path", file.getPath()));
        } catch (Exception e) {
            // Any failure ends with a cancel and no path. This includes a missing uri extra or an
            // image that decodes to null and then fails at getWidth.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
