/*
 * Shows one status's point orders in a pull-to-refresh list loaded page by page through Tina. The
 * first renderView wires the list, and autoRefresh then starts the refresh callback that asks for
 * page 1. Reaching the last row asks for the next page. Each result goes through loadData, which
 * rebuilds or appends and sets the footer by comparing the loaded count with the server total. An
 * empty or failed first page shows the empty view instead.
 */
package com.cyvirel.zzyzj.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.adapter.ScoreOrderListAdapter
import com.cyvirel.zzyzj.model.OrderInfo
import com.cyvirel.zzyzj.request.OrderListContract
import com.cyvirel.zzyzj.view.BaseLazyView

class ScoreOrderListView(context: Context, status: Int?) : BaseLazyView(context) {
    var status: Int? = status
    /**
     * Set by the first renderView, so it means "set up" rather than "request in flight"; it blocks
     * a second setup and gates refresh().
     */
    var isLoading = false
    /**
     * One request is shared by every load; only pageIndex changes between calls.
     */
    var request: OrderListContract.Request =
        OrderListContract.Request().also {
            it.orderType = 2
            it.orderStatus = status
        }
    var adapter: ScoreOrderListAdapter? = null


    override fun loadView(context: Context): View = View.inflate(context, R.layout.fragment_order_list, null)

    override fun renderView(data: Bundle?) {
        if (isLoading) return
        isLoading = true
        initView()
        initData()
    }

    private fun initData() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    /**
     * Does nothing before the first render; after it, reloads page 1 without the pull animation.
     */
    fun refresh() {
        if (isLoading) {
            requestDataList(false)
        }
    }

    private fun initView() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
        // Load more is off here because paging runs through the scroll listener below.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                requestDataList(false)
            }
        })
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager

        findViewById<RecyclerView>(R.id.recyclerview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Written by onScrolled and read when scrolling stops; it is 0 until the first scroll
            // event.
            var lastVisibleItem: Int = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Positions start at 0, so with 11 items a last visible position of 10 gives 10 +
                // 1 == 11, and the next page is asked for once scrolling settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter!!.itemCount) {
                    if (adapter != null && !adapter!!.isLoadingFinish) {
                        // footer state 1: loading
                        adapter!!.changeState(1)
                        requestDataList(true)
                    }
                }
            }


            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // Shows the loading footer as soon as the last row appears, before scrolling stops
                // and the request starts.
                if (lastVisibleItem + 1 == adapter!!.itemCount) {
                    if (!adapter!!.isLoadingFinish) adapter!!.changeState(1)
                }
            }
        })

        // These statuses each set their own empty text; any other value, null included, keeps the
        // layout's text.
        if (status == 2) {
            findViewById<TextView>(R.id.tv_empty).text = "您当前没有已完成订单哦！赶紧去下单吧"
        } else if (status == 4) {
            findViewById<TextView>(R.id.tv_empty).text = "您当前没有待发货订单哦！赶紧去下单吧"
        } else if (status == 5) {
            findViewById<TextView>(R.id.tv_empty).text = "您当前没有待收货订单哦！赶紧去下单吧"
        }
    }


    private fun requestDataList(loadMore: Boolean) {
        // After pages 1 and 2, a load-more asks for page 3, while any refresh goes back to 1.
        if (loadMore) {
            request.pageIndex = request.pageIndex + 1
        } else {
            request.pageIndex = 1
        }

        Tina.build().call(request)
            .endCallBack {
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
            }
            .callBack(object : TinaSingleCallBack<OrderListContract.Response> {
                override fun onSuccess(response: OrderListContract.Response?) {
                    if (response?.data != null &&
                        response.data!!.list != null &&
                        response.data!!.list!!.isNotEmpty()
                    ) {
                        loadData(response.data!!.list!!, loadMore, response.data!!.total ?: 0)
                    } else {
                        // An empty load-more page still goes to loadData, so the footer is reset
                        // from the returned total.
                        if(loadMore){
                            loadData(arrayListOf(), loadMore, response?.data?.total ?: 0)
                        }else{
                            // An empty first page hides the list; the old adapter stays attached
                            // but unseen.
                            findViewById<LinearLayout>(R.id.emptyview).visibility = View.VISIBLE
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.GONE
                        }
                    }

                }

                override fun onFail(exception: TinaException) {
                    if(loadMore){
                        // A total of 0 never equals a non-empty list size, so the footer goes back
                        // to -1; the page goes back one so the next load asks for it again.
                        request.pageIndex = request.pageIndex - 1
                        loadData(arrayListOf(), loadMore, 0)
                    }else{
                        findViewById<LinearLayout>(R.id.emptyview).visibility = View.VISIBLE
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.GONE
                    }

                }
            })
            .request()
    }

    fun loadData(list: List<OrderInfo>, isLoadMore: Boolean, total: Int) {
        findViewById<LinearLayout>(R.id.emptyview).visibility = View.GONE
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.VISIBLE
        if (isLoadMore) {
            adapter!!.add(list)
        } else {
            // A refresh builds a new adapter instead of clearing the old one, so the loaded count
            // starts from this page alone.
            adapter =
                ScoreOrderListAdapter(
                    context,
                    list.toMutableList(),
                    status
                )
            findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        }
        // footer state 2: everything loaded, -1: default
        if (adapter!!.dataList!!.size == total) {
            adapter?.changeState(2)
        } else {
            adapter?.changeState(-1)
        }
    }
}
