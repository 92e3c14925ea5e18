/*
 * Abstract FrameLayout base that, while it is being constructed, gets its child from the
 * subclass's loadView and adds it to fill the frame; renderView fills it with data, and resumeView
 * is an optional refresh hook.
 */
package com.cyvirel.zzyzj.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

abstract class BaseLazyView : FrameLayout {
    var contentView: View
        protected set

    constructor(context: Context) : super(context) {
        // loadView runs inside the superclass constructor, before the subclass's own property
        // initializers run, so it must not rely on them.
        contentView = loadView(context)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        addView(contentView, layoutParams)
    }

    abstract fun loadView(context: Context): View

    abstract fun renderView(data: Bundle?)

    open fun resumeView() {}
}
