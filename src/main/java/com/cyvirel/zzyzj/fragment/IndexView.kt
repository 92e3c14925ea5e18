/*
 * Builds the home screen once per instance: a one-image banner that turns itself, a message line,
 * tiles that open screens or show toasts, and nine toggle icons. Clicking the banner page checks
 * the cached token and opens either the login screen or a web page that carries the token. Each
 * toggle icon has its own AtomicInteger, which changeState flips between 0 and 1 while swapping
 * the icon image. Toggles and the jf tile share one progress dialog, and the shared main-looper
 * handler hides it after a delay.
 */
package com.cyvirel.zzyzj.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.cyvirel.zzyzj.HxCache
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.activity.CommonWebKofActivity
import com.cyvirel.zzyzj.activity.LoginActivity
import com.cyvirel.zzyzj.activity.SoundActivity
import com.cyvirel.zzyzj.config.Config
import com.cyvirel.zzyzj.model.OrderInfo
import com.cyvirel.zzyzj.progress.BaseProgressDialog
import com.cyvirel.zzyzj.progress.ProgressDialog
import com.cyvirel.zzyzj.view.BaseLazyView
import com.cyvirel.zzyzj.widget.ReportView
import java.util.concurrent.atomic.AtomicInteger

class IndexView : BaseLazyView {

    /**
     * Shows the main content layout and hides the second one; nothing in this class calls it.
     */
    fun changeView() {
        this.findViewById<LinearLayout>(R.id.index_content_layout).visibility=View.VISIBLE;
        this.findViewById<RelativeLayout>(R.id.index_content_two_layout).visibility=View.GONE;
    }

    override fun loadView(context: Context): View {
        return View.inflate(context, R.layout.fragment_index, null)
    }

    constructor(context: Context) : super(context)

    override fun resumeView() {
        super.resumeView()
        Log.e("gameweb",".....resumeView.....")


    }

    override fun renderView(data: Bundle?) {
        // The first render sets isLoading and it is never cleared, so later renders skip all setup
        // and listeners are not attached twice.
        if(isLoading){
            return
        }
        isLoading=true;
        // The dialog is created before initView, because the click handlers use it; they call it
        // with ?. and so would do nothing if it were null.
        progressDialog = ProgressDialog(context);
        initView();
        initData();
    }
    var isLoading = false
    private var progressDialog: BaseProgressDialog? = null;
    private fun initData() {
        val data: List<String> = listOf(
            "https://cdn.example/imgs/appsix.png"
        )
        val mBanner:ConvenientBanner<String> = contentView.findViewById(R.id.banner)
        // Scales the banner height by 160/348 of the width after 32 dp of margin. For example, a
        // 1080 px screen at density 3 gives (1080 − 96) × 160 / 348 = 452 px, using integer
        // division.
        mBanner.layoutParams.height = (QMUIDisplayHelper.getScreenWidth(context) - QMUIDisplayHelper.dp2px(context, 32)) * 160 / 348
        mBanner.setPages(
            object : CBViewHolderCreator {
                override fun createHolder(itemView: View?): Holder<*> {
                    return LocalImageHolderView(itemView)
                }

                override fun getLayoutId(): Int {
                    return R.layout.item_banner
                }
            }, data)
            .setPageIndicator(intArrayOf(R.drawable.bg_select_no, R.mipmap.bg_select_yes))
            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
            .startTurning(5000)
        mBanner.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {

                // Only the first page reacts; any other position is ignored, and the list has just
                // one page.
                if(position==0){
                    var token: String? = HxCache.token
                    // A token that is null, empty or only whitespace counts as logged out and
                    // opens the login screen.
                    if(token.isNullOrBlank()){
                        val intent= Intent(context, LoginActivity::class.java)
                        context.startActivity(intent)
                    }
                    else{
                        val intent= Intent(context, CommonWebKofActivity::class.java)
                        // The web activity reads the address from the "urlVal" extra; the cached
                        // token goes in as match_token, followed by from=app.
                        intent.putExtra("urlVal", Config.H5_ACTIVE_HOST+"/koc/apply?match_token=${HxCache.token}&from=app")
                        context.startActivity(intent)
                    }
                }

            }

        })


        // The message line gets one OrderInfo with a fixed text and an empty payMoney.
        var rvMsg=findViewById<ReportView>(R.id.rv_msg)
        val msgDatas= mutableListOf<OrderInfo>()
        val msgData= OrderInfo()
        msgData.orderName = "合理安排游戏时间，注意个人健康"
        msgData.payMoney = ""
        msgDatas.add(msgData)
        rvMsg.bindData(msgDatas)


    }


    /**
     * Banner page holder: updateUI loads the page's string into iv_icon with Glide, and the !!
     * throws if a page's data is null.
     */
    class LocalImageHolderView(itemView: View?) : Holder<String>(itemView) {


        override fun updateUI(data: String?) {
            val img = itemView.findViewById<ImageView>(R.id.iv_icon)
            Glide.with(itemView.context).load(data!!).into(img)
        }

        override fun initView(itemView: View?) {

        }

    }


    private fun initView() {

        findViewById<TextView>(R.id.index_jiesuo_view).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Any non-empty input counts as success; the text is not used in any other way.
                val text= findViewById<EditText>(R.id.index_jiesuo_content_view).text.toString()
                if(text.isNotEmpty()){
                    ToastUtils.show("解锁成功");
                }
                else{
                    ToastUtils.show("请输入解锁内容");
                }

            }
        });

        // The jj tile opens SoundActivity.
        this.findViewById<LinearLayout>(R.id.layout_jj).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent= Intent(context, SoundActivity::class.java)
                context.startActivity(intent)
            }

        })
        this.findViewById<LinearLayout>(R.id.layout_yx).setOnClickListener {
            ToastUtils.show("功能开发中")
        }
        this.findViewById<LinearLayout>(R.id.layout_cz).setOnClickListener {
            ToastUtils.show("功能开发中")
        }
        // Shows the shared dialog, then hides it after 1000 ms and shows a toast.
        this.findViewById<LinearLayout>(R.id.layout_jf).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                progressDialog?.show();
                handler.postDelayed(object :Runnable{
                    override fun run() {
                        progressDialog?.hide()
                        ToastUtils.show("修复成功,请重新启动游戏")
                    }

                },1000);
            }

        });

        // Each icon is passed its own counter together with the view that gets the new image.
        this.findViewById<ImageView>(R.id.hz_one).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                changeState(hzOne,this@IndexView.findViewById<ImageView>(R.id.hz_one))
            }
        });
        this.findViewById<ImageView>(R.id.hz_two).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                changeState(hzTwo,this@IndexView.findViewById<ImageView>(R.id.hz_two))
            }
        });
        this.findViewById<ImageView>(R.id.hz_three).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                changeState(hzThree,this@IndexView.findViewById<ImageView>(R.id.hz_three))
            }
        });
        this.findViewById<ImageView>(R.id.hz_four).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                changeState(hzFour,this@IndexView.findViewById<ImageView>(R.id.hz_four))
            }
        });
        this.findViewById<ImageView>(R.id.hz_five).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                changeState(hzFive,this@IndexView.findViewById<ImageView>(R.id.hz_five))
            }
        });
        this.findViewById<ImageView>(R.id.hz_six).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                changeState(hzSix,this@IndexView.findViewById<ImageView>(R.id.hz_six))
            }
        });
        this.findViewById<ImageView>(R.id.tl_one).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                changeState(tlOne,this@IndexView.findViewById<ImageView>(R.id.tl_one))
            }
        });
        this.findViewById<ImageView>(R.id.tl_two).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                changeState(tlTwo,this@IndexView.findViewById<ImageView>(R.id.tl_two))
            }
        });
        this.findViewById<ImageView>(R.id.tl_three).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                changeState(tlThree,this@IndexView.findViewById<ImageView>(R.id.tl_three))
            }
        });
    }

    /**
     * Toggle state for each icon: 0 means the next click shows open_img, and 1 means it shows
     * close_img. Only changeState changes these values here, so they stay at 0 or 1.
     */
    val hzOne= AtomicInteger(0);
    var hzTwo= AtomicInteger(0);
    var hzThree= AtomicInteger(0);
    var hzFour= AtomicInteger(0);
    var hzFive= AtomicInteger(0);
    var hzSix= AtomicInteger(0);
    var tlOne= AtomicInteger(0);
    var tlTwo= AtomicInteger(0);
    var tlThree= AtomicInteger(0);
    /**
     * Trace: a counter at 0 sets open_img and goes to 1. The next click finds 1, sets close_img
     * and goes back to 0. In both cases the dialog is shown right away, then hidden after 500 ms
     * with a toast whose text depends on the branch.
     */
    private fun changeState(intVal:AtomicInteger,curImg:ImageView){
        progressDialog?.show();
        if(intVal.get()==0){
            curImg.setImageResource(R.mipmap.open_img)
            intVal.incrementAndGet()
            handler.postDelayed(object :Runnable{
                override fun run() {
                    progressDialog?.hide()
                    ToastUtils.show("修改成功")

                }
            },500);
        }
        else{
            curImg.setImageResource(R.mipmap.close_img)
            intVal.decrementAndGet()

            handler.postDelayed(object :Runnable{
                override fun run() {
                    progressDialog?.hide()
                    ToastUtils.show("恢复成功")
                }

            },500);
        }
    }


    companion object {
        /**
         * One handler on the main looper is shared by all instances, so the posted runnables run
         * on the UI thread, where the dialog and toasts can be touched.
         */
        var handler = Handler(Looper.getMainLooper());
    }


}
