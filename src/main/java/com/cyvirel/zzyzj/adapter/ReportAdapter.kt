package com.cyvirel.zzyzj.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.model.OrderInfo

class ReportAdapter(data: MutableList<OrderInfo>) : BaseQuickAdapter<OrderInfo, BaseViewHolder>(R.layout.item_report, data) {
    override fun getItemViewType(position: Int): Int {
        val count = headerLayoutCount + data.size
        // Wraps the position into the header-plus-data range. The guard keeps the modulus at least
        // 1 when that count is 0. With count 5, position 12 maps to 2.
        return super.getItemViewType(position % (if (count <= 0) 1 else count))
    }

    // The list loops endlessly, so positions wrap around the data
    override fun getItem(position: Int): OrderInfo {
        var position = position
        // Expects non-empty data. With 3 items, position 7 maps to item 1.
        position %= data.size
        return data[position]
    }

    override fun convert(helper: BaseViewHolder, item: OrderInfo) {
        val tvContent = helper.getView<TextView>(R.id.tv_content)
        val tvPrice = helper.getView<TextView>(R.id.tv_price)
        tvContent.setText(item.orderName)
        // The price view is hidden when payMoney is null or empty.
        if (item.payMoney.isNullOrEmpty()) {
            tvPrice.setVisibility(View.GONE)
        } else {
            tvPrice.setVisibility(View.VISIBLE)
            tvPrice.setText("¥" + item.payMoney)
        }
    }

    override fun getItemCount(): Int {
        // The count is effectively endless so scrolling can loop; real rows come from position
        // modulo data size. With no data there are no rows, since getItem would divide by zero.
        return if (data.isEmpty()) 0 else Int.MAX_VALUE
    }
}
