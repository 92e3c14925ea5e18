/*
 * Shows a paged list of orders in a RecyclerView, with one extra load-more footer row after the
 * last order. The footer's look comes from the footer state held in the base adapter: changeState
 * stores a new value and redraws only the footer, and bindData reads it to show a spinner, a
 * finished message or nothing. Order rows show name, time, points price, status and a payment
 * icon.
 */
package com.cyvirel.zzyzj.adapter

import android.content.Context
import android.view.View

import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseRecyclerAdapter
import com.cyvirel.zzyzj.core.RecyclerViewHolder
import com.cyvirel.zzyzj.model.OrderInfo

class OrderListAdapter(var context: Context, data: List<OrderInfo>) : BaseRecyclerAdapter<OrderInfo>(context, data) {
    /**
     * True only for footer state 2, the value bindData shows as the all-loaded message.
     */
    fun isLoadingFinish(): Boolean {
        return mFooter_state == 2
    }

    fun changeState(state: Int) {
        mFooter_state = state
        // The footer sits at the index equal to the data size, so with 10 orders only position 10
        // is redrawn and the order rows are left alone.
        notifyItemChanged(mData!!.size)
    }

    // The last position is the load-more footer (type 1), all others are orders (type 0)
    override fun getItemViewType(position: Int): Int {
        return if (position + 1 == getItemCount()) 1 else 0
    }

    override fun getItemCount(): Int {
        // One more than the data size to make room for the footer, so 10 orders give 11 rows and
        // an empty list still has one footer row.
        return mData!!.size + 1
    }

    override fun bindData(viewHolder: RecyclerViewHolder, position: Int, item: OrderInfo?) {
        if (getItemViewType(position) == 0) {
            if (item == null) {
                return
            }
            viewHolder.getTextView(R.id.tv_name).setText(item.orderName)
            viewHolder.getTextView(R.id.tv_time).setText(if (item.createTime == null) "" else item.createTime)
            viewHolder.getTextView(R.id.tv_price).setText("¥" + item.involvingIntegral?.toString())
            viewHolder.getTextView(R.id.tv_state).setText(item.orderStatusDesc)
            // payWay must not be null here; a value containing the marker text selects the WeChat
            // icon, and anything else gets the Alipay icon.
            if (item.payWay!!.contains("微信")) {
                viewHolder.getImageView(R.id.iv_icon).setImageResource(R.mipmap.icon_wechat)
                viewHolder.getView(R.id.tv_pay)
            } else {
                viewHolder.getImageView(R.id.iv_icon).setImageResource(R.mipmap.icon_alipay)
                viewHolder.getView(R.id.tv_pay).setOnClickListener { }
            }
        }else {
            viewHolder.itemView.setBackground(null)
            // Only states 1 (loading), 2 (all loaded) and -1 (hidden) are handled; any other value
            // leaves the footer views as they were last bound.
            when (mFooter_state) {
                1 -> {
                    viewHolder.getView(R.id.load_more_progress_bar).setVisibility(View.VISIBLE)
                    viewHolder.getTextView(R.id.load_more_text_view).setVisibility(View.VISIBLE)
                    viewHolder.getTextView(R.id.load_more_text_view).setText(context!!.getResources().getString(R.string.new_loading))
                }
                2 -> {
                    viewHolder.getView(R.id.load_more_progress_bar).setVisibility(View.GONE)
                    viewHolder.getTextView(R.id.load_more_text_view).setVisibility(View.VISIBLE)
                    viewHolder.getTextView(R.id.load_more_text_view).setText(context!!.getResources().getString(R.string.new_load_over))
                }
                -1 -> {
                    viewHolder.getView(R.id.load_more_progress_bar).setVisibility(View.GONE)
                    viewHolder.getTextView(R.id.load_more_text_view).setVisibility(View.GONE)
                    viewHolder.getTextView(R.id.load_more_text_view).setText(context!!.getResources().getString(R.string.new_load_finish))
                }
            }
        }
    }

    override fun getItemLayoutId(viewType: Int): Int {
        return if (viewType == 0) R.layout.item_order else R.layout.layout_activity_load_more
    }

}
