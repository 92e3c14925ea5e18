/*
 * Fills a RecyclerView with PopItemBean rows. Each row shows the bean's name and, when its state
 * is non-zero, an icon and a highlighted text colour. The adapter keeps the list passed to its
 * constructor rather than a copy, so addAllData refills that same object, which the caller also
 * holds. A tap on a row hands that row's bean to the listener from setItemClickListener, which is
 * called directly and so must be set before rows can be tapped.
 */
package com.cyvirel.zzyzj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvirel.zzyzj.R;
import com.cyvirel.zzyzj.model.PopItemBean;
import com.cyvirel.zzyzj.utils.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PopItemAdapter extends RecyclerView.Adapter<PopItemAdapter.ViewHolder> {
    /**
     * The empty list created here is replaced by the constructor argument, so the list actually in
     * use is the caller's.
     */
    private List<PopItemBean> mineChooseList = new ArrayList<>();
    private Context context;
    private ItemClickListener itemClickListener;

    public PopItemAdapter(Context context, List<PopItemBean> mineChooseList) {
        this.context = context;
        this.mineChooseList = mineChooseList;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * clear runs before addAll reads its argument. Passing the held list itself therefore empties
     * it and adds nothing.
     */
    public void addAllData(List<PopItemBean> allLists) {
        this.mineChooseList.clear();
        this.mineChooseList.addAll(allLists);
        // This redraws every visible row, since no finer change is known.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // while leaving RecyclerView to attach the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final PopItemBean popItemBean = mineChooseList.get(position);
        viewHolder.contentView.setText(popItemBean.getName());
        // A state of 0 gives a plain row, and any other value, such as 1 or -1, shows the icon.
        // Both branches set visibility and colour because a recycled holder keeps whatever the
        // previous row set.
        if (0 == popItemBean.getState()){
            viewHolder.iconView.setVisibility(View.GONE);
            viewHolder.contentView.setTextColor(context.getResources().getColor(R.color.black));
        }else {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.contentView.setTextColor(context.getResources().getColor(R.color._FA5D28));
        }

        // The listener is replaced on every bind and captures the bean for this position, so a
        // recycled view reports its current row.
        viewHolder.itemView.setOnClickListener(v -> {
            itemClickListener.itemClick(popItemBean);
        });
    }

    @Override
    public int getItemCount() {
        return mineChooseList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.pop_item_img_view);
            contentView = itemView.findViewById(R.id.pop_item_content_view);
        }
    }
}
