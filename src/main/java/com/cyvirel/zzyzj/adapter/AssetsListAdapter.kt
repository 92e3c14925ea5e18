/*
 * Shows a paged list of Money records with a load-more footer always appended after the last
 * record. Record rows show the name, the signed integral amount and the time, grouped under a
 * year-month header that appears only where the month changes. Tapping a row opens
 * TradeDetailActivity. The footer text follows mFooter_state, which the caller updates through
 * changeState as loading progresses and can read back through isLoadingFinish.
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

class AssetsListAdapter(context: Context, data: List<Money>?) : BaseRecyclerAdapter<Money>(context, data) {

    var context: Context = context

    /**
     * orderTime is parsed with this pattern and reformatted with dateFormat1 into a year-month
     * label, so two rows in the same month yield identical strings.
     */
    var dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    var dateFormat1 = SimpleDateFormat("yyyy年MM月")

    /**
     * True only when the footer state is 2, the state that shows new_load_over.
     */
    val isLoadingFinish: Boolean
        get() = mFooter_state == 2

    /**
     * mData.size is the footer's position, so only the footer row is redrawn.
     */
    fun changeState(state:Int){
        mFooter_state = state
        notifyItemChanged(mData.size)
    }

    /**
     * The last position, which equals mData.size, is the footer (type 1), and all other positions
     * are records (type 0).
     */
    override fun getItemViewType(position: Int): Int {
        return if (position + 1 == itemCount) {
            1
        } else {
            0
        }
    }

    /**
     * The extra slot is for the footer, so even an empty list shows one footer row.
     */
    override fun getItemCount(): Int {
        return mData.size + 1
    }

    override fun bindData(holder: RecyclerViewHolder, position: Int, item: Money?) {
        if (getItemViewType(position) == 0) {
            if (item == null){
                return
            }
            if (!TextUtils.isEmpty(item.orderTime)) {
                val date = dateFormat.parse(item.orderTime)
                val month = dateFormat1.format(date)
                // A month header shows on the first row and where the month differs from the row above.
                val above = if (position > 0) mData[position - 1].orderTime else null
                if (!TextUtils.isEmpty(above) && dateFormat1.format(dateFormat.parse(above)) == month) {
                    holder.getTextView(R.id.tv_month).visibility = View.GONE
                } else {
                    holder.getTextView(R.id.tv_month).text = month
                    holder.getTextView(R.id.tv_month).visibility = View.VISIBLE
                }
            } else {
                holder.getTextView(R.id.tv_month).visibility = View.GONE
            }
            holder.getTextView(R.id.tv_name).text = item.orderName
            // A minus sign anywhere in orderIntegral makes the amount black; otherwise it uses the
            // list_state_offline color.
            if (item.orderIntegral!!.contains("-")) {
                holder.getTextView(R.id.tv_price).setTextColor(context.getColor(R.color.black))
            } else {
                holder.getTextView(R.id.tv_price).setTextColor(context.getColor(R.color.list_state_offline))
            }
            // Only the exact string "+0" hides the amount, so "0" or "-0" is still shown.
            if (item.orderIntegral!! == "+0") {
                holder.getTextView(R.id.tv_price).visibility = View.GONE
            } else {
                holder.getTextView(R.id.tv_price).visibility = View.VISIBLE
            }
            holder.getTextView(R.id.tv_price).text = item.orderIntegral
            holder.getTextView(R.id.tv_time).text = item.orderTime
            // The detail screen receives the record id and a type of 1.
            holder.itemView.setOnClickListener {
                val intent = Intent(this.context,TradeDetailActivity::class.java)
                intent.putExtra("id",item.id)
                intent.putExtra("type",1)
                this.context.startActivity(intent)
            }
        } else {
            // The footer's background is cleared, and a state other than -1, 1 or 2 leaves its
            // views as they were last set.
            holder.itemView.background = null
            // footer states: -1 finished, 1 loading, 2 no more data
            when (mFooter_state) {
                -1 -> {
                    holder.getView(R.id.load_more_progress_bar).visibility = View.GONE
                    holder.getTextView(R.id.load_more_text_view).visibility = View.VISIBLE
                    holder.getTextView(R.id.load_more_text_view).text = context.resources.getString(R.string.new_load_finish)
                }
                1 -> {
                    holder.getView(R.id.load_more_progress_bar).visibility = View.VISIBLE
                    holder.getTextView(R.id.load_more_text_view).visibility = View.VISIBLE
                    holder.getTextView(R.id.load_more_text_view).text = context.resources.getString(R.string.new_loading)
                }
                2 -> {
                    holder.getView(R.id.load_more_progress_bar).visibility = View.GONE
                    holder.getTextView(R.id.load_more_text_view).visibility = View.VISIBLE
                    holder.getTextView(R.id.load_more_text_view).text = context.resources.getString(R.string.new_load_over)
                }
            }
        }
    }

    override fun getItemLayoutId(viewType: Int): Int {
        return if (viewType != 0) R.layout.layout_activity_load_more else R.layout.item_assets
    }


}
