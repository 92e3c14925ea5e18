/*
 * Shows a paged list of the user's saved items, with pull-to-refresh, loading more on scroll, and
 * a manage mode for selecting and deleting items. The first load goes through the refresh
 * listener, which calls requestDataList(false). Scrolling to the end calls requestDataList(true).
 * Both paths reuse one request object whose pageIndex they change, and both hand results to
 * loadData. loadData builds a fresh adapter on a reload and appends to it on load-more. Deletion
 * takes the checked positions, turns them into item ids for the server, and removes rows only
 * after the server reports success.
 */
package com.cyvirel.zzyzj.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaEndCallBack
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.adapter.CollectListAdapter
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.request.CollectDelContract
import com.cyvirel.zzyzj.request.CollectListContract
import com.cyvirel.zzyzj.view.ConfirmDialog
import kotlinx.android.synthetic.main.activity_history.*

class CollectActivity : BaseActivity() {
    // Stays null until the first reload that returns data, so the click and scroll handlers must
    // check it or rely on the list being non-empty before they use it.
    var adapter: CollectListAdapter? = null

    // One shared request whose pageIndex holds the page that was last asked for, kept between
    // calls.
    var request: CollectListContract.Request = CollectListContract.Request()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        initView()
        initData()
    }

    // autoRefresh fires the OnRefreshListener set in initView, so the first page loads through the
    // same path as a pull-to-refresh.
    private fun initData() {
        smartRefreshLayout.autoRefresh()
    }

    fun initView() {
        topbar.setTitle("我的收藏")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // If the text reads "完成" with nothing left to manage, it is reset before the empty-list
        // return, so the bar leaves edit mode; otherwise the else branch below leaves it.
        topbar.addRightTextButton("管理", R.id.text).setOnClickListener {
            if (it is Button) {
                if (it.text == "完成" && adapter?.dataList.isNullOrEmpty()) {
                    it.text = "管理"
                    layout_op.visibility = View.GONE
                }
            }
            // With no adapter or no rows, manage mode is never entered.
            if (adapter == null || adapter!!.dataList == null || adapter!!.dataList.isNullOrEmpty()) {
                return@setOnClickListener
            }
            if (it is Button) {
                if (it.text == "管理") {
                    it.text = "完成"
                    adapter!!.edit = true
                    adapter!!.notifyDataSetChanged()
                    layout_op.visibility = View.VISIBLE
                } else {
                    it.text = "管理"
                    adapter!!.edit = false
                    adapter!!.notifyDataSetChanged()
                    layout_op.visibility = View.GONE
                }
            }
        }

        layout_op_empty_content.setText("您当前没有收藏记录哦！")
        // Toggles the select-all radio and either checks every row or clears all checks, so the
        // radio and the adapter's checked set stay in step.
        layout_all.setOnClickListener {
            if (!rb_all.isChecked) {
                rb_all.isChecked = true
                adapter!!.selectAll()
            } else {
                rb_all.isChecked = false
                adapter!!.clear()
            }
        }
        tv_del.setOnClickListener {
            // checkList holds adapter positions, not item ids; dislike converts them.
            ConfirmDialog(this).setContent("确定要删除所有已勾选的收藏商品吗？").setOnConfirmDialogListener(object : ConfirmDialog.OnConfirmDialogListener {
                override fun onConfirm() {
                    dislike(adapter!!.checkList!!)
                }
            }).show()
        }

        smartRefreshLayout.setEnableLoadMore(false)
        // A refresh always shows the bar's text as "管理" and hides the operation bar before
        // reloading page 1.
        smartRefreshLayout.setOnRefreshListener {
            layout_op.visibility = View.GONE
            topbar.findViewById<Button>(R.id.text).text = "管理"
            requestDataList(false)
        }

        var layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerview.layoutManager = layoutManager
        recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var lastVisibleItem: Int = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Asks for the next page only when scrolling stops with the last item visible. For
                // example, with 11 items (positions 0 to 10), lastVisibleItem 10 + 1 equals
                // itemCount 11.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter!!.itemCount) {
                    if (adapter != null && !adapter!!.isLoadingFinish()) {
                        adapter!!.changeState(1)
                        requestDataList(true)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Recorded on every scroll so the idle check above compares against the latest
                // position.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            }
        })
    }

    // Example: after pages 1 and 2 have loaded, a load-more asks for page 3, while a refresh
    // always goes back to page 1.
    private fun requestDataList(loadMore: Boolean) {
        if (loadMore) {
            request.pageIndex++
        } else {
            request.pageIndex = 1
        }
        Tina.build().call(request).endCallBack(object : TinaEndCallBack {
            override fun end() {
                // Stops the refresh spinner whether the request succeeded or failed.
                smartRefreshLayout.finishRefresh()
            }
        }).callBack(object : TinaSingleCallBack<CollectListContract.Response> {
            override fun onSuccess(response: CollectListContract.Response?) {
                // Only a non-empty list goes straight to loadData. An empty reload instead shows
                // the empty view, and an empty load-more still calls loadData so the adapter's
                // state gets updated.
                if (response?.data != null && !response?.data!!.list.isNullOrEmpty()) {
                    loadData(response?.data!!.list!!, loadMore, response?.data?.total ?: 0)
                } else {
                    if (loadMore) {
                        loadData(ArrayList(), loadMore, response?.data?.total ?: 0)
                    } else {
                        emptyview.visibility = View.VISIBLE
                        smartRefreshLayout.visibility = View.GONE
                    }
                    // Hides or shows the select-all row to match whatever rows the adapter still
                    // holds.
                    checkData()
                }
            }

            override fun onFail(exception: TinaException) {
                if (loadMore) {
                    // The failed page is asked for again at the next scroll to the end.
                    request.pageIndex--
                    loadData(ArrayList(), loadMore, 0)
                } else {
                    emptyview.visibility = View.VISIBLE
                    smartRefreshLayout.visibility = View.GONE
                }
            }
        }).request()
    }

    // On a reload, replaces the adapter and its checked state; on load-more, appends to the
    // existing adapter. Afterwards, state 2 is set when the row count equals total. Example: with
    // total 25, pages of 10, 10 and 5 reach 25. Any other count sets state -1. A failed load-more
    // passes total 0, so any non-empty list gets -1.
    fun loadData(list: MutableList<CollectListContract.CollectPro>, isLoadMore: Boolean, total: Int) {
        emptyview.visibility = View.GONE
        smartRefreshLayout.visibility = View.VISIBLE
        if (isLoadMore) {
            adapter!!.add(list)
        } else {
            adapter = CollectListAdapter(this, list)
            adapter!!.listener = (object : CollectListAdapter.ISelectLisenter {
                override fun selectChange() {
                    // The radio is checked exactly when every row is checked.
                    rb_all.isChecked = adapter!!.dataList.size == adapter!!.checkList.size
                }

            })
            recyclerview.adapter = adapter
        }
        if (adapter!!.dataList!!.size == total) {
            adapter?.changeState(2)
        } else {
            adapter?.changeState(-1)
        }
    }

    private fun dislike(ids: Set<Int>) {
        val tina = Tina.build()
        val delRequest = CollectDelContract.Request()
        // Each position is mapped to its item's id while the rows still exist. The positions
        // themselves are kept for removing rows after success.
        delRequest.delIds = ids.map { adapter!!.getItem(it).id!! }
        tina.call(delRequest).callBack(object : TinaSingleCallBack<CollectDelContract.Response> {
            override fun onSuccess(response: CollectDelContract.Response?) {
                val list = ArrayList<Int>()
                list.addAll(ids)
                // Items are deleted from the highest position down, so the lower positions still
                // to be removed do not shift.
                list.sortDescending()
                list.forEach {
                    adapter!!.delete(it)
                }
                // Drops all checks once the rows are gone, so no stale positions remain.
                adapter!!.clear()

                // If the deletion emptied the list, the select-all row is hidden and the empty
                // view replaces the list.
                if (adapter!!.dataList.size == 0) {
                    checkData()
                    emptyview.visibility = View.VISIBLE
                    smartRefreshLayout.visibility = View.GONE
                }
            }

            override fun onFail(exception: TinaException) {
                fail(exception)
            }

        }).request()
    }
    private fun checkData(){
        // The select-all row is hidden when there is no adapter or it has no rows.
        if (adapter?.dataList==null||adapter?.dataList!!.size==0){
            layout_all.visibility=View.GONE
        }else{
            layout_all.visibility=View.VISIBLE
        }
    }
}
