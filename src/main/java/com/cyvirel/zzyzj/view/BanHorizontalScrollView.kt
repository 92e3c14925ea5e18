/*
 * A HorizontalScrollView that never intercepts or consumes touches, so a finger cannot scroll it
 * and touches go back up to the parent, while scrolling from code still works.
 */
package com.cyvirel.zzyzj.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

//禁止手势滑动的HorizontalScrollView
class BanHorizontalScrollView : HorizontalScrollView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    //不拦截事件自然就不能触摸滑动
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    /**
     * Returning false here as well means the view never claims the gesture, so the parent handles
     * it instead.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }
}
