/*
 * Shows collected products in a RecyclerView list, followed by one extra footer row that reports
 * load-more progress. Product rows open the product detail screen. While edit is true, tapping a
 * row instead toggles its selection, which is kept as adapter positions in checkList and reported
 * through listener. The footer's look depends on mFooter_state, which callers set through
 * changeState, and isLoadingFinish reads the same state. Setting edit redraws nothing by itself,
 * while clear and selectAll change checkList and redraw every row.
 */
package com.cyvirel.zzyzj.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.activity.GoodInfoActivity
import com.cyvirel.zzyzj.core.BaseRecyclerAdapter
import com.cyvirel.zzyzj.core.RecyclerViewHolder
import com.cyvirel.zzyzj.request.CollectListContract
import com.cyvirel.zzyzj.utils.ImageUtils

class CollectListAdapter(context: Context, data: MutableList<CollectListContract.CollectPro>): BaseRecyclerAdapter<CollectListContract.CollectPro>(context, data) {
    var context: Context = context
    /**
     * Called after each tap that toggles a row in edit mode, so the owner can react to the new
     * selection.
     */
    var listener: ISelectLisenter? = null
    var edit :Boolean = false
    /**
     * Holds adapter positions, not product ids, and never the footer index, since selectAll stops
     * at mData.size.
     */
    var checkList: MutableSet<Int> = mutableSetOf()

    interface ISelectLisenter{
        fun selectChange()
    }

    fun clear(){
        checkList.clear()
        notifyDataSetChanged()
    }

    /**
     * Adding to a set makes repeated calls harmless; with three items checkList becomes {0, 1, 2}.
     */
    fun selectAll(){
        for (index in 0 until mData.size)
           checkList.add(index)
        notifyDataSetChanged()
    }

    /**
     * True only for state 2, the state whose footer shows the load-over text.
     */
    fun isLoadingFinish(): Boolean {
        return mFooter_state == 2
    }

    fun changeState(footer_state: Int) {
        mFooter_state = footer_state
        // The footer sits at index mData.size because getItemCount adds one row after the data, so
        // only that row is rebound.
        notifyItemChanged(mData.size)//重新刷新当前footer
    }

    override fun getItemViewType(position: Int): Int {
       // The last position is the footer: with 5 items itemCount is 6, so position 5 gives type 1
       // and positions 0 to 4 give type 0.
       return if (position + 1 == itemCount) 1 else 0
    }

    override fun getItemCount(): Int {
        return mData.size+1
    }

    override fun bindData(
        holder: RecyclerViewHolder,
        position: Int,
        item: CollectListContract.CollectPro?
    ) {

        when (getItemViewType(position)) {
            0 -> {//加载数据的类型
                // A null item returns before anything is bound, leaving the row's previous views
                // and click listener in place.
                val proMessage = item ?: return

                val rb_check = holder.getView(R.id.rb_check) as RadioButton
                if (edit){
                    rb_check.visibility = View.VISIBLE
                    // The check is restored from checkList because a recycled view keeps the
                    // previous row's checked state.
                    rb_check.isChecked = checkList.contains(position)
                    // The listener is replaced on each bind and captures this position, so a tap
                    // flips the box and checkList together before notifying listener.
                    holder.itemView.setOnClickListener {
                        rb_check.isChecked = !rb_check.isChecked
                        if (rb_check.isChecked)   checkList.add(position)
                        else   checkList.remove(position)
                        listener?.selectChange()
                    }
                }else{
                    val rb_check = holder.getTextView(R.id.rb_check)
                    rb_check.visibility = View.GONE
                    // Outside edit mode a tap opens the detail screen with the product's proId as
                    // the id extra.
                    holder.itemView.setOnClickListener {
                        context.startActivity(
                            Intent(context, GoodInfoActivity::class.java)
                                .putExtra("id",proMessage.proId)
                        )
                    }
                }

                try {
                    // A null or empty image list passes null to the loader.
                    ImageUtils.loadImg(context, proMessage.proImage?.firstOrNull(),R.mipmap.icon_gold, holder.getImageView(R.id.iv_icon))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val tvName = holder.getTextView(R.id.tv_name)
                tvName.text = proMessage.proName
                val tvPrice = holder.getTextView(R.id.tv_price)
                tvPrice.text = "¥"+proMessage.proPrice
            }
            //到达尾部，显示加载更多
            1 -> {
                holder.itemView.background = null
                //根据状态，显示内容
                when (mFooter_state) {
                    -1 -> {
                        //隐藏转动的图标，以及加载中字样
                        holder.getView(R.id.load_more_progress_bar)
                            .visibility = View.GONE
                        // State -1 hides both the spinner and the text, so the footer shows
                        // nothing.
                        holder.getTextView(R.id.load_more_text_view)
                            .visibility = View.GONE
                        holder.getTextView(R.id.load_more_text_view)
                            .text = context.resources.getString(R.string.new_load_finish)
                    }
                    1 -> {
                        // State 1 shows the spinner together with the loading text.
                        holder.getView(R.id.load_more_progress_bar)
                            .visibility = View.VISIBLE
                        holder.getTextView(R.id.load_more_text_view)
                            .visibility = View.VISIBLE
                        holder.getTextView(R.id.load_more_text_view)
                            .text = context.resources.getString(R.string.new_loading)
                    }
                    2 -> {
                        // State 2 shows only the load-over text; any other state leaves the footer
                        // views as they were last bound.
                        holder.getView(R.id.load_more_progress_bar)
                            .visibility = View.GONE
                        holder.getTextView(R.id.load_more_text_view)
                            .visibility = View.VISIBLE
                        holder.getTextView(R.id.load_more_text_view)
                            .text = context.resources.getString(R.string.new_load_over)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Type 0 gets the product row layout, and any other type gets the footer layout.
     */
    override fun getItemLayoutId(viewType: Int): Int {
       return when(viewType){
            0  -> R.layout.item_history
            else -> R.layout.layout_activity_load_more
        }
    }
}
