/*
 * Shows a paged list of Money records in a view that renders lazily, with integralType "0". The
 * first renderView call sets up the RecyclerView and its scroll listener, copies a positive bundle
 * index into orderType and loads page 1. The listener loads the next page when scrolling stops on
 * the last row and the adapter is not finished. Request results go through loadData, which
 * replaces or extends the adapter and then marks it complete or not from the server total.
 */
package com.cyvirel.zzyzj.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.adapter.AssetsListAdapter
import com.cyvirel.zzyzj.model.Money
import com.cyvirel.zzyzj.request.MoneyListContract
import com.cyvirel.zzyzj.view.BaseLazyView
import kotlinx.android.synthetic.main.fragment_assets_list.view.*

class AssetsListView (context: Context) : BaseLazyView(context) {

    var adapter: AssetsListAdapter? = null
    var request = MoneyListContract.Request()
    // Makes renderView do its setup and first request only once; this class never clears it.
    var isLoading = false
    private var index = 0
    override fun loadView(context: Context): View =
        View.inflate(context, R.layout.fragment_assets_list, null)

    override fun renderView(data: Bundle?) {
        if (isLoading) return
        isLoading = true
        initView()
        index = data?.getInt("index", 0)!!
        if (index > 0) {
            // Any positive index becomes orderType unchanged, e.g. index 3 gives orderType 3;
            // index 0 keeps the request's default.
            request.orderType = index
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
            // Holds the position that onScrolled saw last, which the idle check in
            // onScrollStateChanged relies on.
            var lastVisibleItem = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Matches only when the last adapter row is on screen, e.g. position 14 in a
                    // 15-item adapter.
                    if (lastVisibleItem + 1 == adapter!!.itemCount) {
                        if (adapter != null) {
                            if (adapter!!.isLoadingFinish) {
                            } else {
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
                    if (adapter!!.isLoadingFinish) {
                    } else {
                        // Marks the footer as loading while scrolling; the request is sent later,
                        // when scrolling goes idle.
                        adapter!!.changeState(1)
                    }
                }
            }
        })
    }

    private fun requestDataList(loadMore: Boolean) {
        if (loadMore) {
            // The request object is reused, so its pageIndex tracks the last page asked for: +1
            // for more, reset to 1 for a fresh load.
            request.pageIndex += 1
        } else {
            request.pageIndex = 1
        }
        request.integralType="0"
        Tina.build().call(request)
            .callBack(object :TinaSingleCallBack<MoneyListContract.Response>{
                override fun onSuccess(response: MoneyListContract.Response?) {
                    val data = response?.data
                    // No body, no list or an empty list means nothing arrived. A first page then
                    // shows emptyView, and a load-more passes an empty list to loadData to update
                    // the footer.
                    if (data == null || data.list==null || data.list!!.isEmpty()) {
                        if (loadMore) {
                            //上拉加载更多
                            loadData(ArrayList(), loadMore, response?.data?.total ?: 0)
                        } else {
                            emptyView.visibility = View.VISIBLE
                            recyclerview.visibility = View.GONE
                        }
                    } else {
                        loadData((data.list!!), loadMore, data.total ?: 0)
                    }
                }

                override fun onFail(exception: TinaException) {
                    // A failed load-more passes total 0, so a non-empty list sets state -1, and the
                    // page goes back one so scrolling retries the failed page.
                    if (loadMore) {
                        //上拉加载更多
                        request.pageIndex -= 1
                        loadData(ArrayList(), loadMore, 0)
                    } else {
                        emptyView.visibility = View.VISIBLE
                        recyclerview.visibility = View.GONE
                    }
                }

            }).request()
    }

    fun loadData(list: List<Money>, isLoadMore: Boolean, total: Int) {
        // Clears an empty state left by an earlier first-page result.
        emptyView.visibility = View.GONE
        recyclerview.visibility = View.VISIBLE
        if (isLoadMore) {
            //上拉加载更多
            adapter!!.add(list)
        } else {
            adapter = AssetsListAdapter(context, list)
            recyclerview.adapter = adapter
        }
        // Complete when the adapter's row count equals the total: 30 rows with total 30 sets 2,
        // and 30 with total 42 sets -1.
        if (adapter!!.dataList!!.size == total) {
            //已经加载全部
            adapter?.changeState(2)
        } else {
            adapter?.changeState(-1)
        }

    }

}
