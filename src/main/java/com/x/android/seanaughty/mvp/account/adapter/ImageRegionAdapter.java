/*
 * Loads one JPEG asset into memory and decodes a horizontal strip of it for each bound row on a
 * single background worker. binding() queues a StripTask holding the row's ImageView and its
 * Point, and the worker takes tasks in order, decodes the region and posts the bitmap back to the
 * main thread. There the bitmap is set on the view, and the view is tagged with the task so the
 * next binding of that view can cancel it. close() queues a marker task that ends the worker.
 */
package com.x.android.seanaughty.mvp.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.test.net.NetManager;
import com.x.android.seanaughty.util.SaveUtil;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@ContentView(R.layout.item_image)
public class ImageRegionAdapter extends BaseRecyAdapter<Point> {

  /**
   * Whole asset kept as bytes so every task can build its own region decoder from it.
   */
  private byte[] mRawData;
  /**
   * Set to RGB_565 in the constructor, two bytes per pixel instead of four for ARGB_8888.
   */
  private BitmapFactory.Options mOptions = new BitmapFactory.Options();
  private Handler mHandler = new Handler(Looper.getMainLooper());
  /**
   * Hands tasks from main-thread binding() to the worker; unbounded, so put() and add() do not
   * wait for space.
   */
  private BlockingQueue<StripTask> mQueue = new LinkedBlockingQueue<>();

  public ImageRegionAdapter(Context context) {
    mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    try {
      mRawData = SaveUtil.loadAssetsFile(context.getAssets(), "shxz.jpg");
    } catch (IOException e) {
      e.printStackTrace();
    }

    NetManager.sRequestPool.execute(new Runnable() {
      @Override public void run() {
        // The context must be an Activity; the finishing check runs only between tasks because
        // take() blocks.
        while (!((Activity) context).isFinishing()) {
          try {
            final StripTask task = mQueue.take();
            // Only the no-argument StripTask from close() reaches here with this flag set.
            if (task.completeTask) {
              return;
            }

            BitmapRegionDecoder decoder = BitmapRegionDecoder
              .newInstance(mRawData, 0, mRawData.length, false);
            // Rect is left, top, right, bottom, so point.x is the top row and point.y the
            // exclusive bottom; Point(0, 500) decodes rows 0 to 499 across 1242 pixels.
            task.mBitmap = decoder
              .decodeRegion(new Rect(0, task.mPoint.x, 1242, task.mPoint.y), mOptions);
            decoder.recycle();

            mHandler.post(new Runnable() {
              @Override public void run() {
                // isClose is set by binding() on the same main thread, so a view rebound before
                // this runs does not receive the stale strip.
                if (!task.isClose) {
                  task.mImage.setImageBitmap(task.mBitmap);
                  task.mImage.setTag(task);
                }
              }
            });
          } catch (InterruptedException e) {
            e.printStackTrace();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        System.out.println("image region  task complete");
      }
    });
  }

  @Override public void binding(int position, Point data, CommonViewHolder holder) {
    ((ImageView) holder.getView(R.id.image)).setImageResource(0);
    StripTask preTask = (StripTask) holder.getView(R.id.image).getTag();
    if (preTask != null) {
      preTask.isClose = true;
      if (preTask.mBitmap != null) {
        preTask.mBitmap.recycle();
      }

    }
    try {
      mQueue.put(new StripTask(holder.getView(R.id.image), data));
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  // Queues a marker task that stops the decoding worker
  public void close() {
    // The worker returns on reaching this marker, after any tasks queued before it.
    mQueue.add(new StripTask());
  }

  private static class StripTask {
    public ImageView mImage;
    public Point mPoint;
    public boolean completeTask;
    public Bitmap mBitmap;
    public boolean isClose;

    public StripTask(){

    }

    public StripTask(ImageView imageView, Point point) {
      isClose = false;
      this.mImage = imageView;
      this.mPoint = point;
    }
  }
}
