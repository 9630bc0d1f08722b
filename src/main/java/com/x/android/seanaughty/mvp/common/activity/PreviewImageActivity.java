/*
 * Shows the image from the string extra in a full-screen view; a tap on the image finishes the
 * activity.
 */
package com.x.android.seanaughty.mvp.common.activity;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseActivity;

/**
 * 全屏预览extra "imageUrl"的图片, 点击关闭
 */
@ContentView(R.layout.act_preview_image)
public class PreviewImageActivity extends BaseActivity {

    @Override
    public void init() {
        ImageView image = findViewById(R.id.image);
        // Glide ties the request to this activity's lifecycle, so the load stops when the activity
        // is destroyed.
        Glide.with(this).load(getIntent().getStringExtra("imageUrl")).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
