/*
 * Shows a list of orders in a RecyclerView, one row per OrderInfo plus one extra footer row at the
 * end that reports load-more progress. Each order row fills its texts from the order and hides or
 * shows the view, delete and receive buttons by the order status. The receive and delete buttons
 * open a ConfirmDialog and only send their network request once it is confirmed. A confirmed
 * receipt posts RefreshOrderListEvent so that some other screen reloads the list, while a
 * confirmed delete removes the row from mData here. The footer's look is driven by mFooter_state,
 * which the owning screen sets through changeState.
 */
package com.cyvirel.zzyzj.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaEndCallBack
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.tpa.client.tina.callback.TinaStartCallBack
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.activity.OrderConfirmActivity
import com.cyvirel.zzyzj.activity.OrderInfoActivity
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.core.BaseApplication
import com.cyvirel.zzyzj.core.BaseRecyclerAdapter
import com.cyvirel.zzyzj.core.RecyclerViewHolder
import com.cyvirel.zzyzj.event.RefreshOrderListEvent
import com.cyvirel.zzyzj.model.OrderInfo
import com.cyvirel.zzyzj.request.CollectDelContract
import com.cyvirel.zzyzj.request.DelOrderContract
import com.cyvirel.zzyzj.request.ReceiveOrderContract
import com.cyvirel.zzyzj.utils.ImageUtils
import com.cyvirel.zzyzj.view.ConfirmDialog
import org.greenrobot.eventbus.EventBus

class ScoreOrderListAdapter(
    var context: Context,
    data: MutableList<OrderInfo>,
    var status: Int?
) : BaseRecyclerAdapter<OrderInfo>(context, data) {


    /**
     * True only for footer state 2, the state whose footer text is new_load_over; states 1 and -1
     * both give false.
     */
    val isLoadingFinish: Boolean
        get() = mFooter_state == 2

    /**
     * Stores the footer state and redraws only the footer, which always sits at index mData.size
     * because getItemCount adds one row after the data.
     */
    fun changeState(state: Int) {
        this.mFooter_state = state
        notifyItemChanged(mData.size)
    }

    /**
     * Only the last position is the footer (type 1); for example, with 5 orders itemCount is 6, so
     * position 5 is the footer and positions 0 to 4 are orders.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position + 1 == itemCount) 1 else 0
    }

    /**
     * The extra row is the load-more footer, so an empty list still shows one footer row.
     */
    override fun getItemCount(): Int {
        return mData.size + 1
    }

    /**
     * Footer rows are bound separately below; an order row with a null item is left as it is.
     */
    override fun bindData(holder: RecyclerViewHolder, position: Int, itemT: OrderInfo?) {
        if (getItemViewType(position) == 0) {
            val item = itemT ?: return

            val mTvOk = holder.getView(R.id.tv_ok)
            // Rows are recycled, so this branch turns the price, category and count views back on
            // that the other branch may have hidden on an earlier bind.
            if (item.productResp != null) {
                val mTvGoodsPrice: TextView = holder.getTextView(R.id.tv_price)
                mTvGoodsPrice.visibility = View.VISIBLE
                val mTvType: TextView = holder.getTextView(R.id.tv_game)
                mTvType.visibility = View.VISIBLE
                val mTvGoodsNum: TextView = holder.getTextView(R.id.tv_num)
                mTvGoodsNum.visibility = View.VISIBLE

                val mTvName: TextView = holder.getTextView(R.id.tv_name)
                mTvName.text = item.productResp?.proName
                val mTvOrderType: TextView = holder.getTextView(R.id.tv_game)
                mTvOrderType.text = item.productResp?.proCategoryTypeDesc
                val mTvPrice: TextView = holder.getTextView(R.id.tv_price)
                mTvPrice.text = item.productResp?.proPrice.toString()
                val mTvOrderStatus: TextView = holder.getTextView(R.id.tv_state)
                mTvOrderStatus.text = item.orderStatusDesc
                val mTvPayPrice: TextView = holder.getTextView(R.id.tv_coast)
                mTvPayPrice.text = "" + item.involvingIntegral
                val mTvProNum: TextView = holder.getTextView(R.id.tv_num)
                // The count is shown with an X in front, so a proNum of 3 shows as X3.
                mTvProNum.text = "X" + item.proNum
                val mTvTime: TextView = holder.getTextView(R.id.tv_time)
                // Uses createTime when present and falls back to payTime when createTime is null.
                mTvTime.text = if (item.createTime == null) item.payTime else item.createTime


                // The tv_ok button is hidden in both branches, so its click listener below only
                // fires if something else makes the view visible again.
                mTvOk.visibility = View.GONE
            } else {

                // Orders without productResp show only the name, status, points and time, and hide
                // the three product-only views.
                val mTvName: TextView = holder.getTextView(R.id.tv_name)
                mTvName.text = item.orderName
                val mTvPriceType: TextView = holder.getTextView(R.id.tv_game)
                mTvPriceType.visibility = View.GONE
                val mTvPrice: TextView = holder.getTextView(R.id.tv_price)
                mTvPrice.visibility = View.GONE
                val mTvProNum: TextView = holder.getTextView(R.id.tv_num)
                mTvProNum.visibility = View.GONE
                val mTvPayType: TextView = holder.getTextView(R.id.tv_state)
                mTvPayType.text = item.orderStatusDesc
                val mTvPayPrice: TextView = holder.getTextView(R.id.tv_coast)
                mTvPayPrice.text = "" + item.involvingIntegral
                mTvOk.visibility = View.GONE

                val mTvTime: TextView = holder.getTextView(R.id.tv_time)
                mTvTime.text = if (item.createTime == null) item.payTime else item.createTime

            }

            val mQtbEdit: View = holder.getView(R.id.qtb_edit)
            val mQtbDel: View = holder.getView(R.id.qtb_del)
            val mTvReceive: View = holder.getView(R.id.tv_receive)

            // The button set depends on the status code: 2 shows only delete, 5 shows only
            // receive, 4 shows at most the view button, and any other code shows none. The
            // double-bang means a null orderStatus throws during binding.
            when (item.orderStatus!!) {
                2 -> {
                    mQtbEdit.visibility = View.GONE
                    mQtbDel.visibility = View.VISIBLE
                    mTvReceive.visibility = View.GONE
                }

                5 -> {
                    mQtbEdit.visibility = View.GONE
                    mQtbDel.visibility = View.GONE
                    mTvReceive.visibility = View.VISIBLE
                }

                //只有虚拟物品有查看按钮
                4 -> {
                    // For status 4, the view button appears only when productResp is present and
                    // reports virtual goods; a null productResp counts as not virtual.
                    if (item.productResp?.isVirtualGoods == true) {
                        mQtbEdit.visibility = View.VISIBLE
                    } else {
                        mQtbEdit.visibility = View.GONE
                    }
                    mQtbDel.visibility = View.GONE
                    mTvReceive.visibility = View.GONE
                }

                else -> {
                    mQtbEdit.visibility = View.GONE
                    mQtbDel.visibility = View.GONE
                    mTvReceive.visibility = View.GONE
                }
            }
            // A null orderName throws here. The exception is caught, so no image is loaded for that
            // row and binding still finishes; an empty proImage list loads the placeholder.
            try {
                // The name keywords are checked in order, and the first match picks the fallback
                // icon, with icon_gold used when neither matches. An empty or missing proImage
                // list passes an empty path, so the chosen fallback icon is shown.
                if (item.orderName!!.contains("竞猜")) {
                    ImageUtils.loadImg(
                        context,
                        item.productResp?.proImage?.firstOrNull() ?: "",
                        R.mipmap.icon_jingcai,
                        holder.getImageView(R.id.iv_icon)
                    )
                } else if (item.orderName!!.contains("盲盒")) {
                    ImageUtils.loadImg(
                        context,
                        item.productResp?.proImage?.firstOrNull() ?: "",
                        R.mipmap.icon_manghe,
                        holder.getImageView(R.id.iv_icon)
                    )
                } else {
                    ImageUtils.loadImg(
                        context,
                        item.productResp?.proImage?.firstOrNull() ?: "",
                        R.mipmap.icon_gold,
                        holder.getImageView(R.id.iv_icon)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The request is sent only from the dialog's confirm callback; cancelling the dialog
            // sends nothing.
            mTvReceive.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    ConfirmDialog(context)
                        .setContent("确定已经收到宝贝了吗？")
                        .setOnConfirmDialogListener(object : ConfirmDialog.OnConfirmDialogListener {
                            override fun onConfirm() {
                                receiveOrder(position, item.id.toString())
                            }
                        })
                        .show()
                }
            })

            // The view button and the whole-row click both open OrderInfoActivity with the order
            // id under the extra key id.
            mQtbEdit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(context, OrderInfoActivity::class.java)
                    intent.putExtra("id", item.id)
                    context.startActivity(intent)
                }
            })


            // The position captured here is the one delOrder later removes, so it is the row's
            // index at the time it was bound.
            mQtbDel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    ConfirmDialog(context)
                        .setContent("确定要删除此订单吗？")
                        .setOnConfirmDialogListener(object : ConfirmDialog.OnConfirmDialogListener {
                            override fun onConfirm() {
                                delOrder(position, item.id.toString())
                            }
                        })
                        .show()
                }
            })


            mTvOk.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Opens the order confirm screen for this order's product, passing proId as
                    // goodId and a fixed type of 0.
                    val intent = Intent(context, OrderConfirmActivity::class.java)
                    intent.putExtra("goodId", item.proId)
                    intent.putExtra("type", 0)
                    context.startActivity(intent)
                }
            })

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(context, OrderInfoActivity::class.java)
                    intent.putExtra("id", item.id)
                    context.startActivity(intent)
                }
            })
        } else if (getItemViewType(position) == 1) {
            // Clears the footer's background so that no row background applied to the reused view
            // shows behind the load-more text.
            holder.itemView.setBackground(null)
            // State 1 shows the spinner and the loading text, -1 hides both, and 2 shows only the
            // text that says there is nothing more to load. Any other value leaves the footer
            // views as they were last set.
            when (mFooter_state) {
                1 -> {
                    val mProgressBar: View = holder.getView(R.id.load_more_progress_bar)
                    mProgressBar.visibility = View.VISIBLE
                    val mTextView: TextView = holder.getTextView(R.id.load_more_text_view)
                    mTextView.visibility = View.VISIBLE
                    val mFootTextView: TextView = holder.getTextView(R.id.load_more_text_view)
                    mFootTextView.text = this.context.resources.getString(R.string.new_loading)
                }

                -1 -> {
                    val mProgressBar: View = holder.getView(R.id.load_more_progress_bar)
                    mProgressBar.visibility = View.GONE
                    val mTextView: TextView = holder.getTextView(R.id.load_more_text_view)
                    mTextView.visibility = View.GONE
                    val mFootTextView: TextView = holder.getTextView(R.id.load_more_text_view)
                    mFootTextView.text = this.context.resources.getString(R.string.new_load_finish)
                }

                2 -> {
                    val mProgressBar: View = holder.getView(R.id.load_more_progress_bar)
                    mProgressBar.visibility = View.GONE

                    val mTextView: TextView = holder.getTextView(R.id.load_more_text_view)
                    mTextView.visibility = View.VISIBLE
                    val mFootTextView: TextView = holder.getTextView(R.id.load_more_text_view)
                    mFootTextView.text = this.context.resources.getString(R.string.new_load_over)
                }
            }
        }
    }

    /**
     * Marks the order as received on the server, showing the current activity's loading indicator
     * from start to end. The current activity must be a BaseActivity, or the cast throws.
     */
    fun receiveOrder(position: Int, orderId: String) {
        val tina = Tina.build()
            .startCallBack(object : TinaStartCallBack {
                override fun start() {
                    (BaseApplication.getCurActivity() as BaseActivity).showLoading()
                }
            })
            .endCallBack(object : TinaEndCallBack {
                override fun end() {
                    (BaseApplication.getCurActivity() as BaseActivity).hideLoading()
                }
            })

        val request = ReceiveOrderContract.Request()
        request.orderId = orderId

        tina.call(request)
            .callBack(object :
                TinaSingleCallBack<ReceiveOrderContract.Response?> {
                override fun onSuccess(response: ReceiveOrderContract.Response?) {
                    // On success the adapter leaves its own data unchanged and relies on a
                    // listener for RefreshOrderListEvent to reload the list.
                    EventBus.getDefault().post(RefreshOrderListEvent())
                }

                override fun onFail(exception: TinaException) {
                    // Shows the server's error message and falls back to a fixed text when
                    // errorMsg is null.
                    ToastUtils.show(exception.errorMsg ?: "确认收货失败")
                }
            })
            .request()
    }

    /**
     * Deletes one order by sending a one-element id list, using the same loading start and end
     * callbacks as receiveOrder.
     */
    fun delOrder(position: Int, orderId: String) {
        val tina = Tina.build()
            .startCallBack(object : TinaStartCallBack {
                override fun start() {
                    (BaseApplication.getCurActivity() as BaseActivity).showLoading()
                }
            })
            .endCallBack(object : TinaEndCallBack {
                override fun end() {
                    (BaseApplication.getCurActivity() as BaseActivity).hideLoading()
                }
            })

        val request = DelOrderContract.Request()
        request.setOrderIds(mutableListOf(orderId))

        tina.call(request)
            .callBack(object :
                TinaSingleCallBack<CollectDelContract.Response?> {
                override fun onSuccess(response: CollectDelContract.Response?) {
                    // Removes the entry at the bound position and redraws every row, which also
                    // moves the footer up by one.
                    mData.removeAt(position)
                    notifyDataSetChanged()
                }

                override fun onFail(exception: TinaException) {
                    ToastUtils.show(exception.errorMsg ?: "删除订单失败")
                }
            })
            .request()
    }

    /**
     * View type 0 inflates the order row and any other type inflates the load-more footer layout.
     */
    override fun getItemLayoutId(viewType: Int): Int {
        return if (viewType == 0) {
            R.layout.item_score_order
        } else {
            R.layout.layout_activity_load_more
        }
    }
}
