/*
 * Gives newResponse an empty body, so subclasses implement only update, complete and error.
 */
package com.x.android.seanaughty.downloadimg.download;

import java.io.File;

import okhttp3.Response;

public abstract class DownLoadListenerAdapter implements DownLoadListener{
    @Override
    public void newResponse(Response response, File file) {

    }
}
