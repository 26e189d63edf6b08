/*
 * Opens the camera, the gallery picker or the crop screen for a result; callers match these
 * request codes in onActivityResult.
 */
package com.lormedex.feizao.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.lormedex.feizao.common.photopick.CropPhotoActivity;

import java.io.File;

/**
 * 拍照（结果请求码 4129）、相册选图（4113）与裁剪（4128）
 */
public class PhotoPickHelper {

    public static File openCamera(Activity activity) {
        // The camera writes into the app cache under a millisecond timestamp name. The returned
        // File is the one to read when result 4129 arrives.
        File file = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        // The authority must match the FileProvider declared in the manifest, which is the package
        // name plus ".fileprovider"; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app write access to the content URI it is given.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 4129);
        return file;
    }

    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 4113);
    }

    public static void cropPhoto(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, CropPhotoActivity.class);
        intent.putExtra(CropPhotoActivity.EXTRA_URI, uri.toString());
        activity.startActivityForResult(intent, 4128);
    }
}
