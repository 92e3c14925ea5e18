/*
 * A LinearLayout that inflates its own layout and shows a list of OrderInfo items in an
 * auto-rolling list placed inside auto_roll_layout. Each bindData call clears that container
 * first, so binding again replaces the old roller instead of adding another one. Empty data hides
 * the whole view.
 */
package com.cyvirel.zzyzj.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.adapter.ReportAdapter
import com.cyvirel.zzyzj.model.OrderInfo
import me.devilsen.czxing.thread.ExecutorUtil

class ReportView : LinearLayout {
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Passing this as the root attaches the inflated views directly into this LinearLayout.
        inflate(context, R.layout.layout_report_view, this)
    }

    fun bindData(data: List<OrderInfo>) {
        findViewById<LinearLayout>(R.id.auto_roll_layout).removeAllViews()
        if (data.isEmpty()) {
            visibility = GONE
            return
        }
        // The roller scrolls 40dp every 6000 ms and ignores user drags. It is set up on the UI
        // thread, which alone may change views; any exception during setup hides the whole view.
        var thread = Runnable {
            try {
                // The roller only starts rolling once addView attaches it to a window.
                val autoVerticalRollRecyclerView = AutoVerticalRollRecyclerView(context)
                autoVerticalRollRecyclerView.setItemHeight(40f)
                autoVerticalRollRecyclerView.canScrollByUser = false;
                autoVerticalRollRecyclerView.rollTime = 6000
                autoVerticalRollRecyclerView.layoutManager = LinearLayoutManager(context)
                // toMutableList copies the list, so later changes to the caller's list don't reach
                // the adapter.
                autoVerticalRollRecyclerView.adapter = ReportAdapter(data.toMutableList())
                findViewById<LinearLayout>(R.id.auto_roll_layout).addView(
                    autoVerticalRollRecyclerView
                )
                visibility = VISIBLE
            } catch (e: Exception) {
                ExecutorUtil.runOnUiThread {
                    visibility = GONE
                }
            }
        }
        ExecutorUtil.runOnUiThread(thread)
    }

}
