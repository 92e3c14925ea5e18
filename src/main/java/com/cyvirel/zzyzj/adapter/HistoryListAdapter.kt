/*
 * Shows browsing-history rows followed by a single footer row, on top of BaseRecyclerAdapter,
 * whose mData list and mFooter_state it reads. Positions below mData.size bind a product row with
 * an optional date header. The last position binds the load-more footer according to
 * mFooter_state. In edit mode a tap toggles the row's position in checkList and reports the change
 * through listener; otherwise a tap opens the product screen. clear() empties the selections and
 * headers, which are both keyed by position.
 */
package com.cyvirel.zzyzj.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.activity.GoodInfoActivity
import com.cyvirel.zzyzj.core.BaseRecyclerAdapter
import com.cyvirel.zzyzj.core.RecyclerViewHolder
import com.cyvirel.zzyzj.model.Browse
import com.cyvirel.zzyzj.utils.ImageUtils
import java.text.SimpleDateFormat
import java.util.Date

class HistoryListAdapter(context: Context, data: MutableList<Browse>) : BaseRecyclerAdapter<Browse>(context, data) {

    var context = context
    var edit = false

    /**
     * browseTime is parsed with this pattern, then printed again with dateFormat1 as a
     * month-and-day label for the headers.
     */
    var dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    var dateFormat1: SimpleDateFormat = SimpleDateFormat("MM月dd日")
    /**
     * Maps a row position to the header label it shows; each label is stored at most once, at the
     * first position bound with it.
     */
    var monthSet: MutableMap<Int, String> = mutableMapOf()

    /**
     * Positions of the rows selected in edit mode; these are indices into mData, not product ids.
     */
    @SuppressLint("UseSparseArrays")
    var checkList: MutableSet<Int> = mutableSetOf()

    /**
     * Called after each tap that changes checkList while in edit mode.
     */
    interface ISelectLisenter {
        fun selectChange()
    }

    /**
     * True when the footer shows the all-loaded state (2).
     */
    fun isLoadingFinish(): Boolean {
        return mFooter_state == 2
    }

    fun clear() {
        checkList.clear()
        monthSet.clear()
        notifyDataSetChanged()
    }

    fun selectAll() {
        for (i in 0 until mData.size) {
            checkList.add(i)
        }
        notifyDataSetChanged()
    }

    var listener: ISelectLisenter? = null

    /**
     * The footer states bound below are 1 for loading, 2 for all loaded and -1 for hidden; the
     * footer sits at position mData.size, so only that row is redrawn.
     */
    fun changeState(state: Int) {
        mFooter_state = state
        notifyItemChanged(mData.size)
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last position, which equals mData.size, is type 1; with 3 items, positions 0 to
        // 2 are rows and position 3 is the footer.
        return if (position + 1 != itemCount) 0 else 1
    }

    override fun getItemCount(): Int {
        // One extra slot holds the footer, so an empty list still shows it.
        return mData.size + 1
    }

    override fun bindData(holder: RecyclerViewHolder, position: Int, item: Browse?) {
        var type = getItemViewType(position)
        when (type) {
            0 -> {
                if (item == null) return
                var rbCheck = holder.getView(R.id.rb_check) as RadioButton
                if (edit) {
                    rbCheck.visibility = View.VISIBLE
                    rbCheck.isChecked = checkList.contains(position)
                    // The click handler keeps the position from bind time and updates the button,
                    // checkList and listener itself, without a rebind.
                    holder.itemView.setOnClickListener {
                        rbCheck.isChecked = !rbCheck.isChecked
                        if (rbCheck.isChecked) {
                            checkList.add(position)
                        } else {
                            checkList.remove(position)
                        }
                        listener?.selectChange()
                    }
                } else {
                    holder.itemView.setOnClickListener {
                        val intent = Intent(context, GoodInfoActivity::class.java)
                        intent.putExtra("id", item.proId)
                        context.startActivity(intent)
                    }
                    holder.getTextView(R.id.rb_check).visibility = View.GONE
                }
                // The browse time is reduced to its month and day; when that equals today's month
                // and day, the label becomes the today text.
                var time = dateFormat1.format(dateFormat.parse(item.browseTime))
                if (time == dateFormat1.format(Date(System.currentTimeMillis()))) time = "今天"
                // Only the first bound position with a given label gets a header: rows labelled A,
                // A, B get headers at positions 0 and 2, and position 1 shows none because A is
                // already stored.
                if (!monthSet.containsValue(time)) monthSet[position] = time
                if (monthSet[position] != null) {
                    holder.getTextView(R.id.tv_month).visibility = View.VISIBLE
                    holder.getTextView(R.id.tv_month).text = monthSet[position]
                } else {
                    holder.getTextView(R.id.tv_month).visibility = View.GONE
                }
                Log.e("historyimg","img=${item.proImage}")
                // A null or empty proImage loads the placeholder; any error is caught, so the row
                // still gets its name and price.
                try {
                    ImageUtils.loadImg(context, item.proImage?.firstOrNull(), R.mipmap.icon_gold, holder.getImageView(R.id.iv_icon))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                holder.getTextView(R.id.tv_name).text = item.proName
                // A null price prints as ¥--.
                holder.getTextView(R.id.tv_price).text = "¥${item.proPrice ?: "--"}"
            }

            1 -> {
                holder.itemView.background = null
                // Any state other than -1, 1 and 2 leaves the footer views as they were last set.
                when (mFooter_state) {
                    -1 -> {
                        holder.getView(R.id.load_more_progress_bar).visibility = View.GONE
                        holder.getTextView(R.id.load_more_text_view).visibility = View.GONE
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
    }

    override fun getItemLayoutId(viewType: Int): Int {
        // Every type other than 0, meaning the footer, uses the load-more layout.
        return when (viewType) {
            0 -> {
                R.layout.item_history
            }

            else -> R.layout.layout_activity_load_more
        }
    }


}
