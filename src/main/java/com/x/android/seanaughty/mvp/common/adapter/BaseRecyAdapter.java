/*
 * Adapts a list of items to a RecyclerView with one item layout, using three view types. Data rows
 * come first. An optional empty item replaces them when the list is empty, and an optional bottom
 * item follows them when it is not. getItemCount and getItemViewType share the same rules, so
 * positions and types always agree. Subclasses fill each data row in binding(), and the row click
 * listener is installed just before that call.
 */
package com.x.android.seanaughty.mvp.common.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.util.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一条目布局的RecyclerView Adapter 布局id由构造参数或@ContentView(沿父类查找)指定
 * 可附加一个空数据时显示的条目与一个数据末尾的条目
 */
public abstract class BaseRecyAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    /**
     * View type constants; TYPE_EMPTY and TYPE_BOTTOM rows are never passed to binding().
     */
    private static final int TYPE_DATA = 0;
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_BOTTOM = 2;

    /**
     * Filled on attach and again on each view-holder creation, so it is null until the adapter is
     * attached to a RecyclerView.
     */
    protected Context mContext;
    protected List<T> mData = new ArrayList<>();
    protected OnItemClickListener<T> mItemClickListener;

    private int mLayoutId;
    /**
     * A value of 0 or below means no empty item; the same rule applies to mBottomLayoutId.
     */
    private int mEmptyLayoutId;
    private OnExtraItemCreateCallback mEmptyCallback;
    private int mBottomLayoutId;
    private OnExtraItemCreateCallback mBottomCallback;

    public BaseRecyAdapter() {
        // -1 makes the layout come from @ContentView.
        this(-1);
    }

    /**
     * @param layoutId 小于等于0时使用@ContentView
     */
    public BaseRecyAdapter(@LayoutRes int layoutId) {
        if (layoutId <= 0) {
            // The lookup starts at the runtime subclass, so an anonymous or derived adapter can
            // carry the annotation.
            ContentView cv = ReflectUtil.findAnnotation(getClass(), ContentView.class);
            if (cv != null)
                layoutId = cv.value();
        }
        mLayoutId = layoutId;
    }

    public abstract void binding(int position, T data, CommonViewHolder holder);

    public void setData(List<T> data) {
        // The caller's list is kept as is rather than copied, so later addData calls append to
        // that same list; null becomes a new empty list.
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        // A null argument appends nothing but still refreshes the list.
        if (data != null)
            getData().addAll(data);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        // Lazily replaces a null list so callers can always add to the result.
        if (mData == null)
            mData = new ArrayList<>();
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    /**
     * Pass 0 as layoutId to turn the empty item off.
     */
    public void setEmptyView(@LayoutRes int layoutId, OnExtraItemCreateCallback callback) {
        mEmptyLayoutId = layoutId;
        mEmptyCallback = callback;
        notifyDataSetChanged();
    }

    /**
     * Pass 0 as layoutId to turn the bottom item off.
     */
    public void setBottomView(@LayoutRes int layoutId, OnExtraItemCreateCallback callback) {
        mBottomLayoutId = layoutId;
        mBottomCallback = callback;
        notifyDataSetChanged();
    }

    private int dataCount() {
        // Treats a null list as empty so the count methods never throw.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no data and an empty layout, every position is the empty item. For example, count
        // is 1 and position 0 gives TYPE_EMPTY.
        if (dataCount() == 0 && mEmptyLayoutId > 0)
            return TYPE_EMPTY;
        // With 3 items and a bottom layout, positions 0 to 2 give TYPE_DATA and position 3 gives
        // TYPE_BOTTOM.
        return position < dataCount() ? TYPE_DATA : TYPE_BOTTOM;
    }

    /**
     * 挂到列表上时即取得其Context, 使尚无条目的适配器也能用它发起请求
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Refreshes the context from the parent in case the adapter was never attached through
        // onAttachedToRecyclerView.
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_DATA)
            return new CommonViewHolder(inflater.inflate(mLayoutId, parent, false));
        // Both extra item types share this path and differ only in their layout id and callback.
        View view = inflater.inflate(viewType == TYPE_EMPTY ? mEmptyLayoutId : mBottomLayoutId, parent, false);
        OnExtraItemCreateCallback callback = viewType == TYPE_EMPTY ? mEmptyCallback : mBottomCallback;
        // The callback runs once per created view, which lets the caller wire the extra item's
        // contents.
        if (callback != null)
            callback.extraItemCreated(view);
        return new CommonViewHolder(view);
    }

    /**
     * 先设置条目点击, 再调用binding, 子类在binding中设置的点击优先
     */
    @Override
    public void onBindViewHolder(final CommonViewHolder holder, int position) {
        // Empty and bottom rows are left as created; only data rows are bound.
        if (getItemViewType(position) != TYPE_DATA)
            return;
        // The item is captured at bind time, but the position is read when the click happens, so
        // it reflects later moves.
        final T data = mData.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setting it after binding still takes
                // effect.
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), holder, data);
            }
        });
        binding(position, data, holder);
    }

    @Override
    public int getItemCount() {
        // An empty list shows only the empty item, and no bottom item, when an empty layout is
        // set.
        if (dataCount() == 0)
            return mEmptyLayoutId > 0 ? 1 : 0;
        // For example, 5 items plus a bottom layout give a count of 6.
        return dataCount() + (mBottomLayoutId > 0 ? 1 : 0);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, CommonViewHolder holder, T data);
    }

    public interface OnExtraItemCreateCallback {
        void extraItemCreated(View view);
    }
}
