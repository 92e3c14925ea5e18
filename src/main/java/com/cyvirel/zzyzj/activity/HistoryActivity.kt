/*
 * Shows the user's paged browse history in a list with pull-to-refresh, loading of further pages
 * when scrolling stops on the last row, and an edit mode for deleting several entries at once. A
 * refresh sets request.pageIndex to 1 and builds a new adapter in loadData; a load-more raises the
 * page and appends to the existing adapter. The shared request object carries the page counter
 * from one call to the next. adapter stays null until the first refresh returns a non-empty list,
 * and most handlers dereference it with !!, so they expect that refresh to have happened.
 */
package com.cyvirel.zzyzj.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.adapter.HistoryListAdapter
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.model.Browse
import com.cyvirel.zzyzj.request.BrowseDelContract
import com.cyvirel.zzyzj.request.BrowseListContract
import com.cyvirel.zzyzj.view.ConfirmDialog
import kotlinx.android.synthetic.main.activity_history.*
import java.util.ArrayList

class HistoryActivity : BaseActivity() {
    var adapter: HistoryListAdapter? = null
    /**
     * Reused for every list call, so its pageIndex works as the page cursor for both refresh and
     * load-more.
     */
    var request: BrowseListContract.Request = BrowseListContract.Request()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        initView()
        initData()
    }

    private fun initData() {
        smartRefreshLayout.autoRefresh()
    }

    fun initView() {
        topbar.setTitle("历史记录")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        // Switches between the "管理" and "完成" labels, turns adapter.edit on or off with a redraw,
        // and shows or hides the operation bar to match.
        topbar.addRightTextButton("管理", R.id.text).setOnClickListener { v ->
            val isButton = v is Button

            if (isButton) {
                // If the label is "完成" and the list is empty, the mode is reset here, because the
                // let block below returns at once when there are no rows.
                if ((v as Button).text == "完成" && adapter?.dataList.isNullOrEmpty()) {
                    v.text = "管理"
                    layout_op.visibility = View.GONE
                }
            }

            adapter?.let {
                if (it.dataList == null || it.dataList.isEmpty()) return@setOnClickListener
                if (isButton) {
                    if ((v as Button).text == "管理") {
                        v.text = "完成"
                        adapter!!.edit = true
                        adapter!!.notifyDataSetChanged()
                        layout_op.visibility = View.VISIBLE
                    } else {
                        v.text = "管理"
                        adapter!!.edit = false
                        adapter!!.notifyDataSetChanged()
                        layout_op.visibility = View.GONE
                    }
                }
            }
        }

        layout_op_empty_content.text = "您当前没有历史查看记录哦！"
        // Toggles the select-all radio button and mirrors that state into the adapter's selection;
        // selectChange in loadData keeps the button in step when rows are checked one at a time.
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
            ConfirmDialog(this@HistoryActivity)
                    .setContent("确定要删除所有已勾选的历史记录吗？")
                    .setOnConfirmDialogListener(object : ConfirmDialog.OnConfirmDialogListener {
                        override fun onConfirm() {
                            // checkList holds adapter positions, not record ids; dislike maps them
                            // to ids.
                            dislike(adapter!!.checkList!!)
                        }
                    })
                    .show()
        }

        smartRefreshLayout.setEnableLoadMore(false)
        // Leaves edit mode before reloading, so the operation bar and the button label match the
        // new list.
        smartRefreshLayout.setOnRefreshListener {
            layout_op.visibility = View.GONE
            topbar.findViewById<Button>(R.id.text).text = "管理"
            requestDataList(false)
        }

        val layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        recyclerview.layoutManager = layoutManager

        // lastVisibleItem is updated while scrolling and checked only once scrolling stops.
        recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var lastVisibleItem:Int = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With itemCount 10, scrolling to position 9 gives 9 + 1 == 10, so the next
                    // page is requested unless the adapter reports that loading is finished.
                    if (lastVisibleItem + 1 == adapter?.itemCount && adapter != null && !adapter!!.isLoadingFinish()) {
                        adapter!!.changeState(1)
                        requestDataList(true)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            }
        })
    }

    private fun requestDataList(loadMore: Boolean) {
        if (loadMore) {
            // The page number moves before the request; a failure moves it back.
            request.pageIndex += 1
        } else {
            request.pageIndex = 1
        }
        Tina.build().call(request)
                .endCallBack {
                    smartRefreshLayout.finishRefresh()
                }
                .callBack(object : TinaSingleCallBack<BrowseListContract.Response> {
                    override fun onSuccess(response: BrowseListContract.Response?) {
                        if (response?.data != null && response?.data!!.list != null && response.data!!.list!!.isNotEmpty()) {
                            loadData(response.data!!.list!!, loadMore, response.data!!.total?:0)
                        } else {
                            if (loadMore) {
                                // An empty extra page still goes through loadData, so the footer
                                // state is worked out again against total.
                                loadData(mutableListOf(), loadMore, response?.data?.total?:0)
                            } else {
                                emptyview.visibility = View.VISIBLE
                                smartRefreshLayout.visibility = View.GONE
                            }
                        }
                    }

                    override fun onFail(exception: TinaException) {
                        if (loadMore) {
                            request.pageIndex -= 1
                            // With a total of 0 and a non-empty list, the size check in loadData
                            // fails, so the footer state becomes -1.
                            loadData(mutableListOf(), loadMore, 0)
                        } else {
                            emptyview.visibility = View.VISIBLE
                            smartRefreshLayout.visibility = View.GONE
                        }
                    }

                })
                .request()
    }

    /**
     * A refresh replaces the adapter, and a load-more appends to it. After that the row count is
     * compared with total: with a total of 25 and pages of 10, 10 and 5, the count reaches 25 and
     * the state becomes 2; at any other count it is -1.
     */
    fun loadData(list: MutableList<Browse>, isLoadMore: Boolean, total: Int) {
        emptyview.visibility = View.GONE
        smartRefreshLayout.visibility = View.VISIBLE
        if (isLoadMore) {
            adapter!!.add(list)
        } else {
            adapter = HistoryListAdapter(this, list)
            adapter!!.listener = (object : HistoryListAdapter.ISelectLisenter {
                override fun selectChange() {
                    // Checked only when every row in the list is selected.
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


    /**
     * ids are adapter positions taken from checkList.
     */
    private fun dislike(ids: MutableSet<Int>) {
        Tina.build().call(BrowseDelContract.Request().apply {
            // Positions are turned into record ids before any row is removed, while every position
            // still points to its original item.
            delIds = ids.map { adapter!!.getItem(it).id!! }
        }).callBack(object : TinaSingleCallBack<BrowseDelContract.Response> {
            override fun onSuccess(response: BrowseDelContract.Response?) {
                val sort = ArrayList<Int>()
                sort.addAll(ids)
                sort.sortDescending()
                // Each delete shifts the positions after it, so removal runs from the highest
                // position down.
                for (index in sort) {
                    adapter!!.delete(index)
                }
                // Empties the selection once the checked rows have been removed.
                adapter!!.clear()

                // When every row has been deleted, the empty view replaces the list and checkData
                // hides the select-all row.
                if (adapter!!.dataList.size == 0) {
                    emptyview.visibility = View.VISIBLE
                    smartRefreshLayout.visibility = View.GONE
                    checkData()
                }
            }

            override fun onFail(exception: TinaException) {
                fail(exception)
            }
        }).request()
    }

    private fun checkData() {
        // The select-all row is shown only when the adapter has at least one row.
        if (adapter?.dataList != null && adapter?.dataList!!.isNotEmpty()) {
            layout_all.visibility = View.VISIBLE
        } else {
            layout_all.visibility = View.GONE
        }
    }
}
