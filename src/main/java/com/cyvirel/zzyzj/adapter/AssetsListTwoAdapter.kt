/*
 * Binds a list of Money records plus one trailing load-more footer into a RecyclerView. The item
 * count is one more than the data size, getItemViewType marks that extra last position as type 1,
 * and getItemLayoutId picks the footer layout for it. Callers drive the footer through
 * changeState, which stores the state and redraws only the footer row; isLoadingFinish reports
 * whether that state is 2. Data rows derive a month header by comparing each row's orderTime with
 * the row above, so the header relies on mData being in display order.
 */
package com.cyvirel.zzyzj.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.activity.TradeDetailActivity
import com.cyvirel.zzyzj.core.BaseRecyclerAdapter
import com.cyvirel.zzyzj.core.RecyclerViewHolder
import com.cyvirel.zzyzj.model.Money
import java.text.SimpleDateFormat

public class AssetsListTwoAdapter(context: Context, data: List<Money>?) : BaseRecyclerAdapter<Money>(context, data) {
    var context: Context = context

    /**
     * The two formats work as a pair: dateFormat parses orderTime and dateFormat1 reformats it to
     * year and month, so two times in the same month yield equal strings. An orderTime not in this
     * pattern makes parse throw while binding.
     */
    var dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    var dateFormat1: SimpleDateFormat = SimpleDateFormat("yyyy年MM月")
    fun isLoadingFinish(): Boolean {
        return mFooter_state == 2
    }

    /**
     * The footer sits at index mData.size, one past the last data row, so only that row is
     * redrawn; with 5 records the footer is position 5.
     */
    public fun changeState(state: Int) {
        mFooter_state = state
        notifyItemChanged(mData.size)
    }

    override fun bindData(holder: RecyclerViewHolder, position: Int, item: Money?) {
        // Type 0 is a data row; the other type is the footer.
        if (getItemViewType(position) == 0) {
            if (item == null) {
                return
            }
            if (!TextUtils.isEmpty(item.orderTime)) {
                var format = dateFormat1.format(dateFormat.parse(item.orderTime))
                // A month header shows on the first row and where the month differs from the row above.
                val above = if (position > 0) mData[position - 1].orderTime else null
                if (!TextUtils.isEmpty(above) && dateFormat1.format(dateFormat.parse(above)) == format) {
                    holder.getTextView(R.id.tv_month).visibility = View.GONE
                } else {
                    holder.getTextView(R.id.tv_month).text = format
                    holder.getTextView(R.id.tv_month).visibility = View.VISIBLE
                }
            } else {
                holder.getTextView(R.id.tv_month).visibility = View.GONE
            }
            holder.getTextView(R.id.tv_name).text = item.orderName
            // Amounts are strings: any containing a minus sign are shown in black, the rest in the
            // list_state_offline color. A null orderIntegral throws here.
            if (item.orderIntegral!!.contains("-")) {
                holder.getTextView(R.id.tv_price).setTextColor(context.getColor(R.color.black))
            } else {
                holder.getTextView(R.id.tv_price).setTextColor(context.getColor(R.color.list_state_offline))
            }
            // Only the exact text "+0" hides the price view; other spellings of zero still show.
            if (item.orderIntegral!! == "+0") {
                holder.getTextView(R.id.tv_price).visibility = View.GONE
            } else {
                holder.getTextView(R.id.tv_price).visibility = View.VISIBLE
            }
            holder.getTextView(R.id.tv_price).text = item.orderIntegral
            holder.getTextView(R.id.tv_time).text = item.orderTime
            // Opens the detail screen with this record's id and a type extra of 2.
            holder.itemView.setOnClickListener {
                    var intent=Intent(context,TradeDetailActivity::class.java)
                intent.putExtra("id",item.id)
                intent.putExtra("type",2)
                context.startActivity(intent)
            }

        } else {
            // The footer drops its background, then is set by state: -1 shows new_load_finish
            // without the spinner, 1 shows the spinner with new_loading, 2 shows new_load_over
            // without the spinner. Any other value leaves the footer views as they were last
            // bound.
            holder.itemView.background = null
            // 底部加载更多的状态
            when (mFooter_state) {
                -1 -> {
                    holder.getView(R.id.load_more_progress_bar).visibility = View.GONE
                    holder.getTextView(R.id.load_more_text_view).visibility = View.VISIBLE
                    holder.getTextView(R.id.load_more_text_view).text =
                        context.resources.getString(R.string.new_load_finish)
                }
                1 -> {
                    holder.getView(R.id.load_more_progress_bar).visibility = View.VISIBLE
                    holder.getTextView(R.id.load_more_text_view).visibility = View.VISIBLE
                    holder.getTextView(R.id.load_more_text_view).text =
                        context.resources.getString(R.string.new_loading)
                }
                2 -> {
                    holder.getView(R.id.load_more_progress_bar).visibility = View.GONE
                    holder.getTextView(R.id.load_more_text_view).visibility = View.VISIBLE
                    holder.getTextView(R.id.load_more_text_view).text =
                        context.resources.getString(R.string.new_load_over)
                }
            }
        }
    }

    //最后一个位置是加载更多的底部
    override fun getItemViewType(position: Int): Int {
        // With 3 records itemCount is 4, so position 3 is type 1 and positions 0 to 2 are type 0.
        return if (position + 1 == itemCount) {
            1
        } else {
            0
        }
    }

    override fun getItemCount(): Int {
        return mData.size + 1
    }

    override fun getItemLayoutId(viewType: Int): Int {
        if (viewType == 0) {
            return R.layout.item_assets
        }
        return R.layout.layout_activity_load_more
    }

}
