/*
 * Inflates the personal centre layout and wires three tappable rows in initView during renderView.
 * One row opens the in-app question screen. One opens an external app through a custom-scheme URI.
 * The last opens the privacy screen and passes it a web address as an extra. SpaceItemDecoration
 * applies the same alternating spacing rule as the mall screen.
 */
package com.cyvirel.zzyzj.fragment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.activity.QuestionActivity
import com.cyvirel.zzyzj.activity.PrivaceActivity
import com.cyvirel.zzyzj.config.Config
import com.cyvirel.zzyzj.config.ServiceConstants
import com.cyvirel.zzyzj.view.BaseLazyView
import kotlinx.android.synthetic.main.fragment_mine_center.view.*

class MineCenter(context: Context) : BaseLazyView(context) {
    override fun loadView(context: Context): View {
        return View.inflate(context, R.layout.fragment_mine_center, null)
    }

    override fun renderView(savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    private fun initData() {

    }

    private fun initView() {
        //常见问题
    mine_center_question_view.setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View?) {
            var intent= Intent(context,QuestionActivity::class.java)
            context.startActivity(intent)
        }

    })

        //关注我们
        mine_center_douyin_view.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The URI is fixed, so every tap opens the same target in whichever app claims
                // this scheme.
                val uri = Uri.parse("snssdk1128://user/profile/100000000000")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // NEW_TASK allows the launch from a non-Activity context and opens the external
                // app in its own task; the two in-app screens start without it. Without an app for
                // the scheme the tap does nothing.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }

        })

        //隐私政策
        mine_center_private_view.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var intent= Intent(context,PrivaceActivity::class.java)
                // The full page address is the host constant followed by the privacy path, passed
                // under the key "url".
                intent.putExtra("url", Config.H5_HOST + ServiceConstants.H5_PRIVACE_URL)
                context.startActivity(intent)

            }

        })
    }

    // Items at even layout positions get 5dp on the right and items at odd positions get 5dp on
    // the left, plus 15dp below every item. For example, position 4 takes the right inset.
    inner class SpaceItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            //设置每个列表(不区分左右)的上下间距
            outRect.left = 0
            // dp2px converts 15dp into pixels for this device's screen density.
            outRect.bottom = QMUIDisplayHelper.dp2px(context, 15)
            val position = parent.getChildLayoutPosition(view)
            //对偶数行左间距赋值
            if (position % 2 == 1) {
                outRect.left = QMUIDisplayHelper.dp2px(context, 5)
            } else {
                //对奇数行右间距赋值
                outRect.right = QMUIDisplayHelper.dp2px(context, 5)
            }
        }
    }
}
