/*
 * Binds shopping-cart entries (Car) into rows with an image, name, price, a select mark and an
 * editable count with minus and plus buttons. The buttons read the count from the row's EditText
 * and send UpdateCarContract requests through Tina; on success the new count is written back into
 * the EditText and a CarUpdateEvent is posted on the default EventBus. Toggling the select mark
 * changes the Car item in place, posts a CarScoreEvent and redraws the whole list. Listeners are
 * set again on every bind, so each one captures the item the holder currently shows.
 */
package com.cyvirel.zzyzj.adapter

import android.content.Context
import android.util.Log
import android.widget.EditText
import android.widget.Toast
import com.hjq.toast.ToastUtils
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.tpa.client.tina.callback.TinaStartCallBack
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseRecyclerAdapter
import com.cyvirel.zzyzj.core.RecyclerViewHolder
import com.cyvirel.zzyzj.event.CarScoreEvent
import com.cyvirel.zzyzj.event.CarUpdateEvent
import com.cyvirel.zzyzj.model.Car
import com.cyvirel.zzyzj.request.GetCarContract
import com.cyvirel.zzyzj.request.UpdateCarContract
import com.cyvirel.zzyzj.utils.ImageUtils
import org.greenrobot.eventbus.EventBus

public class CarAdapter(context: Context, data: List<Car>?) : BaseRecyclerAdapter<Car>(context, data) {
    var context: Context = context


    override fun bindData(holder: RecyclerViewHolder, position: Int, item: Car) {
        // A null or empty proImage passes null to the loader.
        ImageUtils.loadImg(
            context,
            item.proImage?.firstOrNull(),
            R.mipmap.icon_gold,
            holder.getImageView(R.id.car_gd_img_sign)
        )
        // selectState 1 shows car_un_select_img and any other value shows car_select_img; the
        // toggle below flips between 1 and 0.
        if (item.selectState == 1) {
            holder.getImageView(R.id.car_select_sign).setImageResource(R.mipmap.car_un_select_img)
        } else {
            holder.getImageView(R.id.car_select_sign).setImageResource(R.mipmap.car_select_img)
        }
        holder.getTextView(R.id.car_content_one).text = item.proName
        holder.getEditText(R.id.car_num_content_view).setText("${item.cartNum}")
        holder.getTextView(R.id.car_content_two).text = item.proCategoryTypeDesc!!
        holder.getTextView(R.id.car_content_three).text = item.proCategoryTypeDesc!!
        // proPrice is cut to an integer before display, dropping any fraction.
        holder.getTextView(R.id.car_content_four).text = item.proPrice?.toInt().toString()
        holder.getImageView(R.id.car_jian_view).setOnClickListener {
            var editView = holder.getEditText(R.id.car_num_content_view)
            // Reads the on-screen count; empty or non-numeric text falls back to cartNum. At 1 no
            // request is sent, so taps here never take the count below 1.
            var num = editView.text.toString().toIntOrNull() ?: item.cartNum ?: 1
            if (num == 1) {
                Toast.makeText(context, "购买数不能小于1", Toast.LENGTH_SHORT).show()
            } else {
                updateNum(item.cartId,num - 1,holder.getEditText(R.id.car_num_content_view))
            }
        }
        holder.getImageView(R.id.car_jia_view).setOnClickListener {
            var editView = holder.getEditText(R.id.car_num_content_view)
            var num = editView.text.toString().toIntOrNull() ?: item.cartNum ?: 1
            // No limit is checked here; the reply handled in addupdateNum decides whether the
            // increase stands.
            addupdateNum(item.cartId,num + 1,holder.getEditText(R.id.car_num_content_view))
        }
        holder.getImageView(R.id.car_select_sign).setOnClickListener {
            if (item.selectState == 1) {
                item.selectState = 0
            } else {
                item.selectState = 1
            }
            // The Car object is changed before the event is posted, and notifyDataSetChanged then
            // redraws every row rather than just this one.
            EventBus.getDefault().post(CarScoreEvent())
            notifyDataSetChanged()
        }
    }

    /**
     * Sends the new count for one cart entry; both arguments are force-unwrapped, so a null cartId
     * throws before any request goes out. The EditText is updated only after success, and a
     * failure only logs, leaving the old count on screen.
     */
    fun updateNum(goodsId: Int?, numVal: Int?, editView: EditText) {
        var mRequest = UpdateCarContract.Request()
        mRequest.cartId = goodsId!!
        mRequest.proNum = numVal!!
        var mTina = Tina.build()
            .startCallBack(object : TinaStartCallBack {
                override fun start() {

                }
            })
            .endCallBack {

            }
        mTina.call(mRequest).callBack(object : TinaSingleCallBack<GetCarContract.Response> {
            override fun onSuccess(response: GetCarContract.Response?) {
                Log.e("onSuccess..login..", "....onSuccess...logn....." + response)
                EventBus.getDefault().post(CarUpdateEvent())
                showVal(editView, numVal)
            }

            override fun onFail(exception: TinaException) {
                Log.e("fail..login..", "....fail...logn.....")
            }
        }).request()
    }
    /**
     * Sends the same request as updateNum, but a success reply with resultCode "30004" counts as
     * refused: its message is toasted, the count is set back to numVal - 1, the value before the
     * tap, and no CarUpdateEvent is posted. Tapping plus at 4 sends 5, and a 30004 reply puts 4
     * back.
     */
    fun addupdateNum(goodsId: Int?, numVal: Int, editView: EditText) {
        var mRequest = UpdateCarContract.Request()
        mRequest.cartId = goodsId!!
        mRequest.proNum = numVal
        var mTina = Tina.build()
            .startCallBack(object : TinaStartCallBack {
                override fun start() {

                }
            })
            .endCallBack {

            }
        mTina.call(mRequest).callBack(object : TinaSingleCallBack<GetCarContract.Response> {
            override fun onSuccess(response: GetCarContract.Response?) {
                if (response?.resultCode.equals("30004")){
                    ToastUtils.show(response?.resultMessage)
                    var num = numVal - 1
                    Log.e("onSuccess..login..", "num=" +num)
                    editView.setText(("" + num))
                }else{
                    EventBus.getDefault().post(CarUpdateEvent())
                    showVal(editView, numVal)
                }
            }

            override fun onFail(exception: TinaException) {
                Log.e("fail..login..", "....fail...logn.....")
            }
        }).request()
    }

    /**
     * Writes the count as text; in this adapter it is called only after a successful update.
     */
    fun showVal(editView: EditText, curVal: Int) {
        editView.setText(("" + curVal))
    }

    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.car_item_layout
    }
}
