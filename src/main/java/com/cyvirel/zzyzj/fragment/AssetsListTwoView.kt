/*
 * Shows a paged list of Money records in a view that renders lazily. renderView runs once: it sets
 * up the RecyclerView and its scroll listener, picks an orderType from the bundle's index and
 * requests page 1. When the list comes to rest on its last row and the adapter is not finished,
 * the scroll listener asks for the next page. requestDataList keeps the page number in the shared
 * request. Its callbacks feed loadData, which builds a new adapter or appends to the current one,
 * then sets the footer state by comparing the loaded count with the server total.
 */
package com.cyvirel.zzyzj.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.adapter.AssetsListTwoAdapter
import com.cyvirel.zzyzj.model.Money
import com.cyvirel.zzyzj.request.MoneyListContract
import com.cyvirel.zzyzj.view.BaseLazyView
import kotlinx.android.synthetic.main.fragment_assets_list.view.*

class AssetsListTwoView (context: Context) : BaseLazyView(context) {

    var adapter: AssetsListTwoAdapter?=null
    var request = MoneyListContract.Request()
    // Guards renderView so setup and the first request happen once per view instance; nothing in
    // this class sets it back to false.
    var isLoading=false
    private var index=0
    override fun loadView(context: Context): View = View.inflate(context, R.layout.fragment_assets_list, null)

    override fun renderView(data: Bundle?) { //懒加载完成了，这里写具体的业务逻辑
        if (isLoading) return
        isLoading=true
        initView()
        index=data?.getInt("index",0)!!
        Log.e("ttttwo","index="+index)
        // index 1 maps to orderType 2 and index 2 to orderType 4; 0 or any other value leaves
        // orderType at the request's default.
        if(index>0) {
            if (index == 1) {
                request.orderType = 2
            } else if (index == 2) {
                request.orderType = 4
            }
        }
        initData()
    }

    private fun initData() {
        requestDataList(false)
    }

    private fun initView() {
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerview.layoutManager = linearLayoutManager
        recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // onScrolled updates this on every scroll, and onScrollStateChanged reads it when
            // scrolling stops, so the idle check uses the last position seen while moving.
            var lastVisibleItem = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // True only when the final adapter row is visible, e.g. 10 items with last
                    // visible position 9.
                    if (lastVisibleItem + 1 == adapter!!.itemCount) {
                        if (adapter != null) {
                            if (adapter!!.isLoadingFinish()){
                            }else{
                                adapter!!.changeState(1)
                                requestDataList(true)
                            }
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                if (lastVisibleItem + 1 == adapter!!.itemCount) {
                    if (adapter!!.isLoadingFinish()){
                    }else{
                        // While moving, this only switches the adapter state; the page request is
                        // sent from onScrollStateChanged once scrolling is idle.
                        adapter!!.changeState(1)
                    }
                }
            }
        })
    }

    private fun requestDataList(loadMore: Boolean) {
        if (loadMore) {
            // pageIndex lives in the reused request, so a load-more advances it from the last
            // requested page, while a fresh load starts again at 1.
            request.pageIndex += 1
        } else {
            request.pageIndex = 1
        }
        // Set on every call, so each request from this view carries integralType "1" together with
        // the current orderType and pageIndex.
        request.integralType="1"
        Tina.build().call(request)
            .callBack(object :TinaSingleCallBack<MoneyListContract.Response>{
                override fun onSuccess(response: MoneyListContract.Response?) {
                    val result = response?.data
                    // A null body, a null list and an empty list all count as no data. On page 1
                    // this shows emptyView; on a load-more it still calls loadData with an empty
                    // list so the footer state gets updated.
                    if (result == null ||result.list==null || result.list!!.isEmpty()){
                        if (loadMore) {
                            //上拉加载更多
                            loadData(ArrayList(), loadMore, response?.data?.total ?: 0)
                        }else {
                            emptyView.visibility = View.VISIBLE
                            recyclerview.visibility =View.GONE

                        }
                    }else {
                        loadData((result.list!!), loadMore, result.total ?: 0)
                    }
                }

                override fun onFail(exception: TinaException) {
                    // A failed load-more passes total 0, so a non-empty list sets state -1, and the
                    // page goes back one so the next scroll-end asks for the failed page again.
                    if (loadMore) {
                        //上拉加载更多
                        request.pageIndex -= 1
                        loadData(ArrayList(), loadMore, 0)
                    }
                    else {
                        emptyView.visibility = View.VISIBLE
                        recyclerview.visibility =View.GONE
                    }
                }

            }).request()
    }



    fun loadData(list: List<Money>, isLoadMore: Boolean, total: Int) {
        // Undoes the empty state that an earlier failed or empty first page may have set.
        emptyView.visibility = View.GONE
        recyclerview.visibility = View.VISIBLE
        if (isLoadMore) {
            //上拉加载更多
            adapter!!.add(list)
        }
        else {
            adapter = AssetsListTwoAdapter(context, list)
            recyclerview.adapter = adapter
        }
        // Compares every row held by the adapter with the server total: 20 loaded with total 20
        // sets state 2, and 20 loaded with total 35 sets -1.
        if (adapter!!.dataList!!.size == total) {
            //已经加载全部
            adapter?.changeState(2)
        }
        else {
            adapter?.changeState(-1)
        }

    }

}
