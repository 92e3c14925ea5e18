/*
 * Binds each product into a cell whose image is sized from the screen width, and fills in the
 * title, game, price and sales count. Tapping a cell sends a user with no token in HxCache to the
 * login screen and anyone else to the product detail screen with the product id. Every view type
 * uses the same layout.
 */
package com.cyvirel.zzyzj.adapter

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.cyvirel.zzyzj.HxCache
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.activity.GoodInfoActivity
import com.cyvirel.zzyzj.activity.LoginActivity
import com.cyvirel.zzyzj.core.BaseRecyclerAdapter
import com.cyvirel.zzyzj.core.RecyclerViewHolder
import com.cyvirel.zzyzj.model.Product

class GoodsItemAdapter(context: Context, data: MutableList<Product>) : BaseRecyclerAdapter<Product>(context, data) {
    var context: Context = context
    override fun bindData(holder: RecyclerViewHolder, position: Int, data: Product) {
        // Width left after subtracting 42dp; for example, a 1080px screen at density 3 gives 1080
        // - 126 = 954px.
        val minusWidth: Int = QMUIDisplayHelper.getScreenWidth(context) - QMUIDisplayHelper.dp2px(context, 42)
        val width = minusWidth / 2
        // Each image is half that width, and its height is 14/16 of it: 954 / 2 = 477, and 477 *
        // 14 / 16 = 417 after integer division.
        val height = width * 14 / 16
        val ivIcon = holder.getImageView(R.id.iv_icon)
        ivIcon.layoutParams.width = width
        ivIcon.layoutParams.height = height
        holder.getTextView(R.id.tv_title).text = data.proName
        holder.getTextView(R.id.tv_game_name).text = data.proGame
        holder.getTextView(R.id.tv_price).text = data.proPrice.toString()
        // Without a sales figure only the suffix is shown, so the word null never appears.
        if (data.proSales == null){
            holder.getTextView(R.id.tv_count).text = "人兑换"
        }else{
            holder.getTextView(R.id.tv_count).text = data.proSales.toString() + "人兑换"
        }
        // The first list image is loaded, and a null or empty list passes null to Glide.
        Glide.with(context).load(data.proListImg?.firstOrNull()).into(ivIcon)
        holder.itemView.setOnClickListener {
            // A null, empty or whitespace-only token counts as logged out.
            if (HxCache.token.isNullOrBlank()) {
                context.startActivity(Intent(context, LoginActivity::class.java))
            } else {
                context.startActivity(
                    Intent(
                        context,
                        GoodInfoActivity::class.java
                    ).putExtra("id", data.id)
                )
            }
        }
    }

    /**
     * Converts dp to pixels with the display metrics, truncating any fraction.
     */
    private fun dip2Px(context: Context, dipValue: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.resources.displayMetrics).toInt()
    }

    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.item_good
    }
}
