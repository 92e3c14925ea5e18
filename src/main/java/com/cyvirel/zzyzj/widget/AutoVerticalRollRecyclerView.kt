/*
 * A RecyclerView that scrolls itself down by one item height at timed intervals by posting itself
 * as a Runnable on its own message queue. Attaching to a window starts the loop and detaching
 * stops it. A touch down or move pauses the loop, and lifting the finger resumes it. While the
 * finger is down, the view keeps the parent from taking the gesture. mIsRolling is the flag that
 * start, stop and run share; run checks it before each step and then schedules the next one.
 */
package com.cyvirel.zzyzj.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class AutoVerticalRollRecyclerView : RecyclerView, Runnable {
    private var mIsRolling = false
    private var itemHeight = 30f
    /**
     * The delay in milliseconds between later rolls; it has no effect on the first roll.
     */
    var rollTime: Long = 3000
    var canScrollByUser = true

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startRoll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopRoll()
    }

    private fun startRoll() {
        if (mIsRolling && adapter == null) {
            return
        }
        mIsRolling = true
        // the first roll always waits a fixed delay; later rolls use rollTime
        postDelayed(this, 3000)
    }

    private fun stopRoll() {
        if (!mIsRolling) {
            return
        }
        mIsRolling = false
        // This drops the pending post, so no queued step stays behind after a detach or a touch.
        removeCallbacks(this)
    }

    override fun run() {
        if (mIsRolling) {
            // itemHeight is read as dp. For example, 40f becomes 40 dp, which is 120 px on a
            // screen with density 3.0.
            smoothScrollBy(0, QMUIDisplayHelper.dp2px(context, itemHeight.toInt()))
            postDelayed(this, rollTime)
        }
    }

    /**
     * When user scrolling is off, returning false drops the whole gesture, so the roll never
     * pauses.
     */
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        if (!canScrollByUser) {
            return false
        }
        when (e?.action) {
            MotionEvent.ACTION_DOWN -> {
                stopRoll()
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                stopRoll()
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                startRoll()
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onTouchEvent(e)
    }

    fun setItemHeight(height: Float) {
        this.itemHeight = height
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
