/*
 * Shows several data groups one after another in a single RecyclerView. Each group's index in
 * mGroups is also its view type. Positions are turned into a group and a position within that
 * group by subtracting the sizes of the groups before it. Groups tell the adapter about changes
 * through the back-reference set in addGroup.
 */
package com.x.android.seanaughty.mvp.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.util.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 多组数据依次排列的Adapter 每组有自己的布局与绑定, 组的布局id为-1时取组类或Adapter类上的@ContentView
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set on each view-holder creation; null before the first one.
     */
    protected Context mContext;
    /**
     * Order here is display order, and each index doubles as the view type.
     */
    private final List<RecyclerGroup<?>> mGroups = new ArrayList<>();

    public void addGroup(RecyclerGroup<?> group) {
        // The group refreshes only the adapter it was added to last.
        group.mAdapter = this;
        mGroups.add(group);
        notifyDataSetChanged();
    }

    /**
     * 清空所有组的数据
     */
    public void clear() {
        for (RecyclerGroup<?> group : mGroups)
            group.mData.clear();
        notifyDataSetChanged();
    }

    /**
     * 按显示顺序展开的所有条目
     */
    public List<RecyclerItem> getRecyclerItem() {
        // A new list of wrappers each time; changing it does not change the adapter.
        List<RecyclerItem> items = new ArrayList<>();
        for (RecyclerGroup<?> group : mGroups)
            for (Object data : group.mData)
                items.add(new RecyclerItem(data));
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // With group sizes 2 and 3, position 3 fails 3<2, becomes 1, then 1<3 returns type 1.
        for (int i = 0; i < mGroups.size(); i++) {
            if (position < mGroups.get(i).getCount())
                return i;
            position -= mGroups.get(i).getCount();
        }
        // Thrown when position is at or past the total count.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        RecyclerGroup<?> group = mGroups.get(viewType);
        int layoutId = group.getLayoutId();
        // -1 asks for @ContentView, first on the group class and then on the adapter class.
        if (layoutId == -1) {
            ContentView cv = ReflectUtil.findAnnotation(group.getClass(), ContentView.class);
            if (cv == null)
                cv = ReflectUtil.findAnnotation(getClass(), ContentView.class);
            layoutId = cv.value();
        }
        return new CommonViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerGroup<?> group = mGroups.get(getItemViewType(position));
        // Subtracts the sizes of earlier groups: with sizes 2 and 3, position 3 becomes 1 in the
        // second group.
        int positionOfGroup = position;
        for (RecyclerGroup<?> g : mGroups) {
            if (g == group)
                break;
            positionOfGroup -= g.getCount();
        }
        // The group gets both the adapter position and its own position.
        group.bind(position, positionOfGroup, (CommonViewHolder) holder);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // The total is the sum of all group sizes, recomputed on every call.
        for (RecyclerGroup<?> group : mGroups)
            count += group.getCount();
        return count;
    }

    public static class RecyclerItem {
        /**
         * Holds the item as a plain Object; readers must cast it to the group's type.
         */
        public Object mData;

        public RecyclerItem(Object data) {
            mData = data;
        }
    }

    public static abstract class RecyclerGroup<T> {
        /**
         * Null until addGroup; changes before that notify nothing.
         */
        private MultiTypeAdapter mAdapter;
        private List<T> mData = new ArrayList<>();

        protected abstract int getLayoutId();

        /**
         * positionOfRecyclerView is the adapter position; positionOfGroup indexes this group's own
         * data.
         */
        protected abstract void binding(int positionOfRecyclerView, int positionOfGroup, T data, CommonViewHolder holder);

        public int getCount() {
            return mData.size();
        }

        public void setData(List<T> data) {
            // Copies the given list, so later changes to the caller's list do not reach the
            // adapter; null becomes an empty list.
            mData = data == null ? new ArrayList<T>() : new ArrayList<>(data);
            notifyAdapter();
        }

        public void addAllData(List<T> data) {
            // data must not be null, because addAll throws on it.
            mData.addAll(data);
            notifyAdapter();
        }

        public void addData(T item) {
            mData.add(item);
            // Every change refreshes the whole adapter, not only this group's range.
            notifyAdapter();
        }

        private void bind(int positionOfRecyclerView, int positionOfGroup, CommonViewHolder holder) {
            binding(positionOfRecyclerView, positionOfGroup, mData.get(positionOfGroup), holder);
        }

        private void notifyAdapter() {
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
    }
}
