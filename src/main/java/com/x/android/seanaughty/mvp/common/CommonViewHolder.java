/*
 * Wraps one RecyclerView item view and finds its child views by id, caching each lookup so later
 * binds skip findViewById. Every setter goes through getView, so a wrong id or a view of the wrong
 * type fails at that call. The tag helpers hand the previous tag to a ViewTagReuse callback and
 * store whatever it returns, so callers can keep per-item state across rebinds.
 */
package com.x.android.seanaughty.mvp.common;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Desc   : 通用的recyclerView item holder
 */

public class CommonViewHolder extends RecyclerView.ViewHolder {

    /**
     * Child views keyed by view id, filled lazily by getView and kept for the holder's lifetime.
     */
    private SparseArray<View> mViews;
    private View mConvertView;

    public CommonViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
        mConvertView = itemView;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * Description: 通过viewId 获取ItemView中的view
     */
    public <V extends View> V getView(@IdRes int viewId) {
        // A cache hit returns at once; on a miss the view is searched under the item view and
        // stored, so each id that is found is searched only once per holder.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast to whatever type the caller assigns the result to; a mismatched type
        // throws ClassCastException at the caller.
        return (V) view;
    }

    /**
     * Description: 通过图片url写入ImageView资源
     */
    public void setImage(@IdRes int viewId, String url) {
        ImageView imageView = getView(viewId);
        // Glide loads the url asynchronously into the view, with no fade animation and no
        // transformation.
        Glide.with(imageView.getContext()).load(url).dontAnimate().dontTransform().into(imageView);

    }

    /**
     * Description: 通过drawableId写入ImageView资源
     */
    public void setImage(@IdRes int viewId, @DrawableRes int drawableId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(drawableId);
    }

    public void setText(@IdRes int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public void setText(@IdRes int viewId, Spanned text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public void setText(int viewId, SpannableStringBuilder text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public void setCheck(@IdRes int viewId, boolean check) {
        CompoundButton compoundButton = getView(viewId);
        compoundButton.setChecked(check);
    }

    public void appendText(@IdRes int viewId, String text) {
        TextView textView = getView(viewId);
        textView.append(text);
    }

    public void insertFront(@IdRes int viewId, String text) {
        TextView textView = getView(viewId);
        // Prepends text to the current content: with current text "kg" and text "5 ", the result
        // is "5 kg"; an empty current text adds nothing.
        textView.setText(text + (TextUtils.isEmpty(textView.getText().toString()) ?
                "" : textView.getText().toString()));
    }


    /**
     * Description: 根据view的id 设置view的onClickListener
     */
    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    /**
     * Description: 设置itemView 的onClickListener
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mConvertView.setOnClickListener(listener);
    }

    /**
     * Description: 根据view的id 设置view的onLongClickListener
     */
    public void setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
    }

    /**
     * Description: 设置itemView 的onLongClickListener
     */
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mConvertView.setOnLongClickListener(listener);
    }

    public void setOnCheckedChangedListener(@IdRes int viewId,
                                            CompoundButton.OnCheckedChangeListener changeListener) {
        CompoundButton compoundButton = getView(viewId);
        compoundButton.setOnCheckedChangeListener(changeListener);
    }


    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    public void setEnabled(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
    }

    /**
     * Description: 使用由ViewHolder 本身提供的tag缓存使用view的tag 非常适合于能够轻松复用view 实例的业务场景
     */
    @SuppressWarnings("unchecked")
    public <T> void useViewTagCache(ViewTagReuse<T> tagValue) {
        // The item view's plain tag is passed in as the cache, and it is null on first use;
        // whatever reuse returns replaces it, so returning the argument keeps the old value.
        T t = (T) mConvertView.getTag();
        T newT = tagValue.reuse(t, mConvertView);
        mConvertView.setTag(newT);
    }

    /**
     * Description: 使用由View 本身提供的tag缓存使用view的tag 非常适合于能够轻松复用view 实例的业务场景
     */
    @SuppressWarnings("unchecked")
    public <T> void useViewTagCache(ViewTagReuse<T> tagValue, int id) {
        // The id is used twice, as the keyed-tag slot on the item view and to find the child view
        // handed to reuse; Android requires keyed tags to use resource ids, which a view id is.
        T t = (T) mConvertView.getTag(id);
        T newT = tagValue.reuse(t, getView(id));
        mConvertView.setTag(id, newT);
    }
}
