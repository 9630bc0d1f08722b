/*
 * Starts the image picker or the camera for a result and later maps the returned Intent to an
 * image Uri and file path. The open methods use fixed request codes, and the camera variants
 * record the chosen output Uri in a static field that getImageFromActive reads, so each camera
 * result belongs to the most recent openCamera call.
 */
package com.x.android.seanaughty.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * 打开相册与相机, 并从返回结果中取出图片
 */
public class ImageUtil {
    public static final int REQ_ALBUM = 0xA1;
    public static final int REQ_CAMERA = 0xA2;

    private static Uri sCameraOutput;

    private ImageUtil() {}

    public static void openAlbum(Activity activity) {
        activity.startActivityForResult(albumIntent(), REQ_ALBUM);
    }

    public static void openAlbum(Fragment fragment) {
        fragment.startActivityForResult(albumIntent(), REQ_ALBUM);
    }

    public static void openCamera(Activity activity) {
        activity.startActivityForResult(cameraIntent(null), REQ_CAMERA);
    }

    public static void openCamera(Fragment fragment) {
        fragment.startActivityForResult(cameraIntent(null), REQ_CAMERA);
    }

    public static void openCamera(Activity activity, Uri output) {
        activity.startActivityForResult(cameraIntent(output), REQ_CAMERA);
    }

    public static void openCamera(Fragment fragment, Uri output) {
        fragment.startActivityForResult(cameraIntent(output), REQ_CAMERA);
    }

    /**
     * 相册返回所选图片, 相机返回指定的输出地址(未指定时取返回的data)
     */
    public static Uri getImageFromActive(Context context, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return null;
        if (requestCode == REQ_ALBUM)
            return data == null ? null : data.getData();
        if (requestCode == REQ_CAMERA)
            return sCameraOutput != null ? sCameraOutput : data == null ? null : data.getData();
        return null;
    }

    public static String getImagePath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
            return uri.getPath();
        // Content Uris are resolved by querying the media DATA column; the first row's value is
        // the path.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null)
            return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private static Intent albumIntent() {
        return new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    }

    private static Intent cameraIntent(Uri output) {
        // Always overwritten, so openCamera without an output clears an earlier Uri.
        sCameraOutput = output;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (output != null)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return intent;
    }
}
