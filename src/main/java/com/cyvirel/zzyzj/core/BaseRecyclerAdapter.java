/*
 * Base adapter that keeps its own list of items and inflates each row from the layout that a
 * subclass names for the view type. Rows are bound through the subclass's bindData. add and delete
 * change the list and then refresh every row with notifyDataSetChanged.
 */
package com.cyvirel.zzyzj.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: a mutable copy of the data, one layout per view type, and
 * bindData with a null item for positions past the data (the load-more footer).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context mContext;
    protected List<T> mData;
    protected int mFooter_state;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        mContext = context;
        // Copies the list, so later changes to the caller's list do not reach the adapter; null
        // becomes an empty list.
        mData = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    public abstract void bindData(RecyclerViewHolder holder, int position, T item);

    public abstract int getItemLayoutId(int viewType);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(mContext)
                .inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // With getItemCount as written here, position is always below the size; the null item only
        // appears if a subclass reports more rows.
        bindData(holder, position, position < mData.size() ? mData.get(position) : null);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void add(List<T> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void delete(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public List<T> getDataList() {
        // Returns the adapter's own list, so changing it directly skips the notify calls.
        return mData;
    }
}
