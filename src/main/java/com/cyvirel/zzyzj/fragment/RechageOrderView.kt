/*
 * Shows a pull-to-refresh list of orders fetched page by page from the network. renderView sets up
 * the refresh layout and scroll listener once, then triggers an automatic refresh whose listener
 * loads page 1. Scrolling to the last item asks for the next page. loadData then replaces the
 * adapter on refresh or appends to it on load more. It also marks the list finished once the list
 * size equals the server's total. Empty or failed first loads hide the list behind an empty-state
 * view.
 */
package com.cyvirel.zzyzj.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.adapter.OrderListAdapter
import com.cyvirel.zzyzj.model.OrderInfo
import com.cyvirel.zzyzj.request.OrderListContract
import com.cyvirel.zzyzj.view.BaseLazyView
import kotlinx.android.synthetic.main.fragment_order_list.view.*

@SuppressLint("ViewConstructor")
class RechageOrderView(context: Context) : BaseLazyView(context){

    // A single request is reused for every page, so its pageIndex holds the paging state, which
    // requestDataList resets or advances.
    var request = OrderListContract.Request().apply { orderType = 1 }
    var adapter: OrderListAdapter? = null
    // Set on the first renderView and never cleared, so later calls skip setup and add no second
    // scroll listener or refresh.
    var isLoading = false


    override fun loadView(context: Context): View {
        return View.inflate(context, R.layout.fragment_order_list, null)
    }

    override fun renderView(savedInstanceState: Bundle?) {
        if (isLoading) {
            return
        }
        isLoading = true

        initView()
        initData()
    }

    private fun initData() {
        // autoRefresh fires the refresh listener set in initView, so initView must run first for
        // this to load page 1.
        smartRefreshLayout.autoRefresh()
    }

    private fun initView() {

        // Paging is driven by the scroll listener below, not by the refresh layout's own
        // load-more.
        smartRefreshLayout.setEnableLoadMore(false)

        smartRefreshLayout.setOnRefreshListener {
            requestDataList(false)
        }

        val layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        recyclerview.layoutManager = layoutManager
        recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var lastVisibleItem: Int = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The next page is requested only when scrolling stops with the final item
                // visible. With 10 items, lastVisibleItem 9 gives 9 + 1 == 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastVisibleItem + 1 == adapter!!.itemCount) {
                        if (adapter != null && !adapter!!.isLoadingFinish()) {
                            adapter!!.changeState(1)
                            requestDataList(true)
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // While the list is still scrolling, only the adapter state changes to 1, and the
                // request waits for the idle state above.
                if (lastVisibleItem + 1 == adapter!!.itemCount) {
                    if (adapter != null && !adapter!!.isLoadingFinish()) {
                        adapter!!.changeState(1)
                    }
                }
            }
        })
    }


    private fun requestDataList(isLoadMore: Boolean) {
        if (isLoadMore) {
            request.pageIndex++
        } else {
            // A refresh always starts over at page 1, and loadData then builds a new adapter that
            // drops the appended pages.
            request.pageIndex = 1
        }
        Tina.build()
            .call(request)//发送请求
            .endCallBack {
                smartRefreshLayout.finishRefresh()
            }
            .callBack(
                object : TinaSingleCallBack<OrderListContract.Response> {
                    override fun onSuccess(response: OrderListContract.Response?) {
                        if (response?.data == null || response.data!!.list.isNullOrEmpty()) {
                            if (isLoadMore) {
                                // An empty next page still goes through loadData, so the
                                // size-versus-total check can mark the list finished.
                                loadData(ArrayList(), isLoadMore, response?.data?.total ?: 0)
                            } else {
                                //没有数据显示暂无数据的提示
                                emptyview.setVisibility(View.VISIBLE)
                                tv_empty.setText("你当前没有待付款订单哦")
                                smartRefreshLayout.setVisibility(View.GONE)
                            }
                        } else {
                            loadData(response?.data!!.list!!, isLoadMore, response?.data!!.total ?: 0)
                        }
                    }

                    override fun onFail(exception: TinaException) {
                        if (isLoadMore) {
                            // The failed page is asked for again on the next load more.
                            request.pageIndex--
                            loadData(ArrayList(), isLoadMore, 0)
                        } else {
                            //没有数据显示暂无数据的提示
                            emptyview.setVisibility(View.VISIBLE)
                            tv_empty.setText("你当前没有待付款订单哦")

                            smartRefreshLayout.setVisibility(View.GONE)
                        }
                    }
                }
            )
            .request()

    }

    // Example: with a total of 25 and 20 items loaded, the state is -1. After 5 more are appended
    // the size is 25 and the state becomes 2.
    fun loadData(list: List<OrderInfo>, isLoadMore: Boolean, total: Int) {

        //有数据，显示列表
        emptyview.setVisibility(View.GONE)
        smartRefreshLayout.setVisibility(View.VISIBLE)
        if (isLoadMore) {
            // Load more appends to the adapter created by an earlier refresh.
            adapter!!.add(list)
        } else {
            adapter = OrderListAdapter(getContext(), list)
            recyclerview.adapter = adapter
        }
        if (adapter!!.dataList!!.size == total) {
            adapter?.changeState(2)
        } else {
            adapter?.changeState(-1)
        }
    }
}
