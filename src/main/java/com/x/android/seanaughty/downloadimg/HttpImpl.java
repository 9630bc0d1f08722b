/*
 * Fetches a URL with the shared OkHttp client and streams the body into dirPath/fileName,
 * reporting to the listener in a fixed order: newResponse once, update per chunk, a final update,
 * then complete; any failure goes to error instead.
 */
package com.x.android.seanaughty.downloadimg;

import com.x.android.seanaughty.downloadimg.download.DownLoadListenerAdapter;
import com.x.android.seanaughty.downloadimg.download.OkHttpConf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载 回调都在OkHttp的工作线程
 */
public class HttpImpl {
    private HttpImpl() {}

    public static void download(String url, String dirPath, String fileName, final DownLoadListenerAdapter listener) {
        final File file = new File(dirPath, fileName);
        OkHttpConf.getInstance().client().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.error(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Non-2xx answers go to the catch block as an IOException, so nothing is
                    // written.
                    if (!response.isSuccessful())
                        throw new IOException("HTTP " + response.code());
                    listener.newResponse(response, file);
                    // contentLength is -1 when the server gives no length; the percentage then
                    // stays 0 until the final update.
                    long total = response.body().contentLength();
                    long current = 0;
                    InputStream in = response.body().byteStream();
                    // Overwrites any existing file of that name.
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            current += len;
                            // current * 100 is computed in long before dividing: 50000 of 200000
                            // bytes gives 25.
                            listener.update(current, total > 0 ? (int) (current * 100 / total) : 0, total, false);
                        }
                    } finally {
                        out.close();
                    }
                    listener.update(current, 100, total, true);
                    listener.complete(file);
                } catch (IOException e) {
                    listener.error(e);
                } finally {
                    // Closes the body on success, HTTP failure and I/O failure alike.
                    response.close();
                }
            }
        });
    }
}
