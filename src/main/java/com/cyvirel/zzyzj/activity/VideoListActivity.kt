/*
 * Loads a video list once with a default VideoListContract request and shows it in a vertical
 * RecyclerView through VideoAdapter. If the response has no data, or the request fails, emptyview
 * is shown and the list is hidden. initView runs before initData, so the layout manager is already
 * set when loadData attaches the adapter.
 */
package com.cyvirel.zzyzj.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaEndCallBack
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.adapter.VideoAdapter
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.request.VideoListContract
import kotlinx.android.synthetic.main.activity_video_list.*

class VideoListActivity : BaseActivity() {
    // A single request object, sent as constructed with no fields set here.
    var request: VideoListContract.Request = VideoListContract.Request()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_list)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        initView()
        initData()
    }

    fun initView() {
        topbar.setTitle("视频")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }


        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerview.setLayoutManager(manager)
    }

    private fun initData() {
        Tina.build()
            .call(request)
            .endCallBack(object : TinaEndCallBack {
                // The end callback does nothing, so no loading indicator is managed on this
                // screen.
                override fun end() {

                }
            }).callBack(object : TinaSingleCallBack<VideoListContract.Response> {
                override fun onSuccess(response: VideoListContract.Response?) {
                    Log.e("videolist", response.toString())

                    // A null data field and an empty list both lead to the empty view.
                    if (response?.data != null && (response.data?.isEmpty() == false)) {
                        // toMutableList turns the data into the MutableList that loadData takes.
                        loadData(response.data!!.toMutableList())
                    } else {
                        emptyview.visibility = View.VISIBLE
                        recyclerview.visibility = View.GONE
                    }
                }

                // A failed request gives the same view state as an empty result.
                override fun onFail(exception: TinaException) {
                    emptyview.visibility = View.VISIBLE
                    recyclerview.visibility = View.GONE
                }
            })
            .request()
    }

    // Each call builds a new VideoAdapter and replaces any adapter already set. It also reverses
    // the visibility that the empty branches set.
    fun loadData(dataList: MutableList<VideoListContract.Response.DataBean>) {

        emptyview.setVisibility(View.GONE)
        recyclerview.setVisibility(View.VISIBLE)
        val adapter =
            VideoAdapter(
                this,
                dataList
            )
        recyclerview.setAdapter(adapter)
    }
}
