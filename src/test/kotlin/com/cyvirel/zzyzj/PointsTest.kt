/*
 * Exercises the points screens under Robolectric: favourites, browse history, the two assets
 * activities with their ledger tabs, trade detail, and giving points to another phone. Test data
 * goes into the shared server's lists as JSON rows owned by me unless a row says otherwise. Each
 * test then builds an activity, waits for an adapter count or a text, and checks rows, started
 * intents and server state. Paging tests scroll to the end twice, first inside unreachable and
 * then through scrollToEndAgain, before waiting for the larger count. Gift tests start from
 * sendScore, which waits for the maximum to show, and ask for a verification code through code.
 */
package com.cyvirel.zzyzj

import android.app.Activity
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.cyvirel.zzyzj.activity.CollectActivity
import com.cyvirel.zzyzj.activity.GoodInfoActivity
import com.cyvirel.zzyzj.activity.HistoryActivity
import com.cyvirel.zzyzj.activity.MyAssetsActivity
import com.cyvirel.zzyzj.activity.MyAssetsTwoActivity
import com.cyvirel.zzyzj.activity.SendScoreActivity
import com.cyvirel.zzyzj.activity.TradeDetailActivity
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class PointsTest : AppTest() {
    /**
     * Both numbers have server accounts; friend has a balance of 100 with an empty ledger and
     * history, as the empty-view checks show.
     */
    private val me = "13800000000"
    private val friend = "13900000000"

    /**
     * Pairs after the default phone replace it, since a later entry wins for a repeated key, so a
     * row can belong to another phone.
     */
    private fun row(vararg kv: Pair<String, Any>) = JSONObject(mutableMapOf<String, Any>("phone" to me, *kv))
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.text(id: Int) = window.decorView.text(id)
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun Activity.shown(id: Int) = window.decorView.shown(id)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * By default presses the right button of the most recent dialog, the confirming one in these
     * tests.
     */
    private fun confirm(id: Int = R.id.own_confirm_right) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /** Lays the list out and returns its rows (the footer, always last, left out). */
    private fun rows(rv: RecyclerView): List<View> {
        // At 2000 px tall every row in these tests fits, so each position has a bound holder; a
        // row laid out off screen would make the !! throw.
        rv.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(2000, EXACTLY))
        rv.layout(0, 0, 480, 2000)
        // Positions run to itemCount - 2, so the footer is skipped: with 11 items that is rows 0
        // to 9.
        return (0 until rv.adapter!!.itemCount - 1).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** Adds [n] older rows to ledger [type] ("0" 星豆, "1" 星运豆), two a month from 2025-01 on, in no tab, so the list pages. */
    private fun olderRows(type: String, n: Int) = (1..n).forEach {
        // The month is (it + 1) / 2: it 1 and 2 give 01, 3 and 4 give 02, 7 gives 04, and the
        // one-digit template holds for n up to 18. Ids start at 9001.
        server.ledger.add(row("id" to "${9000 + it}", "integralType" to type, "orderName" to "旧账", "orderIntegral" to "+1",
            "orderTime" to "2025-0${(it + 1) / 2}-01 08:00:00"))
    }

    /**
     * Scrolls [rv] to its end, where the next page fails to load, back to the top and to the end again, where it
     * loads to [count] items, then back to the top: which rows show a month header.
     */
    private fun headersAfterPaging(rv: RecyclerView, count: Int): List<Boolean> {
        // At 300 px the list is shorter than its rows, so scrolling to the end moves it.
        rv.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(300, EXACTLY))
        rv.layout(0, 0, 480, 300)
        unreachable { rv.smoothScrollToPosition(rv.adapter!!.itemCount - 1) }
        scrollToEndAgain(rv)
        waitFor("next page") { rv.adapter!!.itemCount == count }
        // Back at the top the rows are laid out again, so the headers are read across the boundary
        // between pages.
        rv.scrollToPosition(0)
        return rows(rv).map { it.shown(R.id.tv_month) }
    }

    /**
     * Takes the next started intent, fails unless it targets cls, and returns it for checks on its
     * extras.
     */
    private fun opened(a: Activity, cls: Class<*>) = shadowOf(a).nextStartedActivity.also { assertEquals(cls.name, it.component!!.className) }

    @Test
    fun favouritesManageTickSelectAllDeleteAndOpen() {
        consented()
        // Two favourites join the one already stored for me, so with the footer the adapter counts
        // 4.
        server.favourites.add(row("id" to 5001, "proId" to 2))
        server.favourites.add(row("id" to 5002, "proId" to 3))
        val a = Robolectric.buildActivity(CollectActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.recyclerview)
        waitFor("favourites") { rv.adapter?.itemCount == 4 }
        assertEquals(listOf("蓝牙耳机", "视频会员月卡", "游戏点卡50元"), rows(rv).map { it.text(R.id.tv_name) })
        // Outside manage mode a row click opens the product; row 2, 游戏点卡50元, is product 1.
        rows(rv)[2].performClick()
        assertEquals(1, opened(a, GoodInfoActivity::class.java).getIntExtra("id", 0))

        val manage = a.findViewById<Button>(R.id.text)
        // Manage mode relabels the button and shows the delete bar and a tick on every row; row
        // clicks then tick instead of opening.
        manage.performClick()
        assertEquals("完成", manage.text.toString())
        assertTrue(a.shown(R.id.layout_op) && rows(rv).all { it.shown(R.id.rb_check) })
        // Ticking rows 2 and 0 and deleting leaves only product 2 on the server and one row plus
        // the footer.
        rows(rv)[2].performClick()
        rows(rv)[0].performClick()
        a.click(R.id.tv_del)
        confirm()
        waitFor("ticked rows gone") { rv.adapter!!.itemCount == 2 }
        assertEquals(listOf(2), server.favourites.map { it.getIntValue("proId") })
        assertEquals(listOf("视频会员月卡"), rows(rv).map { it.text(R.id.tv_name) })

        // Leaving manage mode hides the bar and ticks; entering it again and pressing layout_all
        // ticks the all box and every row.
        manage.performClick()
        assertEquals("管理", manage.text.toString())
        assertFalse(a.shown(R.id.layout_op) || rows(rv)[0].shown(R.id.rb_check))
        manage.performClick()
        a.click(R.id.layout_all)
        assertTrue(a.findViewById<RadioButton>(R.id.rb_all).isChecked)
        assertTrue(rows(rv)[0].findViewById<RadioButton>(R.id.rb_check).isChecked)
        a.click(R.id.tv_del)
        confirm()
        waitFor("empty view") { a.shown(R.id.emptyview) }
        assertTrue(server.favourites.isEmpty())
        assertEquals("您当前没有收藏记录哦！", a.text(R.id.layout_op_empty_content))
    }

    @Test
    fun favouritesLoadTheNextPageAtTheEnd() {
        consented()
        // Ten favourites plus the one stored make 11: page one is 10 rows and the footer, page two
        // adds one, 12.
        for (i in 1..10) server.favourites.add(row("id" to 5000 + i, "proId" to 1 + i % 4))
        val a = Robolectric.buildActivity(CollectActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.recyclerview)
        waitFor("page 1") { rv.adapter?.itemCount == 11 }
        unreachable { rv.smoothScrollToPosition(10) }
        scrollToEndAgain(rv)
        waitFor("page 2, after it failed once") { rv.adapter?.itemCount == 12 }
        rows(rv)
        // Once the last page is in, the footer at position 11 shows the new_load_over text.
        val footer = rv.findViewHolderForAdapterPosition(11)!!.itemView
        assertEquals(a.getString(R.string.new_load_over), footer.text(R.id.load_more_text_view))
    }

    @Test
    fun historyGroupsRowsUnderTheirDayAndDeletes() {
        consented()
        // The added browse falls on the same day as the top row's, so only rows 0 and 2, each
        // starting a new day, show a header.
        server.browses.add(row("id" to 5001, "proId" to 2, "browseTime" to "2025-11-11 08:00:00"))
        val a = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.recyclerview)
        waitFor("history") { rv.adapter?.itemCount == 4 }
        val r = rows(rv)
        assertEquals(listOf("游戏点卡50元", "视频会员月卡", "蓝牙耳机"), r.map { it.text(R.id.tv_name) })
        assertEquals(listOf(true, false, true), r.map { it.shown(R.id.tv_month) })
        assertEquals("11月11日", r[0].text(R.id.tv_month))
        assertEquals("11月10日", r[2].text(R.id.tv_month))
        r[1].performClick()
        assertEquals(2, opened(a, GoodInfoActivity::class.java).getIntExtra("id", 0))

        val manage = a.findViewById<Button>(R.id.text)
        manage.performClick()
        // Ticking rows 2 and 1 and deleting leaves product 1 alone on the server and at the top of
        // the list.
        rows(rv)[2].performClick()
        rows(rv)[1].performClick()
        a.click(R.id.tv_del)
        confirm()
        waitFor("ticked rows gone") { rv.adapter!!.itemCount == 2 }
        assertEquals(listOf(1), server.browses.map { it.getIntValue("proId") })
        assertEquals("游戏点卡50元", rows(rv)[0].text(R.id.tv_name))
        manage.performClick()
        assertFalse(a.shown(R.id.layout_op) || rows(rv)[0].shown(R.id.rb_check))

        // Switching the consented phone to friend, who has no browses, brings up the empty view.
        consented(friend)
        val b = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        waitFor("empty view") { b.shown(R.id.emptyview) }
        assertEquals("您当前没有历史查看记录哦！", b.text(R.id.layout_op_empty_content))
    }

    @Test
    fun historyLoadsAPageThatFailedOnceWhenScrolledToAgain() {
        consented()
        // Ten browses plus the ones stored fill more than one page of 10; the last wait counts
        // every browse of mine plus the footer, whatever that total is.
        for (i in 1..10) server.browses.add(row("id" to 5000 + i, "proId" to 1 + i % 4, "browseTime" to "2025-10-%02d 08:00:00".format(i)))
        val a = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.recyclerview)
        waitFor("page 1") { rv.adapter?.itemCount == 11 }
        unreachable { rv.smoothScrollToPosition(10) }
        scrollToEndAgain(rv)
        waitFor("page 2") { rv.adapter?.itemCount == server.browses.count { it.getString("phone") == me } + 1 }
    }

    @Test
    fun assetsBalanceLedgerTabsMonthHeadersAndTradeDetail() {
        consented()
        // Seven older 星豆 rows plus four stored ones make 11 for tab 0: page one is 10 rows and the
        // footer, page two adds one, 12.
        olderRows("0", 7)
        val a = Robolectric.buildActivity(MyAssetsActivity::class.java).setup().get()
        fun list(i: Int) = a.mPageList[i].findViewById<RecyclerView>(R.id.recyclerview)
        // Both the balance and the first ledger page must be in before rows are read.
        waitFor("balance and ledger") { a.text(R.id.tv_score) == "1000" && list(0).adapter?.itemCount == 11 }
        val all = rows(list(0))
        assertEquals(listOf("+80", "-50", "-300", "+500"), all.take(4).map { it.text(R.id.tv_price) })
        assertEquals(listOf("2025年11月", "2025年10月"), all.take(2).map { it.text(R.id.tv_month) })
        // months: 11 10 10 09 04 03 03 02 02 01 | 01
        assertEquals(listOf(true, true, false, true, true, true, false, true, false, true, false), headersAfterPaging(list(0), 12))

        val names = listOf("星豆充值", "兑换视频会员月卡", "赠送给13900000000", "来自13900000000的赠送")
        // Tabs 1 to 4 each hold one row and the footer; the third tab's row is the gift to friend.
        for (i in 1..4) {
            a.findViewById<QMUITabSegment>(R.id.tabSegment).selectTab(i)
            waitFor("tab $i") { list(i).adapter?.itemCount == 2 }
            assertEquals(names[i - 1], rows(list(i))[0].text(R.id.tv_name))
        }
        // The gift row's intent carries its ledger id, which the detail screen then shows in
        // tdt_five_val_view.
        rows(list(3))[0].performClick()
        val intent = opened(a, TradeDetailActivity::class.java)
        val gift = server.ledger.first { it.getString("orderName") == names[2] }.getString("id")
        assertEquals(gift, intent.getStringExtra("id"))
        // The same intent starts TradeDetailActivity, so the screen sees exactly the extras the
        // list sent.
        val d = Robolectric.buildActivity(TradeDetailActivity::class.java, intent).setup().get()
        waitFor("trade detail") { d.text(R.id.tdt_five_val_view) == gift }
        assertEquals(listOf("交易成功", "赠送", names[2], "2025-10-20 09:15:00", "-50星豆", names[2]),
            listOf(R.id.tdt_one_val_view, R.id.tdt_two_val_view, R.id.tdt_three_val_view, R.id.tdt_four_val_view,
                R.id.tdt_score, R.id.tdt_name).map { d.text(it) })

        // friend's balance is 100 and that phone's ledger is empty, so tab 0 shows its emptyView.
        consented(friend)
        val b = Robolectric.buildActivity(MyAssetsActivity::class.java).setup().get()
        waitFor("empty ledger") { b.text(R.id.tv_score) == "100" && b.mPageList[0].shown(R.id.emptyView) }
    }

    @Test
    fun assetsTwoSwapsBetweenBothBalances() {
        consented()
        // Nine older 星运豆 rows plus two stored ones make 11: page one is 10 rows and the footer,
        // page two adds one, 12.
        olderRows("1", 9)
        val a = Robolectric.buildActivity(MyAssetsTwoActivity::class.java).setup().get()
        waitFor("balances") { a.text(R.id.tv_score) == "1000" && a.text(R.id.tv_score_two) == "200" }
        val white = a.getColor(R.color.white)
        val dim = a.getColor(R.color.dj_home_title_bj)
        // Lists the visibility of both tab rows and pagers, then the text colours of both balances
        // and their labels; the shown side is white, the other dim.
        fun state() = listOf(R.id.tabSegment, R.id.viewpager, R.id.tabSegment_two, R.id.viewpager_two).map { a.shown(it) } +
                listOf(R.id.tv_score, R.id.tv_score_txt, R.id.tv_score_two, R.id.tv_score_two_txt).map { a.findViewById<TextView>(it).currentTextColor }
        fun list(pages: List<*>, i: Int) = (pages[i] as View).findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals(listOf(true, true, false, false, white, white, dim, dim), state())
        // Before any swap the 星豆 ledger's first page is four rows and the footer.
        waitFor("星豆 ledger") { list(a.mPageList, 0).adapter?.itemCount == 5 }

        // Tapping the 星运豆 block swaps which pair is shown and which balance is white.
        a.click(R.id.xingyundou_layout)
        assertEquals(listOf(false, false, true, true, dim, dim, white, white), state())
        waitFor("星运豆 ledger") { list(a.mPageListTwo, 0).adapter?.itemCount == 11 }
        assertEquals(listOf("活动奖励", "竞猜消耗"), rows(list(a.mPageListTwo, 0)).take(2).map { it.text(R.id.tv_name) })
        // months: 11 10 05 04 04 03 03 02 02 01 | 01
        assertEquals(listOf(true, true, true, true, false, true, false, true, false, true, false), headersAfterPaging(list(a.mPageListTwo, 0), 12))
        // Tab 1 of the second segment lists a single spend of -20, whose click opens trade detail
        // with type 2.
        a.findViewById<QMUITabSegment>(R.id.tabSegment_two).selectTab(1)
        waitFor("消费 tab") { list(a.mPageListTwo, 1).adapter?.itemCount == 2 }
        val spent = rows(list(a.mPageListTwo, 1))[0]
        assertEquals("-20", spent.text(R.id.tv_price))
        spent.performClick()
        assertEquals(2, opened(a, TradeDetailActivity::class.java).getIntExtra("type", 0))

        // Tapping the 星豆 block brings back the starting state.
        a.click(R.id.xingdou_layout)
        assertEquals(listOf(true, true, false, false, white, white, dim, dim), state())
    }

    /**
     * Fills phone, code and amount, then taps send; every gift attempt goes through here.
     */
    private fun SendScoreActivity.give(phone: String, code: String, amount: String) {
        findViewById<EditText>(R.id.score_phone_num_view).setText(phone)
        findViewById<EditText>(R.id.login_phone_code_view).setText(code)
        findViewById<EditText>(R.id.score_num_view).setText(amount)
        click(R.id.send_score_view)
    }

    /**
     * Reads availableIntegral from the server's user record, so the check sees what a gift changed
     * there; an unknown phone makes the !! throw.
     */
    private fun balance(phone: String) = server.users[phone]!!.getIntValue("availableIntegral")

    private fun sendScore(): SendScoreActivity {
        consented()
        val a = Robolectric.buildActivity(SendScoreActivity::class.java).setup().get()
        // The maximum shown is my balance of 1000, so waiting for it means the balance has loaded
        // before any gift.
        waitFor("max") { a.text(R.id.score_notice_view) == "当前可赠送最大星豆：1000" }
        return a
    }

    private fun code(a: SendScoreActivity): String {
        // Asks for a code, waits until the activity holds a messageNo, and checks that the only
        // code went to my phone and not the recipient's.
        a.click(R.id.login_phone_get_code)
        waitFor("code") { a.messageNo.isNotEmpty() }
        assertEquals(setOf(me), server.lastCode.keys)
        return server.lastCode[me]!!
    }

    @Test
    fun giveGetsACodeForOwnPhoneAndMovesPoints() {
        val a = sendScore()
        val code = code(a)
        // Giving 30 to friend moves it both ways: 1000 becomes 970, 100 becomes 130, and the
        // activity finishes.
        a.give(friend, code, "30")
        assertEquals("30", a.text(R.id.send_score_num))
        waitFor("given") { ShadowToast.getTextOfLatestToast() == "赠送成功!" }
        assertEquals(970, balance(me))
        assertEquals(130, balance(friend))
        assertTrue(a.isFinishing)
    }

    @Test
    fun giveChecksAndRefusalsSendOrShowNoSuccess() {
        val a = sendScore()
        val ledger = server.ledger.size
        // Each input trips one local check: all empty gives the phone message first, then a
        // missing code, a 7-digit phone, a missing amount, and 1001 over the maximum of 1000.
        for ((input, toast) in listOf(
            listOf("", "", "") to "请输入手机号!",
            listOf(friend, "", "30") to "请输入验证码!",
            listOf("1390000", "123456", "30") to "手机号不满足11位!",
            listOf(friend, "123456", "") to "请输入星豆数!",
            listOf(friend, "123456", "1001") to "当前可赠送最大星豆为:1000")) {
            a.give(input[0], input[1], input[2])
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            // No tipDialog appears for these, unlike the server calls below, which are awaited
            // until it is null again.
            assertTrue(a.tipDialog == null)
        }
        // No code asked for yet: the stand-in refuses, nothing moves, nothing claims success.
        a.give(friend, "123456", "30")
        waitFor("refused") { a.tipDialog == null }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        val code = code(a)
        val getCode = a.findViewById<TextView>(R.id.login_phone_get_code)
        // Waits for the code button to be enabled so the tap below reaches its click handler.
        waitFor("code request ended") { getCode.isEnabled }
        tap(getCode)
        assertEquals("no second code while the countdown runs", 1, server.codes.size)
        // 13700000000 has no account, so the refusal shows score_wrong_phone.
        a.give("13700000000", code, "30")
        waitFor("unknown user") { a.shown(R.id.score_wrong_phone) }
        // Lowering my balance to 10 on the server makes 30 too many, which shows
        // score_wrong_score_view.
        server.users[me]!!["availableIntegral"] = 10
        a.give(friend, code, "30")
        waitFor("too few points") { a.shown(R.id.score_wrong_score_view) }
        assertNotEquals("赠送成功!", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        // After every attempt the balances are 10, as set, and 100, and the ledger has no new row.
        assertEquals(listOf(10, 100, ledger), listOf(balance(me), balance(friend), server.ledger.size))
    }
}
