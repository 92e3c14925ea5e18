/*
 * Binds video entries to cards with a thumbnail and a title; tapping a card opens the web player
 * screen on a video page built from the entry's URL.
 */
package com.cyvirel.zzyzj.adapter

import android.content.Context
import android.content.Intent

import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.activity.CommonWebPlayActivity
import com.cyvirel.zzyzj.config.Config
import com.cyvirel.zzyzj.core.BaseRecyclerAdapter
import com.cyvirel.zzyzj.core.RecyclerViewHolder
import com.cyvirel.zzyzj.request.VideoListContract
import com.cyvirel.zzyzj.utils.ImageUtils

import java.net.URLEncoder

class VideoAdapter(var context: Context, data: List<VideoListContract.Response.DataBean>) : BaseRecyclerAdapter<VideoListContract.Response.DataBean>(context, data) {


    override fun bindData(viewHolder: RecyclerViewHolder, position: Int, item: VideoListContract.Response.DataBean) {
        // icon_result_empty is passed to ImageUtils as the fallback image for this thumbnail.
        ImageUtils.loadImg(context,item?.videoImg,R.mipmap.icon_result_empty,viewHolder.getImageView(R.id.video_item_img_view))
        viewHolder.getTextView(R.id.video_item_title_view).setText(item?.mediaName)
        viewHolder.itemView.setOnClickListener {
            val intent = Intent(context, CommonWebPlayActivity::class.java)
            // The video URL is URL-encoded so its own ?, & and = stay inside the src parameter,
            // e.g. a.mp4?t=1 becomes a.mp4%3Ft%3D1.
            intent.putExtra("urlVal", Config.H5_ACTIVE_HOST +"/video?src="+ URLEncoder.encode(item?.videoUrl)+"&from=app")
            context.startActivity(intent)
        }
    }

    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.video_item_layout
    }
}
