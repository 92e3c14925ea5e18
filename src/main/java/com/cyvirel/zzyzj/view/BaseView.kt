/*
 * Abstract FrameLayout base whose only child comes from the subclass's loadView during
 * construction and fills the frame; renderView then fills it from an optional Bundle.
 */
package com.cyvirel.zzyzj.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

abstract class BaseView : FrameLayout {
    var contentView: View
        protected set

    constructor(context: Context) : super(context) {
        // This runs before the subclass's property initializers, so loadView cannot use them yet.
        contentView = loadView(context)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        addView(contentView, layoutParams)
    }

    abstract fun loadView(context: Context): View

    abstract fun renderView(data: Bundle?)
}
