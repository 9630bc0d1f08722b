/*
 * Lets the user save a remote image into the phone's DCIM/Camera folder. saveImage first makes
 * sure storage permission is held on Android M and later, asking through the delegate's permission
 * helper and calling itself again once it is granted. It then shows a one-item dialog whose click
 * starts downImg. downImg builds a file name from the URL, shows a progress dialog and downloads
 * through HttpImpl. The completion and error callbacks post the toast, the dialog dismissal and
 * the media scan through the handler from OkHttpConf.
 */
package com.x.android.seanaughty.downloadimg;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.x.android.seanaughty.base.ViewDelegate;
import com.x.android.seanaughty.downloadimg.download.DownLoadListenerAdapter;
import com.x.android.seanaughty.downloadimg.download.OkHttpConf;
import com.x.android.seanaughty.util.Logger;
import com.x.android.seanaughty.util.N;

import java.io.File;

public class SaveImg {

    // 获取DCIM文件下
    private static File createDownLoadDir(Context context) {
        String sdCardPath = GlideFileUtil.obtainPhoneMemoryPath(context);
        String savePath = File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera"
                + File.separator;
        // Joins the storage root with /DCIM/Camera/, so a root of /storage/emulated/0 gives
        // /storage/emulated/0/DCIM/Camera/; the path goes to GlideFileUtil.createNewDir before the
        // File is returned.
        String directoryPath = sdCardPath + savePath;
        GlideFileUtil.createNewDir(directoryPath);
        return new File(directoryPath);
    }

    /**
     * Does nothing when activity is null. delegate is only used when storage permission has to be
     * requested.
     */
    public static void saveImage(final Activity activity, final ViewDelegate delegate, final String url) {
        if (activity != null) {
            // Only M and later with a failed check ask for permission; older versions, or a
            // granted permission, go straight to the save dialog. delegate is dereferenced only in
            // this branch, so it must be non-null here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.checkReadWritePermission(activity)) {
                Logger.e("申请权限");
                delegate.getPermissionHelper().requestPermission(
                        activity,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new Runnable() {
                            @Override
                            public void run() {
                                Logger.e("申请成功");
                                // The retry re-enters saveImage, which checks permission again
                                // and, with it now granted, reaches the save dialog.
                                OkHttpConf.getInstance().obtainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger.e("保存图片1");
                                        saveImage(activity, delegate, url);
                                    }
                                });

                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                Logger.e("申请权限失败");
                                // On denial only a toast is shown and nothing is downloaded.
                                OkHttpConf.getInstance().obtainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        N.showShort("请开启读存储卡权限");
                                    }
                                });

                            }
                        });
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                // The single item starts the download and then dismisses the chooser.
                dialog.setItems(new String[]{"保存图片到本地"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        Logger.e("保存图片2");
                        downImg(activity, url);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    //下载图片
    private static void downImg(final Activity context, String url) {
        String directoryPath = createDownLoadDir(context).getPath();
        // The URL must contain a "/", or lastIndexOf returns -1 and substring throws. The kept
        // part includes the slash and loses every dot, so ".../a/photo.png" gives "/photopng" and
        // then "/photopng.jpg".
        final String fileName = url.substring(url.lastIndexOf("/"), url.length())
                .replace(".", "").trim() + ".jpg";
        // Shown before the download starts and dismissed only in complete or error.
        final ProgressDialog dialog = new ProgressDialog(context, ProgressDialog.THEME_TRADITIONAL);
        dialog.show();
        HttpImpl.download(url, directoryPath, fileName, new DownLoadListenerAdapter() {
            @Override
            public void update(long bytesRead, int progress, long contentLength, boolean done) {

            }

            @Override
            public void complete(final File file) {
                OkHttpConf.getInstance().obtainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        N.showShort("保存成功" + file.getPath() );
                        // The isShowing check avoids dismissing a dialog that is already gone.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Uri uri = Uri.fromFile(file);
                        // Asks the media scanner to index the saved file so that gallery apps can
                        // list it.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                });

            }

            @Override
            public void error(Exception e) {
                OkHttpConf.getInstance().obtainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The exception is dropped: the user sees only a generic failure toast,
                        // and the dialog is closed.
                        N.showShort("保存失败");
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });

            }
        });


    }
}
