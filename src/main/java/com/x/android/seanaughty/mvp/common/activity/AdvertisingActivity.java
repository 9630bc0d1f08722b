/*
 * Requests a list of ads and, if any arrive, runs a countdown animator of five units per ad,
 * swapping the image at each five-unit step and showing the remaining count on the skip button. A
 * tap on the image passes the shown ad's link to WebViewActivity. An empty list, a request error,
 * the end of the countdown or a tap on skip closes the screen. The animator field is null until
 * the ads arrive.
 */
package com.x.android.seanaughty.mvp.common.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseActivity;
import com.x.android.seanaughty.bean.response.ResponseAdvertising;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.IndexInterface;
import com.x.android.seanaughty.http.InterfaceManager;

import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.act_advertising)
public class AdvertisingActivity extends BaseActivity {

    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.skip)
    TextView mSkip;

    ValueAnimator mAnimator;
    IndexInterface mIndexModel;

    /**
     * The ad model is obtained once at construction, before init makes the request.
     */
    public AdvertisingActivity() {
        mIndexModel = new InterfaceManager().getIndexModel();
    }

    @Override
    public void init() {
        // Results are delivered on the main thread because the callback creates the animator and
        // touches views.
        mIndexModel.getAdvertising()
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new DataObserver<List<ResponseAdvertising>>(getModuleLife()) {
                       @Override
                       protected void onDataCallback(final List<ResponseAdvertising> responseAdvertisings) {
                           // With no ads there is nothing to show, so the screen closes and the
                           // animator is never created.
                           if (responseAdvertisings == null || responseAdvertisings.isEmpty()) {
                               finish();
                               return;
                           }
                           // each ad is shown for 5 seconds, counting down to 0
                           mAnimator = ValueAnimator.ofInt(responseAdvertisings.size() * 5, 0);
                           // The duration in milliseconds matches the start value in seconds, so
                           // the linear count drops about one unit per second: three ads count
                           // from 15 to 0 over 15000 ms.
                           mAnimator.setDuration(responseAdvertisings.size() * 5 * 1000);
                           mAnimator.setInterpolator(new LinearInterpolator());
                           mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                               @Override
                               public void onAnimationUpdate(final ValueAnimator animation) {
                                   // Once the screen is finishing, later updates leave the views
                                   // alone.
                                   if (AdvertisingActivity.this.isFinishing())
                                       return;
                                   final int value = (int) animation.getAnimatedValue();
                                   // The index is size minus value/5: with three ads, 15 shows ad
                                   // 0, 10 shows ad 1 and 5 shows ad 2; 0 is excluded because the
                                   // index would equal size.
                                   if ((value % 5 == 0) && (value != 0)) {
                                       final String url = responseAdvertisings.get(
                                               responseAdvertisings.size() - (value / 5)).link;
                                       Glide.with(AdvertisingActivity.this)
                                            .load(responseAdvertisings.get(responseAdvertisings.size() - (value / 5)).src)
                                            .dontAnimate()
                                            .dontTransform()
                                            .placeholder(mImage.getDrawable())
                                            .into(mImage);
                                       // Each switch replaces this listener, so a tap opens the
                                       // link of the ad being shown, and ads with an empty link
                                       // ignore taps.
                                       mImage.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(final View v) {
                                               if (!TextUtils.isEmpty(url)) {
                                                   WebViewActivity.launcherH5(AdvertisingActivity.this, url);
                                                   // Ending the animator also fires onAnimationEnd,
                                                   // which calls finish as well.
                                                   mAnimator.end();
                                                   finish();
                                               }
                                           }
                                       });
                                   }
                                   mSkip.setText(String.format(Locale.getDefault(), "跳过 %d",
                                           animation.getAnimatedValue()));
                               }
                           });
                           mAnimator.addListener(new AnimatorListenerAdapter() {
                               @Override
                               public void onAnimationStart(final Animator animation) {
                                   super.onAnimationStart(animation);
                                   // The skip button becomes visible only when the countdown
                                   // starts.
                                   mSkip.setVisibility(View.VISIBLE);
                               }

                               @Override
                               public void onAnimationEnd(final Animator animation) {
                                   super.onAnimationEnd(animation);
                                   finish();
                               }
                           });
                           mAnimator.start();
                       }

                       @Override
                       public void onError(final Throwable e) {
                           super.onError(e);
                           finish();
                       }
                   });
    }

    @OnClick(R.id.skip)
    public void skip() {
        // Ending a running animator runs its end listener, which calls finish again; the null
        // check covers a tap before the ads have loaded.
        finish();
        if (mAnimator != null)
            mAnimator.end();
    }
}
