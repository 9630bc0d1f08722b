/*
 * Builds, in code, a horizontal bar of four equal-width tappable sections: a clear label, a price
 * label with stacked up/down arrows, and sales and new-product labels that each have a rotating
 * arrow. Each click copies the current type into mOldType, then updates mCurrType and the
 * direction flag mOri. applyChanged then tints the price arrows and rotates back the arrow of the
 * section that lost the selection. toggleCallback then reports the type and direction to the
 * registered listener. formatFilterType turns a type into a MallInterface sort string.
 */
package com.x.android.seanaughty.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.http.MallInterface;
import com.x.android.seanaughty.util.DensityUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FilterPanel extends LinearLayout {


    private TextView mPriceTv;

    private ImageView mPriceUp;

    private ImageView mPriceDown;

    private TextView mFilterSellCount;

    /**
     * Turns the sales arrow from 0 to 180 degrees when started; reverse() turns it back toward 0.
     */
    private ObjectAnimator mFilerSellCountAnim;

    private TextView mFilterNewProduct;

    private ObjectAnimator mFilterNewerAnim;

    private OnFilerCallback mCallback;

    private TextView mClearFilter;

    /**
     * Direction flag passed to the listener as isRiseup. It is set true when a section is first
     * selected and flipped on each repeat click of that section.
     */
    private boolean mOri;

    /**
     * Type that was selected before the latest click; applyChanged reads it to decide which
     * rotating arrow to turn back.
     */
    @OnFilerCallback.FilterType
    private int mOldType = OnFilerCallback.FILTER_TYPE_CLEAR;

    @OnFilerCallback.FilterType
    private int mCurrType = OnFilerCallback.FILTER_TYPE_CLEAR;

    /**
     * Maps a filter type to the sort-type string used by MallInterface. FILTER_TYPE_CLEAR and any
     * other value fall through to the default branch and return the initial value unchanged.
     */
    public static String formatFilterType(
            @OnFilerCallback.FilterType
            int type) {
        String filterTypeStr = "";
        switch (type){
            case OnFilerCallback.FILTER_TYPE_PRICE:
                filterTypeStr = MallInterface.PRODUCT_SORT_TYPE_PRICE;
                break;
            case OnFilerCallback.FILTER_TYPE_SELL_COUNT:
                filterTypeStr = MallInterface.PRODUCT_SORT_TYPE_SALES;
                break;
            case OnFilerCallback.FILTER_TYPE_NEWER:
                filterTypeStr = MallInterface.PRODUCT_SORT_TYPE_CREATE_TIME;
                break;
            default:
                break;
        }
        return filterTypeStr;
    }

    public FilterPanel(Context context) {
        super(context);
        init();
    }

    public FilterPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Must run before any click, because the listeners and applyChanged use the views and
     * animators it creates.
     */
    private void init(){

        setOrientation(HORIZONTAL);

        mClearFilter = new TextView(getContext());
        mFilterSellCount = new TextView(getContext());
        mFilterNewProduct = new TextView(getContext());
        mPriceUp = new ImageView(getContext());
        mPriceDown = new ImageView(getContext());
        mPriceTv = new TextView(getContext());
        ImageView filterSellCountOri = new ImageView(getContext());
        ImageView filterNewProductOri = new ImageView(getContext());
        RelativeLayout filterPrice = new RelativeLayout(getContext());
        LinearLayout filterSellCountList = new LinearLayout(getContext());
        LinearLayout filterNewProductList = new LinearLayout(getContext());

        // The animators target the arrow ImageViews directly, so they can be built before those
        // views are attached to the layout.
        mFilerSellCountAnim = ObjectAnimator.ofFloat(filterSellCountOri, "rotation", 0, 180);
        mFilterNewerAnim = ObjectAnimator.ofFloat(filterNewProductOri, "rotation", 0, 180);

        // All four top-level sections get zero width and weight 1, so they share the bar's width
        // equally.
        mClearFilter.setLayoutParams(genTopLayoutParam());
        filterPrice.setLayoutParams(genTopLayoutParam());
        filterSellCountList.setLayoutParams(genTopLayoutParam());
        filterNewProductList.setLayoutParams(genTopLayoutParam());

        int padding = DensityUtils.dp2px(getContext(), 10);
        // clear
        mClearFilter.setPadding(padding, padding, padding, padding);
        mClearFilter.setTextSize(12);
        mClearFilter.setText("排行");

        // sell count
        LinearLayout.LayoutParams filterLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        filterLp.setMargins( DensityUtils.dp2px(getContext(), 4), 0, 0, 0);
        // This same LayoutParams object is reused for the new-product arrow, so a change to it
        // affects both arrows.
        filterSellCountOri.setLayoutParams(filterLp);
        filterSellCountOri.setImageResource(R.drawable.arrow_down);

        // new product
        filterNewProductOri.setLayoutParams(filterLp);
        filterNewProductOri.setImageResource(R.drawable.arrow_down);

        RelativeLayout.LayoutParams pricefilterLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pricefilterLp.setMargins(padding, padding, 0, padding);
        // The id is required because both price arrows are placed with RIGHT_OF rules that point
        // at R.id.filterPrice.
        mPriceTv.setId(R.id.filterPrice);
        mPriceTv.setLayoutParams(pricefilterLp);
        mPriceTv.setTextSize(12);
        mPriceTv.setText("价格");

        // price
        filterPrice.addView(mPriceTv);

        int priceIconWh = DensityUtils.dp2px(getContext(), 15);

        RelativeLayout.LayoutParams priceUpLp = new RelativeLayout.LayoutParams(priceIconWh, priceIconWh);
        priceUpLp.topMargin = DensityUtils.dp2px(getContext(), 5);
        priceUpLp.addRule(RelativeLayout.RIGHT_OF, R.id.filterPrice);
        // The down arrow's BELOW rule refers to this id, which stacks it under the up arrow.
        mPriceUp.setId(R.id.priceUp);
        // Both arrows use the same drop-down drawable; turning this one 180 degrees makes it point
        // up.
        mPriceUp.setRotation(180);
        mPriceUp.setLayoutParams(priceUpLp);
        mPriceUp.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
        filterPrice.addView(mPriceUp);

        RelativeLayout.LayoutParams priceDownLp = new RelativeLayout.LayoutParams(priceIconWh, priceIconWh);
        priceDownLp.addRule(RelativeLayout.RIGHT_OF, R.id.filterPrice);
        priceDownLp.addRule(RelativeLayout.BELOW, R.id.priceUp);
        mPriceDown.setLayoutParams(priceDownLp);
        mPriceDown.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
        filterPrice.addView(mPriceDown);

        mFilterSellCount.setTextSize(12);
        mFilterSellCount.setText("销量");

        filterSellCountList.setPadding(padding, padding, 0, 0);
        filterSellCountList.setOrientation(LinearLayout.HORIZONTAL);
        filterSellCountList.addView(mFilterSellCount);
        filterSellCountList.addView(filterSellCountOri);

        mFilterNewProduct.setTextSize(12);
        mFilterNewProduct.setText("新品上架");

        filterNewProductList.setPadding(padding, padding, 0, 0);
        filterNewProductList.setOrientation(LinearLayout.HORIZONTAL);
        filterNewProductList.addView(mFilterNewProduct);
        filterNewProductList.addView(filterNewProductOri);

        addView(mClearFilter);
        addView(filterPrice);
        addView(filterSellCountList);
        addView(filterNewProductList);

        // Click listeners go on the container views, so a tap anywhere in a section counts, not
        // just on its label.
        initEvent(mClearFilter, filterPrice, filterSellCountList, filterNewProductList);
    }

    private void initEvent(@NonNull View clear, @NonNull View price, @NonNull View sellCount, @NonNull View newProduct){

        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // clear
                mOldType = mCurrType;
                mCurrType = OnFilerCallback.FILTER_TYPE_CLEAR;

                applyChanged();

                toggleCallback();
            }
        });

        price.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // toogle price
                mOldType = mCurrType;
                // Example: from clear, the first price click sets PRICE with mOri true, which
                // tints the up arrow. A second click flips mOri to false, which tints the down
                // arrow.
                if (mCurrType == OnFilerCallback.FILTER_TYPE_PRICE){
                    mOri = !mOri;
                } else {
                    mCurrType = OnFilerCallback.FILTER_TYPE_PRICE;
                    mOri = true;
                }

                applyChanged();

                toggleCallback();

            }
        });

        sellCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // toogle sell count
                mOldType = mCurrType;
                // On the first click, mOri becomes true and start() turns the arrow to 180
                // degrees. A second click sets mOri false and reverse() turns it back.
                if (mCurrType == OnFilerCallback.FILTER_TYPE_SELL_COUNT){
                    mOri = !mOri;
                } else{
                    mCurrType = OnFilerCallback.FILTER_TYPE_SELL_COUNT;
                    mOri = true;
                }

                // The animation runs before applyChanged, which only reverses the other section's
                // arrow, so the two never act on the same animator in one click.
                if (mOri){
                    mFilerSellCountAnim.start();
                } else{
                    mFilerSellCountAnim.reverse();
                }

                applyChanged();

                toggleCallback();
            }
        });

        newProduct.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // toogle new product
                mOldType = mCurrType;
                // This uses the same toggle as the sales section, but drives mFilterNewerAnim.
                if (mCurrType == OnFilerCallback.FILTER_TYPE_NEWER){
                    mOri = !mOri;
                } else{
                    mCurrType = OnFilerCallback.FILTER_TYPE_NEWER;
                    mOri = true;
                }

                if (mOri){
                    mFilterNewerAnim.start();
                } else{
                    mFilterNewerAnim.reverse();
                }

                applyChanged();

                toggleCallback();

            }
        });
    }

    /**
     * Does nothing when no listener is set. Otherwise it reports the state that was just applied.
     */
    private void toggleCallback(){
        if (mCallback != null){
            mCallback.onFilter(mCurrType, mOri);
        }
    }

    /**
     * Both price arrows are greyed first, so any selection other than price leaves them grey. Only
     * the PRICE branch tints one of them.
     */
    private void applyChanged(){

        // default
        mPriceUp.setColorFilter(Color.parseColor("#D2D2D2"));
        mPriceDown.setColorFilter(Color.parseColor("#D2D2D2"));

        switch (mCurrType){
            case OnFilerCallback.FILTER_TYPE_CLEAR:
                // Leaving sales or new product for clear turns that section's arrow back.
                if (mOldType == OnFilerCallback.FILTER_TYPE_SELL_COUNT){
                    mFilerSellCountAnim.reverse();
                }
                if ( mOldType == OnFilerCallback.FILTER_TYPE_NEWER ){
                    mFilterNewerAnim.reverse();
                }
                break;

            case OnFilerCallback.FILTER_TYPE_PRICE:

                if (mOri){

                    mPriceUp.setColorFilter(getResources().getColor(R.color.colorPrimary));
                    mPriceDown.setColorFilter(Color.parseColor("#D2D2D2"));

                } else {
                    mPriceUp.setColorFilter(Color.parseColor("#D2D2D2"));
                    mPriceDown.setColorFilter(getResources().getColor(R.color.colorPrimary));
                }

                // The previous section's arrow is turned back here as well, because price has no
                // rotating arrow of its own.
                if (mOldType == OnFilerCallback.FILTER_TYPE_SELL_COUNT){
                    mFilerSellCountAnim.reverse();
                }
                if ( mOldType == OnFilerCallback.FILTER_TYPE_NEWER ){
                    mFilterNewerAnim.reverse();
                }

                break;

            case OnFilerCallback.FILTER_TYPE_SELL_COUNT:
                // A switch from new product to sales turns the new-product arrow back. The sales
                // arrow was already animated by its click handler.
                if (mOldType == OnFilerCallback.FILTER_TYPE_NEWER){
                    mFilterNewerAnim.reverse();
                }
                break;

            case OnFilerCallback.FILTER_TYPE_NEWER:
                // This mirrors the sales case, turning the sales arrow back when new product takes
                // over.
                if (mOldType == OnFilerCallback.FILTER_TYPE_SELL_COUNT){
                    mFilerSellCountAnim.reverse();
                }
                break;

            default:
                // Reached only if mCurrType holds a value outside the four constants, which none
                // of the click handlers set.
                System.out.println("一个不存在的过滤类型被触发");
                break;
        }
    }

    /**
     * Returns a fresh object on each call, so sections never share LayoutParams.
     */
    private LinearLayout.LayoutParams genTopLayoutParam(){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        return lp;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int sp12 = DensityUtils.sp2px(getContext(), 12);
        int padding = DensityUtils.dp2px(getContext(), 10);
        // The target height is one 10dp padding plus 12sp of text. For example, at a density and
        // font scale of 2, that is 20 + 24 = 44 px.
        int height = padding + sp12;
        super.onMeasure(widthMeasureSpec, height);
    }

    /**
     * Replaces any earlier listener. Passing null is allowed because toggleCallback checks for it.
     */
    public void setOnFilterCallback(OnFilerCallback callback){
        this.mCallback = callback;
    }


    /**
     * FilterType restricts ints to the four constants, checked at compile time only because of
     * SOURCE retention.
     */
    public interface OnFilerCallback{
        int FILTER_TYPE_CLEAR = 1;
        int FILTER_TYPE_PRICE = 2;
        int FILTER_TYPE_SELL_COUNT = 3;
        int FILTER_TYPE_NEWER = 4;
        @IntDef({OnFilerCallback.FILTER_TYPE_CLEAR,
                OnFilerCallback.FILTER_TYPE_PRICE,
                OnFilerCallback.FILTER_TYPE_SELL_COUNT,
                OnFilerCallback.FILTER_TYPE_NEWER
        })
        @Retention(RetentionPolicy.SOURCE)
        @interface FilterType{}

        /**
         * isRiseup is the mOri flag. For clear, it carries whatever value mOri had before the
         * clear click.
         */
        void onFilter(@FilterType int filterType , boolean isRiseup);
    }
}
