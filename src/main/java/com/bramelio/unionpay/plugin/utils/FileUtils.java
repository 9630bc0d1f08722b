/*
 * Copies an asset into a file, overwriting dest, and reports success as a boolean instead of
 * throwing.
 */
package com.bramelio.unionpay.plugin.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 把 assets 中的文件复制到 dest，失败时返回 false
     */
    public static boolean assetToFile(Context context, String assetPath, File dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetPath);
            // Opening the stream truncates any existing dest, so a copy that fails midway leaves a
            // partial file.
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks; the loop ends when read returns -1.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Closing happens whether or not the copy succeeded, and close errors do not change
            // the returned value.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // 关闭失败不影响结果
            }
        }
    }
}
