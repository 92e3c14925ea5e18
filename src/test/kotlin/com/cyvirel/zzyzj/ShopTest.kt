/*
 * Robolectric tests that drive the shop screens (product detail, order confirmation, order success
 * and the add and update address forms) by clicking and typing into real views, then check both
 * the screen text and the records kept in the server object's lists. Each test calls consented
 * (with a phone, null or no argument) and may seed or clear server data first, so the screens load
 * what the test expects. The helpers good and confirm block in waitFor until the product title or
 * the single goods row has appeared, and any check on server state that follows a click also sits
 * inside waitFor. The Activity extensions look the view up by id on every call, so they read the
 * state left by the latest click. started takes the next started intent from the activity's
 * shadow, so each call uses one up.
 */
package com.cyvirel.zzyzj

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bigkoo.convenientbanner.ConvenientBanner
import com.cyvirel.zzyzj.activity.AddaddressActivity
import com.cyvirel.zzyzj.activity.AddressUpdateActivity
import com.cyvirel.zzyzj.activity.GoodInfoActivity
import com.cyvirel.zzyzj.activity.LoginActivity
import com.cyvirel.zzyzj.activity.MyOrderActivity
import com.cyvirel.zzyzj.activity.OrderConfirmActivity
import com.cyvirel.zzyzj.activity.OrderSuccessActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ShopTest : AppTest() {
    /**
     * Phone of the user whose records the tests inspect: mine() keeps only rows with this phone,
     * otherAddress() tags its row with it, and submitCreatesTheOrder reads server.users[me].
     */
    private val me = "13800000000"
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    /**
     * Each pair is a view id and its expected text, checked in order, so the first mismatch fails
     * the test.
     */
    private fun Activity.has(vararg p: Pair<Int, String>) = p.forEach { assertEquals(it.second, text(it.first)) }
    /**
     * Only the latest toast is returned, or null when none has been shown, so tests read it right
     * after the click that should raise it.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
    /**
     * getNextStartedActivity removes the intent it returns, so a second call gives the next
     * started activity or null; withoutTokenBuyAndAddOpenLogin and
     * tooFewPointsCloseTheScreenWithNoOrder rely on this.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity

    private fun good(id: Int): GoodInfoActivity {
        val a = Robolectric.buildActivity(GoodInfoActivity::class.java, Intent().putExtra("id", id)).setup().get()
        // A non-empty title is taken as the sign that the product has loaded; the asserts that
        // follow read the other fields without waiting.
        waitFor("product $id") { a.text(R.id.tv_title).isNotEmpty() }
        return a
    }

    private fun confirm(goodId: Int): OrderConfirmActivity {
        // type 0 is what buyOpensOrderConfirmation shows the detail screen sending for a single
        // product, so this opens the screen as that path does.
        val i = Intent().putExtra("goodId", goodId).putExtra("type", 0)
        val a = Robolectric.buildActivity(OrderConfirmActivity::class.java, i).setup().get()
        // Exactly one goods row, the single product named by goodId.
        waitFor("goods") { a.findViewById<LinearLayout>(R.id.order_confirm_goods_list).childCount == 1 }
        return a
    }

    /** A second address (id 5000) of the seeded user, not the default. */
    private fun otherAddress() = server.addresses.add(com.alibaba.fastjson.JSONObject().fluentPut("id", 5000).fluentPut("phone", me)
        .fluentPut("receiveName", "王五").fluentPut("receiveTelephone", "13722223333")
        .fluentPut("receiveAddress", "别处").fluentPut("addTag", "公司").fluentPut("addDefault", 2))

    /**
     * Rows of another phone are dropped, so seeded data of other users cannot change the counts
     * the tests check.
     */
    private fun mine(l: List<com.alibaba.fastjson.JSONObject>, phone: String = me) = l.filter { it.getString("phone") == phone }

    @Test
    fun virtualProductShowsItsFieldsBannerDetailAndRecordsTheView() {
        consented()
        val a = good(2)
        // The price and category are shown as the raw values "300" and "2" for this product.
        a.has(R.id.tv_title to "视频会员月卡", R.id.tv_price to "300", R.id.tv_good_type to "会员权益", R.id.tv_category to "2")
        assertTrue(a.text(R.id.tv_count).endsWith("人查看"))
        assertTrue(a.text(R.id.good_detail).contains("视频平台会员30天"))
        assertTrue(a.shown(R.id.good_buy_layout_view))
        // The detail image list and the brand line belong to physical products; product 3 shows
        // both.
        assertFalse(a.shown(R.id.layout_detail))
        assertFalse(a.shown(R.id.tv_game))
        assertEquals("收藏", a.text(R.id.tv_like))
        val banner = a.findViewById<ConvenientBanner<String>>(R.id.banner)
        // The banner's first child is the ViewPager, whose adapter holds one page per banner
        // picture, two here.
        assertEquals(2, (banner.getChildAt(0) as ViewPager).adapter!!.count)
        // The view record reaches the server after the screen is up, so it is awaited instead of
        // asserted at once.
        waitFor("browse record") { mine(server.browses).any { it.getIntValue("proId") == 2 } }
    }

    @Test
    fun physicalProductShowsBrandWeightDetailImagesAndTheDefaultAddress() {
        consented()
        val a = good(3)
        a.has(R.id.tv_category to "实物商品", R.id.tv_game to "星辰", R.id.tv_client to "0.2kg", R.id.tv_count to "月销8",
            R.id.tv_info to "无线蓝牙耳机，续航20小时。")
        assertFalse(a.shown(R.id.good_buy_layout_view))
        // One detail picture gives one row in the detail list.
        assertEquals(1, a.findViewById<LinearLayout>(R.id.layout_detail).childCount)
        waitFor("address") { a.text(R.id.tv_address).isNotEmpty() }
        assertEquals("北京市朝阳区星辰路1号", a.text(R.id.tv_address))
        // a favourite held at the stand-in shows as such
        assertEquals("已收藏", good(1).text(R.id.tv_like))
    }

    @Test
    fun favourThenUnfavour() {
        consented()
        val a = good(2)
        a.click(R.id.layout_like)
        waitFor("favoured") { a.text(R.id.tv_like) == "已收藏" }
        // Exactly one favourite row after the first tap, so favouring never adds a duplicate.
        assertEquals(1, mine(server.favourites).count { it.getIntValue("proId") == 2 })
        // The same control is tapped again; it toggles the favourite off.
        a.click(R.id.layout_like)
        waitFor("unfavoured") { a.text(R.id.tv_like) == "收藏" }
        assertTrue(mine(server.favourites).none { it.getIntValue("proId") == 2 })
    }

    @Test
    fun addToCartAndItsStockRefusal() {
        consented()
        val a = good(2)
        a.click(R.id.tv_addcar)
        waitFor("cart toast") { toast() == "添加成功，在购物车等你" }
        // A first add creates one cart row with cartNum 1.
        assertEquals(1, mine(server.cart).single { it.getIntValue("proId") == 2 }.getIntValue("cartNum"))
        val b = good(3)
        // Product 3 lets at most 5 be bought (see
        // defaultAddressShowsAndQuantityStopsAtOneAndAtStock), so with 5 already in the cart a
        // further add, 5 + 1 = 6, is over stock.
        server.cart.add(com.alibaba.fastjson.JSONObject().fluentPut("cartId", 7).fluentPut("phone", me)
            .fluentPut("proId", 3).fluentPut("cartNum", 5))
        b.click(R.id.tv_addcar)
        waitFor("refusal") { toast() == "库存不足，无法加入购物车" }
        // The refusal leaves the row at 5.
        assertEquals(5, mine(server.cart).single { it.getIntValue("proId") == 3 }.getIntValue("cartNum"))
    }

    @Test
    fun outOfStockHidesBuyAndAdd() {
        consented()
        val a = good(5)
        assertTrue(a.shown(R.id.kucun_buzu_view))
        assertFalse(a.shown(R.id.tv_buy))
        assertFalse(a.shown(R.id.tv_addcar))
        // Product 4 is in stock and serves as the contrast to product 5.
        assertFalse(good(4).shown(R.id.kucun_buzu_view))
    }

    @Test
    fun aProductWithoutPicturesOpensWithOneBannerPageAndGoesToConfirmation() {
        consented()
        // Both picture lists are emptied before the screen opens.
        for (k in listOf("proImage", "proBannerImg")) server.products[3]!![k] = com.alibaba.fastjson.JSONArray()
        val a = good(3)
        // With no pictures the banner still gets one page.
        assertEquals(1, (a.findViewById<ConvenientBanner<String>>(R.id.banner).getChildAt(0) as ViewPager).adapter!!.count)
        assertEquals("蓝牙耳机", confirm(3).findViewById<LinearLayout>(R.id.order_confirm_goods_list).getChildAt(0)
            .findViewById<TextView>(R.id.car_content_one).text.toString())
    }

    @Test
    fun submitBeforeTheGoodsHaveLoadedSendsNothing() {
        consented()
        lateinit var a: OrderConfirmActivity
        // Built directly, not through confirm(), so nothing waits for the goods row before the
        // submit click below.
        unreachable { a = Robolectric.buildActivity(OrderConfirmActivity::class.java, Intent().putExtra("goodId", 4).putExtra("type", 0)).setup().get() }
        val before = server.orders.size
        a.click(R.id.car_jiesuan_sub)
        // Not finishing shows that the click neither completed a submit nor closed the screen.
        assertFalse(a.isFinishing)
        assertEquals(before, server.orders.size)
    }

    @Test
    fun buyOpensOrderConfirmation() {
        consented()
        val a = good(3)
        a.click(R.id.tv_buy)
        val next = started(a)
        assertEquals(OrderConfirmActivity::class.java.name, next.component!!.className)
        assertEquals(3, next.getIntExtra("goodId", 0))
        assertEquals(0, next.getIntExtra("type", 1))
    }

    @Test
    fun withoutTokenBuyAndAddOpenLogin() {
        // Passed null; the test then expects the buy and add buttons to open LoginActivity.
        consented(null)
        val a = good(1)
        a.click(R.id.tv_buy)
        assertEquals(LoginActivity::class.java.name, started(a).component!!.className)
        a.click(R.id.tv_addcar)
        // This started() call returns the intent from the add click, because the one from the buy
        // click was already taken.
        assertEquals(LoginActivity::class.java.name, started(a).component!!.className)
        assertTrue(server.cart.none { it.getIntValue("proId") == 1 })
    }

    @Test
    fun noAddressAddOneThenItShows() {
        // Cleared before consented so the user has no address when the confirm screen loads.
        server.addresses.clear()
        consented()
        val a = confirm(3)
        waitFor("no-address card") { a.shown(R.id.order_confirm_no_address_layout) }
        assertFalse(a.shown(R.id.order_confirm_address_layout))
        a.click(R.id.car_jiesuan_sub)
        assertEquals("请选择收货地址，再提交", toast())
        // No order of product 3 with the status 4 that a submitted order gets in
        // submitCreatesTheOrder.
        assertTrue(server.orders.none { it.getIntValue("proId") == 3 && it.getIntValue("orderStatus") == 4 })
        a.click(R.id.order_confirm_no_address_layout)
        val next = started(a)
        assertEquals(AddaddressActivity::class.java.name, next.component!!.className)
        // The add screen is built from the intent the confirm screen started, so any extras it set
        // reach the form.
        val add = Robolectric.buildActivity(AddaddressActivity::class.java, next).setup().get()
        add.type(R.id.add_name_content_view, "李四")
        add.type(R.id.add_phone_content_view, "13711112222")
        add.type(R.id.add_detail_content_view, "上海市星海路2号")
        add.click(R.id.add_save_path)
        waitFor("saved") { add.isFinishing }
        // The confirm screen shows the new address on its own once the add screen has finished;
        // the test does nothing to refresh it.
        waitFor("address shown") { a.text(R.id.order_confirm_address) == "上海市星海路2号" }
        assertTrue(a.shown(R.id.order_confirm_address_layout))
        assertFalse(a.shown(R.id.order_confirm_no_address_layout))
        assertEquals("李四", a.text(R.id.order_confirm_name))
        // The phone is masked: 13711112222 keeps "13" and the last four "2222", with "****"
        // between.
        assertEquals("13****2222", a.text(R.id.order_confirm_phone))
    }

    @Test
    fun defaultAddressShowsAndQuantityStopsAtOneAndAtStock() {
        // A second, non-default address is seeded so the screen has to pick the default one, not
        // just the only one.
        otherAddress()
        consented()
        val a = confirm(3)
        waitFor("address") { a.text(R.id.order_confirm_address).isNotEmpty() }
        a.has(R.id.order_confirm_address to "北京市朝阳区星辰路1号", R.id.order_confirm_name to "张三", R.id.order_confirm_phone to "13****0000")
        assertTrue(a.shown(R.id.order_confirm_default_sign))
        // requestFocus returning false means the count field cannot be focused.
        assertFalse("the count is changed by − and + only", a.findViewById<View>(R.id.car_num_content_view).requestFocus())
        a.click(R.id.car_jian_view)
        // At 1, minus is refused with a toast and the count stays 1.
        assertEquals("购买数不能小于1", toast())
        assertEquals("1", a.text(R.id.car_num_content_view))
        repeat(4) { a.click(R.id.car_jia_view) }
        assertEquals("5", a.text(R.id.car_num_content_view))
        // Four plus taps take the count from 1 to 5; 4000 / 5 = 800 per item, and at 4 items the
        // total becomes 3200 below.
        assertEquals("4000星豆", a.text(R.id.car_jiesuan_total))
        assertEquals("商品数量：5件", a.text(R.id.order_confirm_goods_num))
        a.click(R.id.car_jia_view)
        // Product 3 stops at 5, so a sixth is refused and the count stays.
        assertEquals("已超商品库存，最多购买5件", toast())
        assertEquals("5", a.text(R.id.car_num_content_view))
        a.click(R.id.car_jian_view)
        assertEquals("4", a.text(R.id.car_num_content_view))
        assertEquals("3200星豆", a.text(R.id.car_jiesuan_total))
    }

    @Test
    fun submitCreatesTheOrderDeductsPointsAndOpensSuccess() {
        consented()
        val a = confirm(4)
        waitFor("address") { a.text(R.id.order_confirm_address).isNotEmpty() }
        // One plus makes the quantity 2.
        a.click(R.id.car_jia_view)
        a.type(R.id.order_cofirm_remark, "尽快发货")
        val before = server.orders.size
        a.click(R.id.car_jiesuan_sub)
        waitFor("success page") { a.isFinishing }
        assertEquals(OrderSuccessActivity::class.java.name, started(a).component!!.className)
        // The user's points after paying for the order.
        assertEquals(600, server.users[me]!!.getIntValue("availableIntegral"))
        // Product 4's stock after the order of 2.
        assertEquals(48, server.products[4]!!.getIntValue("proStock"))
        assertEquals(before + 1, server.orders.size)
        // Exactly one order of product 4 with status 4; it keeps the typed remark and a copy of
        // the default address under userReceivingResp.
        val order = server.orders.single { it.getIntValue("proId") == 4 && it.getIntValue("orderStatus") == 4 }
        assertEquals("尽快发货", order.getString("orderRemark"))
        assertEquals("北京市朝阳区星辰路1号", order.getJSONObject("userReceivingResp").getString("receiveAddress"))
    }

    @Test
    fun tooFewPointsCloseTheScreenWithNoOrder() {
        // Another phone, for which the screen shows no address and the submit closes it.
        consented("13900000000")
        val a = confirm(2)
        assertFalse(a.shown(R.id.order_confirm_address_layout))
        val before = server.orders.size
        a.click(R.id.car_jiesuan_sub)
        waitFor("closed") { a.isFinishing }
        // Null means the close started no other screen, unlike the success path.
        assertNull(started(a))
        assertEquals(before, server.orders.size)
    }

    @Test
    fun orderSuccessShowsBalanceAndOpensMyOrders() {
        consented()
        // Set before the screen is built, so the balance it loads is 700.
        server.users[me]!!.put("availableIntegral", 700)
        val a = Robolectric.buildActivity(OrderSuccessActivity::class.java).setup().get()
        waitFor("balance") { a.text(R.id.tv_limit).contains("700") }
        assertEquals("您当前剩余星豆为700", a.text(R.id.tv_limit))
        a.click(R.id.tv_go)
        assertEquals(MyOrderActivity::class.java.name, started(a).component!!.className)
        // tv_go both opens My Orders and finishes the success screen.
        assertTrue(a.isFinishing)
    }

    @Test
    fun addAddressChecksThenSavesWithAndWithoutDefault() {
        consented()
        val a = Robolectric.buildActivity(AddaddressActivity::class.java).setup().get()
        // Each save click stops at the first failing check, in order name, phone, eleven digits,
        // address, each with its own toast.
        a.click(R.id.add_save_path)
        assertEquals("请输入收货人姓名!", toast())
        a.type(R.id.add_name_content_view, "赵六")
        a.click(R.id.add_save_path)
        assertEquals("请输入手机号!", toast())
        a.type(R.id.add_phone_content_view, "1371111")
        a.click(R.id.add_save_path)
        assertEquals("手机号不满足11位", toast())
        a.type(R.id.add_phone_content_view, "13711112222")
        a.click(R.id.add_save_path)
        assertEquals("收货地址不能为空", toast())
        // Still only the seeded address: none of the refused clicks saved anything.
        assertEquals(1, mine(server.addresses).size)
        a.type(R.id.add_detail_content_view, "广州市星河路3号")
        a.click(R.id.add_save_path)
        waitFor("saved") { a.isFinishing }
        val plain = mine(server.addresses).single { it.getString("receiveName") == "赵六" }
        // Without a tap on the default control, addDefault is 2 and the tag an empty string.
        assertEquals(2, plain.getIntValue("addDefault"))
        assertEquals("", plain.getString("addTag"))
        assertEquals("13711112222", plain.getString("receiveTelephone"))

        val b = Robolectric.buildActivity(AddaddressActivity::class.java).setup().get()
        b.type(R.id.add_name_content_view, "钱七")
        b.type(R.id.add_phone_content_view, "13722223333")
        b.type(R.id.add_detail_content_view, "深圳市星港路4号")
        // type() sets text on this view, and that text is saved as the tag.
        b.type(R.id.add_address_sign_img, "公司")
        // One tap marks the new address as default, saved as addDefault 1.
        b.click(R.id.add_address_default_img)
        b.click(R.id.add_save_path)
        waitFor("saved default") { b.isFinishing }
        val def = mine(server.addresses).single { it.getString("receiveName") == "钱七" }
        assertEquals(1, def.getIntValue("addDefault"))
        assertEquals("公司", def.getString("addTag"))
    }

    @Test
    fun updateAddressLoadsAndSavesTheEdits() {
        consented()
        otherAddress()
        // 5000 is the id otherAddress() gave its row.
        val a = Robolectric.buildActivity(AddressUpdateActivity::class.java, Intent().putExtra("id", 5000)).setup().get()
        waitFor("loaded") { a.text(R.id.add_name_content_view).isNotEmpty() }
        a.has(R.id.add_name_content_view to "王五", R.id.add_phone_content_view to "13722223333",
            R.id.add_detail_content_view to "别处", R.id.add_address_sign_img to "公司")
        // "138" is too short, so the save is refused and the row stays unchanged.
        a.type(R.id.add_phone_content_view, "138")
        a.click(R.id.add_save_path)
        assertEquals("手机号不满足11位", toast())
        a.type(R.id.add_phone_content_view, "13755556666")
        a.type(R.id.add_detail_content_view, "北京市海淀区星光路9号")
        a.click(R.id.add_address_default_img)
        a.click(R.id.add_save_path)
        waitFor("saved") { a.isFinishing }
        // Index 1 is the row otherAddress() appended after the user's seeded address.
        val x = server.addresses[1]
        assertEquals("13755556666", x.getString("receiveTelephone"))
        assertEquals("北京市海淀区星光路9号", x.getString("receiveAddress"))
        // The seeded address was the default (1) and the edited one not (2); after one tap the
        // list reads [2, 1], so making one address default clears the other.
        assertEquals("the first tap made it the default", listOf(2, 1), server.addresses.map { it.getIntValue("addDefault") })
    }
}
