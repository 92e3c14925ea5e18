/*
 * Wraps a non-cancelable Dialog that shows a title, plain text, an HTML passage with links and two
 * buttons. The constructor inflates the layout and wires up the buttons. Each button dismisses the
 * dialog if it is showing, then calls the caller's listener, and any exception is swallowed.
 * bindView must come after construction; it fills the texts, hides empty sections and shows the
 * dialog. In the HTML passage, each link is replaced by a span that opens its URL through an
 * ACTION_VIEW intent and is drawn in a fixed color with no underline.
 */
package com.cyvirel.zzyzj.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.cyvirel.zzyzj.R

class LauncherAgreementDialog(
    context: Context,
    okListener: View.OnClickListener,
    closeListener: View.OnClickListener
) {
    var context: Context
    var dialog: Dialog? = null
    lateinit var tvTitle: TextView
    lateinit var tvContent: TextView
    lateinit var tvContentBottom: TextView
    lateinit var tvClose: TextView
    lateinit var tvOk: TextView

    init {
        this.context = context
        // dialog is still null here because its initializer runs before init, so this branch
        // always runs and every lateinit view gets set.
        if (dialog == null) {
            dialog = Dialog(this.context, R.style.theme_dialog_nomal)
            val view = View.inflate(this.context, R.layout.launcher_agreement_dialog, null)
            tvTitle = view.findViewById(R.id.tvTitle)
            tvContent = view.findViewById(R.id.tvContent)
            tvContentBottom = view.findViewById(R.id.tvContentBottom)
            tvClose = view.findViewById(R.id.tvClose)
            tvOk = view.findViewById(R.id.tvOk)
            tvClose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    try {
                        // Dismissing first means the listener runs with the dialog already closed;
                        // an exception from either step is caught and ignored.
                        if (dialog != null && dialog!!.isShowing) {
                            dialog!!.dismiss()
                        }
                        closeListener.onClick(v)
                    }catch (e:Exception){

                    }
                }
            })
            tvOk.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    try {
                        if (dialog != null && dialog!!.isShowing) {
                            dialog!!.dismiss()
                        }
                        okListener.onClick(v)
                    }catch (e:Exception){

                    }
                }
            })
            dialog!!.setContentView(view)
            // Back presses and outside taps won't close it, so the two buttons are the way out.
            dialog!!.setCancelable(false)
        }
    }

    fun setTextShow(context: Context, text: String) {
        // Only a SpannableStringBuilder result is handled; if fromHtml returns another Spanned
        // type, tvContentBottom keeps its previous text.
        var spanned = Html.fromHtml(text)
        if (spanned is SpannableStringBuilder) {
            var builder = spanned as SpannableStringBuilder
            val end = spanned.length
            // Each URLSpan is replaced by a ClickableSpan over the same range, so that both the
            // click action and the look can be customized.
            val spans = builder.getSpans(0, end, URLSpan::class.java)
            for (span: URLSpan in spans) {
                val start = builder.getSpanStart(span)
                val end = builder.getSpanEnd(span)
                val url = span.url
                builder.removeSpan(span)
                builder.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val intent = Intent()
                            intent.action = Intent.ACTION_VIEW
                            intent.data = Uri.parse(url)
                            context.startActivity(intent)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = context.resources.getColor(R.color._004EFF)
                            ds.isUnderlineText = false
                        }
                    },
                    start, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            tvContentBottom.text = builder
        }
    }

    private fun showText(content: String) {
        // The transparent highlight hides the tap flash, and LinkMovementMethod is what lets
        // ClickableSpans receive clicks.
        tvContentBottom.highlightColor = Color.TRANSPARENT
        tvContentBottom.movementMethod = LinkMovementMethod.getInstance()
        setTextShow(context, content)
    }

    fun bindView(
        title: String, content: String,
        contentBottom: String, okText: String,
        closeText: String
    ) {
        tvTitle.text = title
        // Empty or null content hides the view, and GONE also removes the space it took up.
        if (!TextUtils.isEmpty(content)) {
            tvContent.text = content
        } else {
            tvContent.visibility = View.GONE
        }

        if(!TextUtils.isEmpty(contentBottom)){
            showText(contentBottom)
        }else{
            tvContentBottom.visibility = View.GONE
        }

        tvOk.text = okText
        tvClose.text = closeText
        try {
            // The dialog is only shown if it is not already showing, so a second bindView call
            // updates the texts without a second show; exceptions from show are ignored.
            if (dialog != null && !dialog!!.isShowing) {
                dialog!!.show()
            }
        } catch (e: Exception) {

        }

    }

}
