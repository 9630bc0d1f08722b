/*
 * Callback contract for a file download: progress updates, the raw response with its target file,
 * completion, and failure.
 */
package com.x.android.seanaughty.downloadimg.download;

import java.io.File;

import okhttp3.Response;

interface DownLoadListener {
    void update(long current, int rate, long total, boolean isDone);

    void newResponse(Response response, File file);

    void complete(File file);

    void error(Exception e);
}
