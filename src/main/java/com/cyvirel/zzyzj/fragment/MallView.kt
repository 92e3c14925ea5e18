/*
 * Inflates the mall layout and, once rendered, requests a picture list over the network and shows
 * the returned items in a vertical list. renderView runs initView then initData, and the request
 * callback passes a successful response's data to setData. setData is the only place the layout
 * manager and MyAdapter are attached, so the list stays empty until a response arrives.
 */
package com.cyvirel.zzyzj.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.adapter.GoodsItemAdapter
import com.cyvirel.zzyzj.adapter.MyAdapter
import com.cyvirel.zzyzj.request.PictureListContract
import com.cyvirel.zzyzj.view.BaseLazyView
import kotlinx.android.synthetic.main.fragment_mall.view.*

class MallView(context: Context) : BaseLazyView(context) {
    // One request object is built per view and sent unchanged each time initData runs.
    var request = PictureListContract.Request()
    lateinit var adapter: GoodsItemAdapter

    override fun loadView(context: Context): View {
        return View.inflate(context, R.layout.fragment_mall, null)
    }

    override fun renderView(savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    private fun initData() {
        Tina.build().call(request).endCallBack { }.callBack(object :
            TinaSingleCallBack<PictureListContract.Response> {
            override fun onFail(exception: TinaException) {
            }

            override fun onSuccess(response: PictureListContract.Response?) {
                // A null response or a null resultCode fails this comparison, so only a result
                // code of exactly "0" with non-null data reaches setData.
                if (response?.resultCode.equals("0")) {
                    response?.let {
                        it.data?.let {
                            setData(it)
                        }
                    }
                }

                // Logs every response, including null ones and those with other result codes.
                Log.e("malllview", "mall=" + response)

            }

        }).request()
    }

    private fun setData(data: List<PictureListContract.PictureInfo>) {
        // The layout manager and adapter are replaced together on each successful call, so a
        // repeat load swaps in a fresh MyAdapter rather than appending.
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter=MyAdapter(data,context)
    }

    private fun initView() {

    }

    inner class SpaceItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            //设置每个列表(不区分左右)的上下间距
            outRect.left = 0
            outRect.bottom = QMUIDisplayHelper.dp2px(context, 15)
            // Horizontal inset alternates by layout position: position 0 gets 5dp on the right,
            // position 1 gets 5dp on the left, and every item gets 15dp below.
            val position = parent.getChildLayoutPosition(view)
            //对偶数行左间距赋值
            if (position % 2 == 1) {
                outRect.left = QMUIDisplayHelper.dp2px(context, 5)
            } else {
                //对奇数行右间距赋值
                outRect.right = QMUIDisplayHelper.dp2px(context, 5)
            }
        }
    }
}
