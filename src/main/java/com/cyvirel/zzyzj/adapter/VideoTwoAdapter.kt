/*
 * Binds video entries as two-per-row cards, sizing each thumbnail from the screen width before
 * setting the title. Tapping a card opens the web player with the same encoded video page link
 * that VideoAdapter builds.
 */
package com.cyvirel.zzyzj.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.util.TypedValue
import android.widget.LinearLayout

import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.activity.CommonWebPlayActivity
import com.cyvirel.zzyzj.config.Config
import com.cyvirel.zzyzj.core.BaseRecyclerAdapter
import com.cyvirel.zzyzj.core.RecyclerViewHolder
import com.cyvirel.zzyzj.request.VideoListContract
import com.cyvirel.zzyzj.utils.DensityTool
import com.cyvirel.zzyzj.utils.ImageUtils

import java.net.URLEncoder

class VideoTwoAdapter(var context: Context, data: List<VideoListContract.Response.DataBean>) : BaseRecyclerAdapter<VideoListContract.Response.DataBean>(context, data) {
    override fun bindData(viewHolder: RecyclerViewHolder, position: Int, item: VideoListContract.Response.DataBean) {
        ImageUtils.loadImg(context,item?.videoImg,R.mipmap.icon_result_empty,viewHolder.getImageView(R.id.video_item_two_img_view))
        // Usable width is the screen width minus 1dp on each side; if dp2px returns 3 for 1dp, a
        // 1080px screen gives 1080 - 6 = 1074px.
        val itemWith = (DensityTool.getScressWidth(mContext) - DensityTool.dp2px(mContext,1.0f)*2)
        val imgView = viewHolder.getImageView(R.id.video_item_two_img_view)
        // The cast needs the image's parent in video_item_two_layout to be a LinearLayout, or it
        // throws ClassCastException.
        val params =imgView.layoutParams as LinearLayout.LayoutParams
        // Each image takes half the width and a height of 0.75 times that half, a 4:3 frame; 1074
        // gives 537 by 402 pixels, with 402.75 cut down by toInt.
        params.width =(itemWith*0.5).toInt()
        params.height = (itemWith*0.75*0.5).toInt()
        imgView.setLayoutParams(params)
        Log.e("videoAdapter","width=" + itemWith +";height="+ (itemWith*0.75).toInt())
        viewHolder.getTextView(R.id.video_item_two_title_view).setText(item?.mediaName)
        viewHolder.itemView.setOnClickListener {
            val intent = Intent(context, CommonWebPlayActivity::class.java)
            intent.putExtra("urlVal", Config.H5_ACTIVE_HOST+"/video?src="+URLEncoder.encode(item?.videoUrl) +"&from=app")
            context.startActivity(intent)
        }
    }

    private fun dip2Px(context: Context, dipValue: Float): Int {
        val displayMetrics = context.getResources().getDisplayMetrics()
       return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, displayMetrics).toInt()
    }

    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.video_item_two_layout
    }
}
