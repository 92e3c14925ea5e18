/*
 * Loads a list of content types through a Tina request each time the view renders, and shows it as
 * a two-column grid. The list appears only when the response has resultCode "0" and non-null data.
 * A failed request shows the exception's message as a toast, or a fallback text when that message
 * is null.
 */
package com.cyvirel.zzyzj.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.adapter.SkillTypedapter
import com.cyvirel.zzyzj.request.ContentTypeListContract
import com.cyvirel.zzyzj.view.BaseLazyView

class CarView :  BaseLazyView {
    override fun loadView(context: Context)= View.inflate(context, R.layout.fragment_car, null)
    constructor(context: Context) : super(context)

    /**
     * Each render starts a new request, so a later success rebuilds the grid again.
     */
    override fun renderView(data: Bundle?) {
        getData()
    }

    fun showTxt(){
        ToastUtils.show("功能开发中")
    }


    private fun getData(){
        var request=ContentTypeListContract.Request();
        Tina.build().call(request)
            .endCallBack { }
            .callBack(object :TinaSingleCallBack<ContentTypeListContract.Response?>{
                override fun onSuccess(t: ContentTypeListContract.Response?) {

                    // A null response has a null resultCode, and comparing that with "0" gives
                    // false, so setData is skipped.
                    if(t?.resultCode.equals("0") && t != null){

                        t?.data?.let {
                            setData(it)
                        }

                    }

                    // Logs every response that reaches onSuccess, including ones rejected by the
                    // check above.
                    Log.e("malllview","mall="+t)
                }

                override fun onFail(exception: TinaException) {
                    ToastUtils.show(exception.errorMsg ?: "加载失败")
                }
            })
            .request();
    }

    /**
     * Sets a new layout manager and adapter on each call, replacing whatever the grid showed
     * before.
     */
    private fun setData(data: List<ContentTypeListContract.ContentTypeInfo>) {
        this.findViewById<RecyclerView>(R.id.recyclerView).layoutManager=GridLayoutManager(context,2);
        Log.e("carview","length="+data.size)
        var adapter = SkillTypedapter(data,context)
        this.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }


}
