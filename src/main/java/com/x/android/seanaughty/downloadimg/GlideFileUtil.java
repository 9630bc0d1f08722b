/*
 * Static helpers for the external storage root path and for ensuring a directory exists.
 */
package com.x.android.seanaughty.downloadimg;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class GlideFileUtil {
    private GlideFileUtil() {}

    /**
     * 手机存储根目录
     */
    public static String obtainPhoneMemoryPath(Context context) {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static boolean createNewDir(String dirPath) {
        File dir = new File(dirPath);
        // True if the directory exists or mkdirs made it; false when a plain file already holds
        // the path or creation fails.
        return dir.isDirectory() || dir.mkdirs();
    }
}
