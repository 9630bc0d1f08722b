/*
 * Stand-in for the yzq zxing scanner library's camera screen (com.yzq.zxinglibrary), which no
 * registry serves; a device camera can't be had here. Plain stand-in: it "scans" the text it is
 * started with (the extra "codedContent") and returns it at once as RESULT_OK under the same key,
 * which is where the app reads a scan result; started without it, it returns RESULT_CANCELED.
 */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public static final String CODED_CONTENT = "codedContent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(CODED_CONTENT);
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(CODED_CONTENT, text));
        }
        finish();
    }
}
