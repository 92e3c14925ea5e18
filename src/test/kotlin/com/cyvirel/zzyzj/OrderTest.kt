/*
 * Drives the order screens under Robolectric against the shared test server: the my-orders
 * activity with its exchange and recharge tabs, the order detail activity, and their list rows.
 * Helpers build each activity, reach the exchange view's status pages through nested mPageList
 * fields, force a layout on the RecyclerView so rows exist as children, and find rows by their
 * tv_name text. Each test calls consented first, then builds an activity, waits for an adapter or
 * a view state, and checks names, buttons, dialogs, started intents and the server's stored
 * orders. Some tests edit those stored orders before or during a load so the screens show known
 * data.
 */
package com.cyvirel.zzyzj

import android.content.ClipboardManager
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONObject
import com.cyvirel.zzyzj.activity.MyOrderActivity
import com.cyvirel.zzyzj.activity.OrderConfirmActivity
import com.cyvirel.zzyzj.activity.OrderInfoActivity
import com.cyvirel.zzyzj.fragment.RechageOrderView
import com.cyvirel.zzyzj.fragment.ScoreOrderListView
import com.cyvirel.zzyzj.fragment.ScoreOrderView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class OrderTest : AppTest() {

    /**
     * The type extra is put only when given; typeOpensRechargeTabWithPayWayIcons passes 1 and
     * expects the view pager on item 1, while the other callers leave it out and read the exchange
     * view at page 0.
     */
    private fun myOrders(type: Int? = null): MyOrderActivity {
        val i = Intent(app, MyOrderActivity::class.java)
        if (type != null) i.putExtra("type", type)
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tests look them up.
        return Robolectric.buildActivity(MyOrderActivity::class.java, i).setup().get()
    }

    private fun info(id: String): OrderInfoActivity =
        Robolectric.buildActivity(OrderInfoActivity::class.java, Intent(app, OrderInfoActivity::class.java).putExtra("id", id)).setup().get()

    /**
     * Page 0 of the activity is the exchange view, and its own mPageList holds one list page per
     * status tab, index 0 being the page with every order.
     */
    private fun scoreView(a: MyOrderActivity) = a.mPageList[0] as ScoreOrderView

    private fun page(a: MyOrderActivity, i: Int) = scoreView(a).mPageList[i] as ScoreOrderListView

    /** My orders on its exchange tab, with the 全部 page loaded. */
    private fun allOrders(): Pair<MyOrderActivity, ScoreOrderListView> {
        val a = myOrders()
        // The lists below are read only once the all-orders page has an adapter, since rows cannot
        // exist before that.
        waitFor("all orders") { page(a, 0).adapter != null }
        return a to page(a, 0)
    }

    /**
     * Clicks the given button inside the row with that product name; row throws if no laid-out row
     * matches.
     */
    private fun press(v: View, name: String, button: Int) = row(v, name).findViewById<View>(button).performClick()

    /**
     * Measures and lays the list out at 480 by 1000 px so the RecyclerView binds its rows as
     * children; every read goes through here, so rows reflect the adapter's latest data.
     */
    private fun list(v: View): RecyclerView = v.findViewById<RecyclerView>(R.id.recyclerview).apply {
        measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(1000, EXACTLY))
        layout(0, 0, 480, 1000)
    }

    /**
     * Keeps only children that have a tv_name view, which drops the load-more footer; only rows
     * that fit in the 1000 px height are counted.
     */
    private fun rows(v: View) = list(v).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(R.id.tv_name) != null } }

    private fun names(v: View) = rows(v).map { it.findViewById<TextView>(R.id.tv_name).text.toString() }

    private fun row(v: View, name: String) = rows(v).first { it.findViewById<TextView>(R.id.tv_name).text.toString() == name }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Returns the server's stored JSON for the order, so changes made to it show up in later
     * loads; first throws if no stored order has that id.
     */
    private fun order(id: String) = server.orders.first { it.getString("id") == id }

    /** A copy of order [id] under a new id, name (the rows show the product's) and time. */
    private fun copy(id: String, newId: String, name: String, time: String) = (order(id).clone() as JSONObject)
        .fluentPut("id", newId).fluentPut("orderName", name).fluentPut("createTime", time)
        .fluentPut("productResp", (order(id).getJSONObject("productResp").clone() as JSONObject).fluentPut("proName", name))

    /** Answers the latest ConfirmDialog, checking its question. */
    private fun answer(question: String) {
        // Takes the most recent dialog, so it has to be called right after the click that opened
        // it.
        val d = ShadowDialog.getLatestDialog()
        assertEquals(question, d.findViewById<TextView>(R.id.own_confirm_content).text.toString())
        d.findViewById<View>(R.id.own_confirm_right).performClick()
    }

    /**
     * Puts the event at the view's horizontal centre, with downTime t0 and eventTime t0 + dt,
     * dispatches it and recycles it; events of one gesture share t0.
     */
    private fun touch(v: View, action: Int, y: Float, t0: Long, dt: Long) =
        MotionEvent.obtain(t0, t0 + dt, action, v.width / 2f, y, 0).also { v.dispatchTouchEvent(it); it.recycle() }

    private fun tapTab(v: View, index: Int) {
        // The segment's first child holds the tab views, so index i picks the tab for page i of
        // the same view.
        val tab = (v.findViewById<ViewGroup>(R.id.tabSegment).getChildAt(0) as ViewGroup).getChildAt(index)
        val t = SystemClock.uptimeMillis()
        // A down and an up 50 ms later at the same point make a tap, which switches the segment's
        // page.
        touch(tab, MotionEvent.ACTION_DOWN, 1f, t, 0)
        touch(tab, MotionEvent.ACTION_UP, 1f, t, 50)
    }

    /**
     * A finger pulling the list's top down by 400 px. Robolectric runs no view animations, so the end of the
     * spinner's animation, which hands the pull to the listener, is played by hand.
     */
    private fun pull(v: View) {
        // Lays the list out first so the refresh layout has a size and the touches land inside it.
        list(v)
        val swipe = v.findViewById<ViewGroup>(R.id.smartRefreshLayout).getChildAt(0) as SwipeRefreshLayout
        val t = SystemClock.uptimeMillis()
        touch(swipe, MotionEvent.ACTION_DOWN, 10f, t, 0)
        // Ten moves of 40 px, 20 ms apart, carry the finger from y 10 to 410: a 400 px pull over
        // 200 ms, with the up at 220 ms.
        for (i in 1..10) touch(swipe, MotionEvent.ACTION_MOVE, 10f + 40 * i, t, 20L * i)
        touch(swipe, MotionEvent.ACTION_UP, 410f, t, 220)
        // getDeclaredField throws NoSuchFieldException if SwipeRefreshLayout has no field by that
        // name.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun exchangeTabListsOrdersAndStatusTabsFilterThem() {
        consented()
        val (a, all) = allOrders()
        // Rows come newest first, the order the paging test also relies on when its oldest copy
        // lands last.
        assertEquals(listOf("游戏点卡50元", "蓝牙耳机", "保温杯", "视频会员月卡"), names(all))
        // Status tabs 1 to 3, in turn, list these orders, and the first row on each shows the
        // action that state offers: edit, confirm receipt or delete.
        val expected = listOf(listOf("游戏点卡50元") to R.id.qtb_edit, listOf("蓝牙耳机") to R.id.tv_receive,
            listOf("保温杯", "视频会员月卡") to R.id.qtb_del)
        expected.forEachIndexed { i, (orders, button) ->
            tapTab(scoreView(a), i + 1)
            // The tapped page's adapter is awaited before its rows are read.
            waitFor("status tab ${i + 1}") { page(a, i + 1).adapter != null }
            assertEquals(orders, names(page(a, i + 1)))
            assertEquals(View.VISIBLE, rows(page(a, i + 1))[0].findViewById<View>(button).visibility)
        }
    }

    @Test
    fun eachTabSaysSoWhenItHasNoOrders() {
        // The second number has no orders on the server, so every tab ends on its empty view.
        consented("13900000000")
        val a = myOrders()
        val texts = listOf("暂无订单", "您当前没有待发货订单哦！赶紧去下单吧", "您当前没有待收货订单哦！赶紧去下单吧", "您当前没有已完成订单哦！赶紧去下单吧")
        texts.forEachIndexed { i, empty ->
            if (i > 0) tapTab(scoreView(a), i)
            val p = page(a, i)
            waitFor("empty tab $i") { p.findViewById<View>(R.id.emptyview).visibility == View.VISIBLE }
            assertEquals(empty, text(p, R.id.tv_empty))
        }
        // Looked up from the content root rather than the exchange view, this tabSegment is the
        // activity's own tab row, and its index 1 switches to the recharge page.
        tapTab(a.findViewById(android.R.id.content), 1)
        val r = a.mPageList[1] as RechageOrderView
        waitFor("empty recharge tab") { r.findViewById<View>(R.id.emptyview).visibility == View.VISIBLE }
        assertEquals("你当前没有待付款订单哦", text(r, R.id.tv_empty))
    }

    @Test
    fun typeOpensRechargeTabWithPayWayIcons() {
        consented()
        // Order 1100 copies 1012 with an older createTime and payWay set; the rows then show 1012
        // first with the WeChat icon and the copy second with the Alipay icon.
        server.orders.add(copy("1012", "1100", "充值50星豆", "2025-11-01 08:00:00").fluentPut("payWay", "支付宝支付"))
        val a = myOrders(1)
        assertEquals(1, a.findViewById<ViewPager>(R.id.viewpager).currentItem)
        val r = a.mPageList[1] as RechageOrderView
        waitFor("recharge orders") { r.adapter != null }
        assertEquals(listOf("充值100星豆", "充值50星豆"), names(r))
        // createdFromResId gives the mipmap each icon was made from, so each row's pay way is
        // checked by resource id.
        val icons = rows(r).map { shadowOf(it.findViewById<ImageView>(R.id.iv_icon).drawable).createdFromResId }
        assertEquals(listOf(R.mipmap.icon_wechat, R.mipmap.icon_alipay), icons)
        assertEquals("待付款", text(rows(r)[0], R.id.tv_state))
    }

    @Test
    fun rechargeTabLoadsAPageThatFailedOnceWhenScrolledToAgain() {
        consented()
        // Ten copies plus order 1012 make 11 recharge orders: page one is 10 rows and the footer,
        // 11 items, and page two adds the last order, 12.
        for (i in 1..10) server.orders.add(copy("1012", "${2000 + i}", "充值${i}星豆", "2025-01-%02d 08:00:00".format(i)))
        val r = myOrders(1).mPageList[1] as RechageOrderView
        val rv = r.findViewById<RecyclerView>(R.id.recyclerview)
        waitFor("page 1") { r.adapter?.itemCount == 11 }
        // The first scroll to the end runs inside unreachable; the count is awaited only after
        // scrollToEndAgain.
        unreachable { rv.smoothScrollToPosition(10) }
        scrollToEndAgain(rv)
        waitFor("page 2") { r.adapter!!.itemCount == 12 }
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPageAndPullingReloads() {
        consented()
        // Twelve copies plus the four stored orders make 16; page one is 10 rows and the footer,
        // 11 items, and page two brings all 16 and the footer, 17.
        for (i in 1..12) server.orders.add(copy("1009", "${2000 + i}", "旧订单$i", "2025-01-%02d 10:00:00".format(i)))
        val all = allOrders().second
        assertEquals(11, all.adapter!!.itemCount) // 10 orders and the footer
        unreachable { list(all).smoothScrollToPosition(10) }
        // Back to the top and to position 10 again, the scroll the test then waits on for page
        // two.
        list(all).scrollToPosition(0)
        list(all).smoothScrollToPosition(10)
        waitFor("second page, after it failed once") { all.adapter!!.itemCount == 17 }
        // With all 16 loaded the adapter reports loading finished, and the copy with the earliest
        // createTime comes last.
        assertTrue(all.adapter!!.isLoadingFinish)
        assertEquals("旧订单1", all.adapter!!.dataList.last().orderName)

        // A newer order is added before the pull, so the reload shows whether the first page was
        // fetched again.
        server.orders.add(copy("1009", "3000", "新订单", "2026-01-01 10:00:00"))
        list(all).scrollToPosition(0)
        pull(all)
        waitFor("reload") { all.adapter!!.dataList.first().orderName == "新订单" }
        // The reload replaces the 16 rows with only the first page: 10 orders and the footer.
        assertEquals(11, all.adapter!!.itemCount)
        assertEquals("新订单", names(all)[0])
    }

    @Test
    fun rowsDeleteCompletedConfirmShippedAndOpenDetail() {
        consented()
        val (a, all) = allOrders()
        // Deleting 保温杯, order 1009, removes it from the server's orders as well as from the rows.
        press(all, "保温杯", R.id.qtb_del)
        answer("确定要删除此订单吗？")
        waitFor("deleted") { "保温杯" !in names(all) }
        assertTrue(server.orders.none { it.getString("id") == "1009" })

        press(all, "蓝牙耳机", R.id.tv_receive)
        answer("确定已经收到宝贝了吗？")
        // Confirming receipt sets 1010's orderStatus to 2, which its row shows as 已完成.
        waitFor("received") { text(row(all, "蓝牙耳机"), R.id.tv_state) == "已完成" }
        assertEquals(2, order("1010").getIntValue("orderStatus"))

        // The row click and its edit button each start OrderInfoActivity for 1011;
        // nextStartedActivity returns them in the order they were started.
        row(all, "游戏点卡50元").performClick()
        press(all, "游戏点卡50元", R.id.qtb_edit)
        for (next in listOf(shadowOf(a).nextStartedActivity, shadowOf(a).nextStartedActivity)) {
            assertEquals(OrderInfoActivity::class.java.name, next.component!!.className)
            assertEquals("1011", next.getStringExtra("id"))
        }
    }

    @Test
    fun virtualOrderShowsCardSecretsAndCopiesOne() {
        consented()
        val a = info("1011")
        val cards = a.findViewById<LinearLayout>(R.id.tv_card_pwd_layout)
        waitFor("card secrets") { cards.childCount > 0 }
        // Each card secret gets a child view in tv_card_pwd_layout, and tv_ok stays hidden for
        // this virtual order.
        assertEquals("CARD-0000-0420", text(cards.getChildAt(0), R.id.e_card_content_view))
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_ok).visibility)
        cards.getChildAt(0).findViewById<View>(R.id.e_card_copy_view).performClick()
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        // Reads the system clipboard, so the copied text itself is checked and not only the toast.
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("CARD-0000-0420", clip.getItemAt(0).text.toString())
    }

    @Test
    fun virtualOrderWithoutSecretsSaysTheyAreComing() {
        consented()
        // Removing cardSecrets from the stored order before the screen loads sends it down its
        // branch with no secrets.
        order("1011").remove("cardSecrets")
        val a = info("1011")
        val kd = a.findViewById<TextView>(R.id.tv_kd)
        waitFor("notice") { kd.text.isNotEmpty() }
        assertEquals("卡密正在输出中，平台将于24小时内发放到账，请耐心等待。", kd.text.toString())
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_card_pwd_layout).visibility)
    }

    @Test
    fun shippedOrderShowsDeliveryConfirmsReceiptThenOffersExchangeAgain() {
        consented()
        val a = info("1010")
        // tv_person being filled marks that the order has loaded; the other fields are read after
        // it.
        waitFor("order") { text(a.window.decorView, R.id.tv_person) == "张三" }
        assertEquals("13800000000", text(a.window.decorView, R.id.tv_phone))
        assertEquals("北京市朝阳区星辰路1号", text(a.window.decorView, R.id.tv_address))
        assertEquals("快递", text(a.window.decorView, R.id.tv_kd))
        val ok = a.findViewById<TextView>(R.id.tv_ok)
        assertEquals("确认收货", ok.text.toString())
        // The same tv_ok button first confirms receipt and, once the order is complete, starts a
        // new exchange.
        ok.performClick()
        answer("确定已经收到宝贝了吗？")
        waitFor("completed") { ok.text.toString() == "再次兑换" }
        assertEquals(2, order("1010").getIntValue("orderStatus"))
        assertEquals("已完成", text(a.window.decorView, R.id.tv_state))
        ok.performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(OrderConfirmActivity::class.java.name, next.component!!.className)
        // The defaults 0 and 1 differ from the expected 3 and 0, so a missing extra fails the
        // check.
        assertEquals(3, next.getIntExtra("goodId", 0))
        assertEquals(0, next.getIntExtra("type", 1))
    }
}
