/*
 * Shows the order confirmation screen for either a set of cart entries (type 1, identified by the
 * "ids" extra) or a single product bought directly (any other type, identified by "goodId"). On
 * create it loads the address list and the goods in parallel, renders one row per item into
 * itemsContent, and keeps the quantity and total footer in sync as rows are changed. goodsList and
 * selectAddress are the shared state: the item rows edit cartNum in place, setBottomView and
 * submitView read those same objects, and submitView sends one order line per item with the chosen
 * address. EventBus events from the address screens replace or reload the address while the screen
 * is open.
 */
package com.cyvirel.zzyzj.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.hjq.toast.ToastUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaEndCallBack
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.tpa.client.tina.callback.TinaStartCallBack
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.core.HxJsonFilter
import com.cyvirel.zzyzj.event.AddAddressEvent
import com.cyvirel.zzyzj.event.AddressSelectEvent
import com.cyvirel.zzyzj.event.CarUpdateEvent
import com.cyvirel.zzyzj.event.RefreshOrderListEvent
import com.cyvirel.zzyzj.request.AddOrderContract
import com.cyvirel.zzyzj.request.AddressListContract
import com.cyvirel.zzyzj.request.CarConfirmContract
import com.cyvirel.zzyzj.request.GetCarContract
import com.cyvirel.zzyzj.request.ProductContract
import com.cyvirel.zzyzj.request.UpdateCarContract
import com.cyvirel.zzyzj.utils.ImageUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderConfirmActivity : BaseActivity() {

    /**
     * Filled by getGoods or convertGoodToCar; stays null until the goods reply arrives. The +/-
     * buttons on each row change cartNum on these same objects, so totals and the submitted order
     * always read the current quantities.
     */
    var goodsList:List<CarConfirmContract.ConfirmCar>? = null

    var backImg : ImageView? = null
    var titleView : TextView? = null

    lateinit var adressDefaultSign:TextView
    lateinit var adressCityView:TextView
    lateinit var adressDetailView:TextView
    lateinit var adressNameView:TextView
    lateinit var adressPhoneView:TextView

    lateinit var itemsContent:LinearLayout
    lateinit var addressLayout:ConstraintLayout
    lateinit var noAddressLayout:RelativeLayout

    lateinit var goodsTotalNum:TextView
    lateinit var goodsTotalMoeny:TextView
    lateinit var submitView:TextView

    lateinit var hejiView:TextView

    /**
     * Null until setAddress runs; submitView refuses to send an order containing any non-virtual
     * item while this is still null.
     */
    var selectAddress:AddressListContract.AddressModel? = null
    //1:购物车商品下单，否则商品页面直接下单
    var type = 1

    /**
     * Cart entry ids from the intent, used only when type is 1; goodId is used only for the other
     * type.
     */
    var ids : List<Int>? = null
    var goodId = 0

    lateinit var lineImgView : ImageView
    lateinit var sendTypeIntro : TextView


    /**
     * EventBus is registered before any request, and initView runs before the requests start,
     * because the callbacks and event handlers write to the lateinit views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_confirm)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        EventBus.getDefault().register(this)
        type = intent.getIntExtra("type",1)
        if (type==1){
            this.ids = intent.getIntegerArrayListExtra("ids")
            ids?.forEach {
                Log.e("ids","id=${it}")

            }
        }else{
            this.goodId = intent.getIntExtra("goodId",0)
            Log.e("ids","goodId=${goodId}")
        }
        initView()
        getAddressLists()
        // Same type test as above: cart orders load their entries by ids, direct orders load one
        // product and wrap it as a single cart-like item.
        if (type==1){
            getGoods()
        }else{
            getGoodById()
        }

    }


    fun initView(){

        titleView = findViewById<TextView>(R.id.header_center_view)
        backImg = findViewById<ImageView>(R.id.header_left_img)
        titleView?.text = "确认订单"

        adressDefaultSign = findViewById<TextView>(R.id.order_confirm_default_sign)
        adressCityView = findViewById<TextView>(R.id.order_confirm_province)
        adressDetailView = findViewById<TextView>(R.id.order_confirm_address)
        adressNameView = findViewById<TextView>(R.id.order_confirm_name)
        adressPhoneView = findViewById<TextView>(R.id.order_confirm_phone)

        itemsContent = findViewById<LinearLayout>(R.id.order_confirm_goods_list)
        addressLayout = findViewById<ConstraintLayout>(R.id.order_confirm_address_layout)
        noAddressLayout = findViewById<RelativeLayout>(R.id.order_confirm_no_address_layout)
        goodsTotalNum = findViewById<TextView>(R.id.order_confirm_goods_num)
        goodsTotalMoeny = findViewById<TextView>(R.id.order_confirm_goods_money)
        submitView = findViewById<TextView>(R.id.car_jiesuan_sub)
        hejiView = findViewById<TextView>(R.id.car_jiesuan_total)

        lineImgView = findViewById<ImageView>(R.id.order_confirm_first_line)
        sendTypeIntro = findViewById<TextView>(R.id.order_confirm_send_type)

        backImg?.setOnClickListener {
            finish()
        }
        addressLayout.setOnClickListener {
        }
        // Tapping the empty-address prompt opens the add-address screen; the screen it opens is
        // expected to post AddAddressEvent, which reloads the list here.
        noAddressLayout.setOnClickListener {
            var intent = Intent(this,AddaddressActivity::class.java)
            startActivity(intent)
        }

        submitView.setOnClickListener {
            submitView()
        }

    }

    /**
     * Requests the first page (index 0, up to 20 entries) of addresses with a loading indicator. A
     * non-empty list picks one through setAddressVal; a null or empty list hides the address card
     * and delivery note and shows the add-address prompt instead.
     */
    fun getAddressLists(){
        var sendAddre = AddressListContract.Request()
        sendAddre.pageIndex = 0
        sendAddre.pageSize = 20
        Tina.build().deamon(this)
            .startCallBack(TinaStartCallBack {
                showLoading()
            }).endCallBack(TinaEndCallBack {
                hideLoading()
            })
            .call(sendAddre).callBack(object : TinaSingleCallBack<AddressListContract.Response>{
                override fun onSuccess(response: AddressListContract.Response?) {
                    response?.data?.list?.takeIf { it.isNotEmpty() }?.let {
                        setAddressVal(it)
                    }?:apply {
                        addressLayout.visibility = View.GONE
                        sendTypeIntro.visibility = View.GONE
                        noAddressLayout.visibility = View.VISIBLE
                    }
                }

                override fun onFail(exception: TinaException) {
                    fail(exception)
                }

            })
            .request()
    }

    /**
     * Picks the address to show. A single entry is used as is. Otherwise the first entry with
     * addDefault == 1 wins; the return inside the inline forEach leaves this whole method, so the
     * fallback after the loop runs only when no entry is marked default and then takes the first
     * one.
     */
    fun setAddressVal(address:List<AddressListContract.AddressModel>){
        if (address.size == 1){
            setAddress(address[0])
        }else{
            var hasDefaultSign = false
            address.forEach {
                if (it.addDefault == 1){
                    setAddress(it)
                    hasDefaultSign = true
                    return
                }
            }
            if (!hasDefaultSign){
                setAddress(address[0])
            }
        }

    }

    /**
     * Fetches the cart entries selected by ids. Only a non-null reply fills goodsList and renders
     * the rows; a failure is only logged, leaving the list empty.
     */
    fun getGoods(){
        var goodsReq = CarConfirmContract.Request()
        goodsReq.cartIds = ids
        Tina.build().startCallBack(TinaStartCallBack {

        }).endCallBack(TinaEndCallBack {

        }).call(goodsReq).callBack(object : TinaSingleCallBack<CarConfirmContract.Response>{
            override fun onSuccess(response: CarConfirmContract.Response?) {
                Log.e("onSuccess..login..","....onSuccess...logn.....")
                response?.let {
                    goodsList = it.data
                    setGoods()
                }
            }

            override fun onFail(exception: TinaException) {
                Log.e("fail..login..","....fail...logn.....")
            }

        }).request()
    }

    /**
     * Inflates one row per item and appends it to itemsContent, then refreshes the footer totals.
     * If no item is physical (all virtual, or the list is empty or null) the address card, prompt,
     * divider image and delivery note are hidden, since no shipping address is needed.
     */
    fun setGoods(){
        var hasGoods = false
        goodsList?.forEach {
            var itemLayout = LayoutInflater.from(this).inflate(R.layout.order_confirm_item_layout,null)
            setGoodItem(it,itemLayout)
            if (!it.isVirtualGoods){
                hasGoods = true
            }
            itemsContent.addView(itemLayout)
        }
        if (!hasGoods){
            lineImgView.visibility = View.GONE
            addressLayout.visibility = View.GONE
            sendTypeIntro.visibility = View.GONE
            noAddressLayout.visibility = View.GONE
        }
        setBottomView()
    }

    /**
     * Wraps a directly bought product as a one-item list with quantity 1, so the same row, total
     * and submit code serves both order types. cartId stays unset here; the rows only send it to
     * the server when type is 1. proPrice must be non-null or the !! throws.
     */
    fun convertGoodToCar(model:ProductContract.Response){
        goodsList = ArrayList()
        var tempCar = CarConfirmContract.ConfirmCar()
        tempCar.cartNum = 1
        tempCar.proId = model.id
        tempCar.isVirtualGoods = model.isVirtualGoods
        tempCar.proImage = model.proImage
        tempCar.proName = model.proName
        tempCar.proCategoryTypeDesc = model.proCategoryTypeDesc
        tempCar.proPrice = model.proPrice!!.toFloat()
        tempCar.proStock = model.proStock
        (goodsList as ArrayList<CarConfirmContract.ConfirmCar>).add(tempCar)
        setGoods()
    }


    /**
     * Binds one row. curNum is a per-row copy of cartNum that both buttons change and write back
     * into the model.
     */
    fun setGoodItem(model:CarConfirmContract.ConfirmCar,view:View){
        var goodTitleView = view.findViewById<TextView>(R.id.car_content_one)
        var goodQgView = view.findViewById<TextView>(R.id.car_content_two)
        var goodGoldView = view.findViewById<TextView>(R.id.car_content_four)

        var jianView = view.findViewById<ImageView>(R.id.car_jian_view)
        var jiaView = view.findViewById<ImageView>(R.id.car_jia_view)
        var imgSign = view.findViewById<ImageView>(R.id.car_gd_img_sign)

        var numContent = view.findViewById<EditText>(R.id.car_num_content_view)
        // The first entry of proImage is used as the row image; without one the placeholder shows.
        ImageUtils.loadImg(this,model.proImage?.firstOrNull(),R.mipmap.icon_gold,imgSign)


        goodTitleView.text = model.proName
        numContent.setText(model.cartNum.toString())
        goodQgView.text = model.proCategoryTypeDesc!!
        // The price is shown truncated to an integer, e.g. 12.9 displays as "12".
        goodGoldView.text = model.proPrice?.toInt().toString()
        var curNum = model.cartNum!!

        // Decrement stops at 1 with a toast. For cart orders the new count is pushed to the server
        // through updateNum; direct orders only change the local model. The footer is recalculated
        // either way.
        jianView.setOnClickListener {
            if (curNum == 1){
                Toast.makeText(this,"购买数不能小于1",Toast.LENGTH_SHORT).show()
            }else{
                --curNum
                model.cartNum = curNum
                if (type == 1){
                    updateNum(model.cartId,curNum)
                }
                showVal(numContent,curNum)
                setBottomView()
            }

        }
        // Increment is tried first and rolled back if it passes stock: with proStock 3 and curNum
        // 3, curNum becomes 4, exceeds 3, returns to 3 and a toast names the limit, so the model
        // and the server are not touched.
        jiaView.setOnClickListener {
            ++curNum
            if (curNum > model.proStock!!){
                --curNum
                Toast.makeText(this,"已超商品库存，最多购买${model.proStock}件",Toast.LENGTH_SHORT).show()
            }else{
                model.cartNum = curNum
                if (type == 1){
                    updateNum(model.cartId,curNum)
                }
                showVal(numContent,curNum)
                setBottomView()
            }
        }

    }

    /**
     * Sums quantity and price × quantity over goodsList. Example: items at 12.5 × 2 and 3.0 × 1
     * give 3 items and 28.0; the bold total drops the fraction, so 28.5 would show as "28星豆".
     */
    fun setBottomView(){
        var totalNum = 0
        var totalMoney = 0.0f
        goodsList?.forEach {
            totalNum += it.cartNum!!
            totalMoney += it.proPrice!! * it.cartNum!!

        }
        goodsTotalNum.text = "商品数量：${totalNum}件"
        goodsTotalMoeny.text = "商品金额：${totalMoney}"
        hejiView.text = "${totalMoney.toInt().toString()}" + "星豆"
    }

    fun showVal(editView: EditText,curVal:Int){
        editView.setText(curVal.toString())
    }

    /**
     * Writes the new quantity for one cart entry. Both arguments must be non-null or the !!
     * throws. On success CarUpdateEvent is posted so other screens can refresh their cart; failure
     * is only logged.
     */
    fun updateNum(goodsId:Int?,numVal:Int?){
        var reqs = UpdateCarContract.Request()
        reqs.cartId = goodsId!!
        reqs.proNum = numVal!!

        Tina.build().startCallBack(TinaStartCallBack {

        }).endCallBack(TinaEndCallBack {

        }).call(reqs).callBack(object : TinaSingleCallBack<GetCarContract.Response>{
            override fun onSuccess(response: GetCarContract.Response?) {
                Log.e("onSuccess..login..","....onSuccess...logn.....")
                EventBus.getDefault().post(CarUpdateEvent())
            }

            override fun onFail(exception: TinaException) {
                Log.e("fail..login..","....fail...logn.....")
            }

        }).request()
    }

    /**
     * Builds one order line per item with its cart id, product id, quantity, the selected address
     * id and the remark, then posts the whole set with the total cost.
     */
    fun submitView(){
        var submitList = mutableListOf<AddOrderContract.Order>()
        var remarkView = findViewById<EditText>(R.id.order_cofirm_remark)
        var remark = remarkView.text.toString()
        var totalMoney = 0.0f
        // Despite its name this counts non-virtual items; it decides below whether an address is
        // required.
        var totalVitual = 0
        // Until the goods have loaded there is nothing to submit.
        if (goodsList == null) return
        goodsList!!.forEach {
            if (!it.isVirtualGoods){
                totalVitual++
            }
            totalMoney += it.proPrice!! * it.cartNum!!
            var toSubmit = AddOrderContract.Order()
            toSubmit.cartId = it.cartId
            toSubmit.proId = it.proId
            toSubmit.proNum = it.cartNum
            toSubmit.receivingId = selectAddress?.id
            // An empty remark is sent as the placeholder text "暂无" instead of an empty string.
            if (remark.isEmpty()){
                toSubmit.orderRemark = "暂无"
            }else{
                toSubmit.orderRemark = remark
            }

            submitList.add(toSubmit)
        }

        // Checked after the loop so the count of physical items is known: an order with only
        // virtual items may go without an address, any physical item requires one.
        if (totalVitual > 0 && selectAddress == null){
            ToastUtils.show("请选择收货地址，再提交")
            return
        }
        var orderReq = AddOrderContract.Request()
        orderReq.orderInfos = submitList
        // The total is truncated to an integer, matching the figure shown in the footer.
        orderReq.totalIntegral = totalMoney.toInt()
        Tina.build().startCallBack(TinaStartCallBack {
            showLoading()
        }).endCallBack(TinaEndCallBack {
            hideLoading()
        }).call(orderReq).callBack(object : TinaSingleCallBack<AddOrderContract.Response>{
            override fun onSuccess(response: AddOrderContract.Response?) {
                // The screen closes on every reply and on failure. Only a RESULT_OK reply opens
                // the success screen and posts the cart and order list refresh events.
                if (response?.resultCode == HxJsonFilter.RESULT_OK){
                    var intent = Intent(this@OrderConfirmActivity,OrderSuccessActivity::class.java)
                    startActivity(intent)
                    EventBus.getDefault().post(CarUpdateEvent())
                    EventBus.getDefault().post(RefreshOrderListEvent())
                    finish()
                }else{
                    finish()
                }

                Log.e("onSuccess..login..","....onSuccess...logn....." + response)
            }

            override fun onFail(exception: TinaException) {
                fail(exception)
                finish()
                Log.e("fail..login..","....fail...logn.....")

            }

        }).request()
    }

    /**
     * Loads one product for a direct purchase. The reply must be non-null, because
     * convertGoodToCar is called with response!!.
     */
    fun getGoodById(){
        var requ = ProductContract.Request()
        requ.id = goodId
        Tina.build().startCallBack(TinaStartCallBack {

        }).endCallBack(TinaEndCallBack {

        }).call(requ).callBack(object : TinaSingleCallBack<ProductContract.Response>{
            override fun onSuccess(response: ProductContract.Response?) {
                Log.e("onSuccess..login..","....onSuccess...logn.....")
                convertGoodToCar(response!!)
            }

            override fun onFail(exception: TinaException) {
                fail(exception)
                Log.e("fail..login..","....fail...logn.....")
            }

        }).request()
    }

    /**
     * Stores the address used by submitView and fills the card.
     */
    fun setAddress(model: AddressListContract.AddressModel){
        selectAddress = model
        // An address saved after the empty-list reply swaps the add-address prompt back for the card.
        if (noAddressLayout.visibility == View.VISIBLE) {
            noAddressLayout.visibility = View.GONE
            addressLayout.visibility = View.VISIBLE
            sendTypeIntro.visibility = View.VISIBLE
        }
        adressDetailView.text = model.receiveAddress
        adressNameView.text = model.receiveName
        try {
            if (model.addDefault == 1){
                adressDefaultSign.visibility = View.VISIBLE
            }else{
                adressDefaultSign.visibility = View.GONE
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

        // An 11-character number is masked to its first two characters, "****", then its last
        // four; any other length, or null, is shown unchanged.
        if (model.receiveTelephone!=null && model.receiveTelephone!!.length==11){
            try {
                adressPhoneView.text = "${model.receiveTelephone?.substring(0,2)}****${model.receiveTelephone?.substring(model.receiveTelephone!!.length-4, model.receiveTelephone!!.length)}"
            }catch (e:Exception){
                e.printStackTrace()
            }

        }else{
            adressPhoneView.text = model.receiveTelephone
        }

    }

    /**
     * Pairs with the register call in onCreate so the event handlers stop once the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Handles a choice from the address list: the event's fields are copied into a new model so
     * setAddress can treat it like a fetched address. MAIN thread mode keeps these view updates on
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshAddress(event:AddressSelectEvent){
        var selectedAddress = AddressListContract.AddressModel()
        selectedAddress.id = event.id
        selectedAddress.addDefault = event.addDefault
        selectedAddress.addTag = event.addTag
        selectedAddress.receiveAddress = event.receiveAddress
        selectedAddress.receiveName = event.receiveName
        selectedAddress.receiveTelephone = event.receiveTelephone

        setAddress(selectedAddress)
    }

    /**
     * A newly added address triggers a full reload of the list, so setAddressVal picks the default
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshAddress(event:AddAddressEvent){
        getAddressLists()
    }
}
