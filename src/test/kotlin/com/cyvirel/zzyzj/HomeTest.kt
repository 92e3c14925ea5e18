/*
 * Drives the launch flow and MainActivity's three tabs under Robolectric, against the loopback
 * server that AppTest starts for every test. Most tests begin with home(). It consents, builds
 * MainActivity and blocks until the update reply has made the index layout visible, so later
 * checks see a settled first page. Taps go through performClick. The main looper is then advanced
 * by waitFor or idle, so replies, delayed runnables and dialogs land before the asserts. Started
 * activities are only recorded, and are read back from the shadow activity's queue. Toasts and
 * dialogs are read from Robolectric's latest-shown records.
 */
package com.cyvirel.zzyzj

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.SoundPool
import android.net.ConnectivityManager
import android.os.Environment
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import com.cyvirel.zzyzj.activity.*
import com.cyvirel.zzyzj.adapter.MyViewHolder
import com.cyvirel.zzyzj.config.Config
import com.cyvirel.zzyzj.fragment.IndexView
import com.cyvirel.zzyzj.progress.ProgressDialog
import com.cyvirel.zzyzj.utils.SoundPoolUtils
import com.cyvirel.zzyzj.widget.BackDialog
import com.tencent.mmkv.MMKV
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URI
import java.time.Duration

class HomeTest : AppTest() {

    /** MainActivity once the stand-in's update reply (change 1) has switched the index layout. */
    private fun home(phone: String? = "13800000000"): MainActivity {
        // A non-null phone puts a token into HxCache and into the server's token map, so requests
        // count as logged in; null leaves the app logged out.
        consented(phone)
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The wait is on visibility, which turns VISIBLE only once the update reply has been
        // handled. With a reply of change 0 this layout stays GONE and the wait would fail after
        // waitFor's ten seconds, so that case builds its activity without home().
        waitFor("update reply") { index(a).findViewById<View>(R.id.index_content_layout).visibility == View.VISIBLE }
        return a
    }

    /**
     * Page 0 of mPageList is cast to IndexView, so the tab order must keep the index page first.
     */
    private fun index(a: MainActivity) = a.mPageList[0] as IndexView
    /**
     * nextStartedActivity removes the intent it returns, so each call consumes one recorded start;
     * a second call for the same tap sees the next intent or null.
     */
    private fun next(a: MainActivity): Intent = shadowOf(a).nextStartedActivity
    /**
     * Moves the paused main looper's clock forward by ms and runs every posted task that falls due
     * in that span, such as the delayed hide of a progress dialog.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun layout(v: View) {
        // An exact 480×2000 measure and layout gives the view a real size so a RecyclerView binds
        // its rows; unlaid, findViewHolderForAdapterPosition finds no holders.
        v.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(2000, EXACTLY)); v.layout(0, 0, 480, 2000)
    }
    private fun updateDialog(a: MainActivity): ViewGroup {
        // The update prompt is a DialogFragment tagged "dialog" that only appears after the update
        // reply, so the wait holds until its Dialog is showing.
        waitFor("update dialog") { (a.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment?)?.dialog?.isShowing == true }
        // The fragment's root view; its children 1, 2 and 3 are read below as the offer text, the
        // download status line and the download button.
        return a.supportFragmentManager.findFragmentByTag("dialog")!!.view as ViewGroup
    }

    @Test
    fun launchActivityReportsChannelAndDecliningTwiceFinishes() {
        // No login here: the launch screen runs before any token exists.
        consented(null)
        val a = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // The channel report goes out on start, before any consent choice; the wait ends once the
        // server has counted exactly one.
        waitFor("channel report") { server.channelCounts[""] == 1 }
        val first = ShadowDialog.getLatestDialog()
        assertEquals("同意并继续", text(first.window!!.decorView, R.id.tvOk))
        // Closing the first dialog neither finishes nor agrees; it opens a second, different
        // dialog, and only that one's close button leaves.
        first.findViewById<View>(R.id.tvClose).performClick()
        val second = ShadowDialog.getLatestDialog()
        assertNotSame(first, second)
        assertFalse(a.isFinishing)
        assertEquals("不同意并退出", text(second.window!!.decorView, R.id.tvClose))
        second.findViewById<View>(R.id.tvClose).performClick()
        assertTrue(a.isFinishing)
        // Declining stores nothing true under "agreement", so decodeBool yields false.
        assertFalse(MMKV.defaultMMKV().decodeBool("agreement"))
    }

    @Test
    fun launchActivityAcceptingChecksNetworkAndGoesHome() {
        consented(null)
        val a = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Accepting with a network present stores agreement=true in MMKV, starts MainActivity and
        // finishes, all within the click.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOk).performClick()
        assertTrue(MMKV.defaultMMKV().decodeBool("agreement"))
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
        assertTrue(a.isFinishing)
        // A later start skips the dialog.
        val b = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // The MMKV flag outlives the first activity, so this one starts MainActivity straight from
        // setup.
        assertEquals(MainActivity::class.java.name, shadowOf(b).nextStartedActivity.component?.className)
    }

    @Test
    fun launchActivityOfflineDialogIgnoreContinues() {
        consented(null)
        // A null active network makes the device look offline, so accepting shows the network
        // prompt instead of going home.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val a = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOk).performClick()
        val d = ShadowDialog.getLatestDialog()
        assertEquals("请检查设备网络是否可用！", text(d.window!!.decorView, R.id.own_confirm_content))
        // Nothing has started yet; going home waits on the prompt's answer.
        assertNull(shadowOf(a).nextStartedActivity)
        // The left button dismisses the prompt and goes on to MainActivity anyway.
        d.findViewById<TextView>(R.id.own_confirm_left).apply { assertEquals("忽略", text) }.performClick()
        assertFalse(d.isShowing)
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
    }

    @Test
    fun tabsSwitchPagesAndHighlightsAndStartGameFires() {
        val a = home()
        val pager = a.findViewById<ViewPager>(R.id.qvp_main)
        // Each tab click paints exactly one tab label in this colour and the other two in the grey
        // below.
        val on = Color.parseColor("#FA5D2A")
        val off = Color.parseColor("#9e9e9e")
        fun color(id: Int) = a.findViewById<TextView>(id).currentTextColor
        // createdFromResId names the mipmap a drawable was loaded from, so icon swaps are checked
        // by resource id.
        fun icon(id: Int) = shadowOf(a.findViewById<ImageView>(id).drawable).createdFromResId
        // tab_buy maps to page 1 and tab_my to page 2; tab_my's label and icon are tv_car and
        // iv_car.
        a.findViewById<View>(R.id.tab_buy).performClick()
        assertEquals(1, pager.currentItem)
        assertEquals(listOf(off, on, off), listOf(color(R.id.tv_index), color(R.id.tv_buy), color(R.id.tv_car)))
        assertEquals(R.mipmap.icon_buy_select, icon(R.id.iv_buy))
        a.findViewById<View>(R.id.tab_my).performClick()
        assertEquals(2, pager.currentItem)
        assertEquals(listOf(off, off, on), listOf(color(R.id.tv_index), color(R.id.tv_buy), color(R.id.tv_car)))
        assertEquals(R.mipmap.icon_car_select, icon(R.id.iv_car))
        assertEquals(R.mipmap.icon_buy_default, icon(R.id.iv_buy))
        a.findViewById<View>(R.id.tab_index).performClick()
        assertEquals(0, pager.currentItem)
        assertEquals(listOf(on, off, off), listOf(color(R.id.tv_index), color(R.id.tv_buy), color(R.id.tv_car)))

        a.findViewById<View>(R.id.main_start_game).performClick()
        // Only the explicit component is checked, because the intent is recorded and never
        // resolved.
        assertEquals(ComponentName("com.tencent.tmgp.pubgmhd", "com.epicgames.ue4.SplashActivity"), next(a).component)
    }

    @Test
    fun updateOfferShowsDialogWhoseButtonDownloadsTheFile() {
        val a = home()
        // With the server's default reply (change 1), the second index layout stays GONE.
        assertEquals(View.GONE, index(a).findViewById<View>(R.id.index_content_two_layout).visibility)
        val root = updateDialog(a)
        // The offer text is the "content" string of the server's version reply, shown unchanged.
        assertEquals(server.appVersion.getString("content"), (root.getChildAt(1) as TextView).text)
        val status = root.getChildAt(2) as TextView
        (root.getChildAt(3) as Button).performClick()
        // The button downloads the server's /files/app.apk; the status line reads 下载完成 followed by
        // the saved path once the write is done.
        waitFor("download") { status.text.startsWith("下载完成") }
        val file = File(a.externalCacheDir, "app.apk")
        assertEquals("下载完成：" + file.absolutePath, status.text)
        // The saved file must equal the served bytes exactly.
        assertArrayEquals(server.files["/files/app.apk"], file.readBytes())
    }

    @Test
    fun updateRulesNoNewerVersionNoDialogChangeZeroKeepsLayout() {
        // With version "4" no dialog shows at all, while "5" below does.
        server.appVersion.put("version", "4")
        home()
        assertNull(ShadowDialog.getLatestDialog())

        // fluentPut returns the JSON object, so both fields change in one statement. Change 0
        // swaps the layouts: the first becomes GONE and the second VISIBLE.
        server.appVersion.fluentPut("version", "5").put("change", 0)
        // This is built directly because home() would wait on index_content_layout, which change 0
        // never shows.
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        updateDialog(a)
        assertEquals(View.GONE, index(a).findViewById<View>(R.id.index_content_layout).visibility)
        assertEquals(View.VISIBLE, index(a).findViewById<View>(R.id.index_content_two_layout).visibility)
    }

    @Test
    fun backShowsExitDialogWhoseNoFinishes() {
        val a = home()
        // A single ACTION_DOWN of the back key is enough to trigger the exit handling.
        fun back() = a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        back()
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d is BackDialog && d.isShowing)
        // main_dialog_add dismisses the dialog and keeps the activity running.
        d.findViewById<View>(R.id.main_dialog_add).performClick()
        assertFalse(d.isShowing)
        assertFalse(a.isFinishing)
        // A second back within two seconds leaves without a dialog.
        back()
        // No new dialog was shown; the looper clock has not moved, so this back falls inside the
        // window and just finishes.
        assertSame(d, ShadowDialog.getLatestDialog())
        assertTrue(a.isFinishing)

        // A fresh activity restarts the back handling. Here the dialog's main_dialog_close is the
        // choice that exits.
        val b = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        b.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val e = ShadowDialog.getLatestDialog() as BackDialog
        assertFalse(b.isFinishing)
        e.findViewById<View>(R.id.main_dialog_close).performClick()
        assertFalse(e.isShowing)
        assertTrue(b.isFinishing)
    }

    @Test
    fun bannerOpensLoginWithoutTokenAndKocPageWithIt() {
        val a = home(null)
        // The banner's first child is its ViewPager, and that pager's first child is the banner
        // page tapped below.
        val pager = index(a).findViewById<ViewGroup>(R.id.banner).getChildAt(0) as ViewPager
        pager.getChildAt(0).performClick()
        assertEquals(LoginActivity::class.java.name, next(a).component?.className)
        // Login is added after the first tap, which shows the banner checks the token on every
        // click, not once at setup.
        HxCache.token = "test-13800000000"
        server.tokens[HxCache.token] = "13800000000"
        pager.getChildAt(0).performClick()
        val i = next(a)
        assertEquals(CommonWebKofActivity::class.java.name, i.component?.className)
        // The token fills match_token, and from=app is appended.
        assertEquals(Config.H5_ACTIVE_HOST + "/koc/apply?match_token=test-13800000000&from=app", i.getStringExtra("urlVal"))
    }

    @Test
    fun tickerShowsNoticeAndUnlockAnswers() {
        val index = index(home())
        val roll = index.findViewById<ViewGroup>(R.id.auto_roll_layout)
        // The ticker's rows appear only after a reply from the server.
        waitFor("ticker") { roll.childCount > 0 }
        assertEquals(View.VISIBLE, index.findViewById<View>(R.id.rv_msg).visibility)
        val rv = roll.getChildAt(0) as RecyclerView
        layout(rv)
        assertEquals("合理安排游戏时间，注意个人健康", text(rv.getChildAt(0), R.id.tv_content))
        // This notice row hides its price field.
        assertEquals(View.GONE, rv.getChildAt(0).findViewById<View>(R.id.tv_price).visibility)

        // With the unlock field empty, the tap only prompts for input; once it holds text, the
        // same tap toasts 解锁成功.
        index.findViewById<View>(R.id.index_jiesuo_view).performClick()
        assertEquals("请输入解锁内容", ShadowToast.getTextOfLatestToast())
        index.findViewById<EditText>(R.id.index_jiesuo_content_view).setText("abc")
        index.findViewById<View>(R.id.index_jiesuo_view).performClick()
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun switchesFlipAndToastAfterProgressRepairAfterASecond() {
        val index = index(home())
        // A switch tap swaps its image at once and shows a ProgressDialog with no toast yet. After
        // 500 ms of looper time, the dialog is hidden and exactly one toast appears.
        fun flip(id: Int, img: Int, toast: String) {
            val v = index.findViewById<ImageView>(id)
            val shown = ShadowToast.shownToastCount()
            v.performClick()
            assertEquals(img, shadowOf(v.drawable).createdFromResId)
            val p = ShadowDialog.getLatestDialog()
            assertTrue(p is ProgressDialog && p.isShowing)
            assertEquals(shown, ShadowToast.shownToastCount())
            idle(500)
            assertFalse(p.isShowing)
            assertEquals(shown + 1, ShadowToast.shownToastCount())
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // All nine switches start closed, so the first tap on each opens it with 修改成功.
        val ids = listOf(R.id.hz_one, R.id.hz_two, R.id.hz_three, R.id.hz_four, R.id.hz_five, R.id.hz_six,
            R.id.tl_one, R.id.tl_two, R.id.tl_three)
        for (id in ids) flip(id, R.mipmap.open_img, "修改成功")
        // A second tap on hz_two closes it with 恢复成功 and a third reopens it, so each switch keeps
        // its own state.
        flip(R.id.hz_two, R.mipmap.close_img, "恢复成功")
        flip(R.id.hz_two, R.mipmap.open_img, "修改成功")

        // layout_jf toasts 修改成功 while its dialog shows; after one second of looper time, the
        // dialog is gone and a second toast asks for a restart.
        index.findViewById<View>(R.id.layout_jf).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        idle(1000)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("修复成功,请重新启动游戏", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun soundItemOpensSoundScreenWhichPlaysTheTip() {
        val a = home()
        index(a).findViewById<View>(R.id.layout_jj).performClick()
        val i = next(a)
        assertEquals(SoundActivity::class.java.name, i.component?.className)
        // The recorded intent is replayed into a real SoundActivity, since Robolectric only
        // records starts.
        val s = Robolectric.buildActivity(SoundActivity::class.java, i).setup().get()
        s.findViewById<View>(R.id.sound_play_view).performClick()
        // The player keeps its SoundPool in the private field mSoundPool of the SoundPoolUtils
        // singleton. Reflection reaches it so the shadow can report which raw resource played.
        val pool = SoundPoolUtils::class.java.getDeclaredField("mSoundPool").apply { isAccessible = true }
            .get(SoundPoolUtils.getInstance()) as SoundPool
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.notice))
    }

    @Test
    fun galleryShowsPicturesPreviewsAndDownloadsThroughPermissionDialog() {
        val a = home()
        a.findViewById<View>(R.id.tab_buy).performClick()
        val rv = a.mPageList[1].findViewById<RecyclerView>(R.id.recyclerview)
        // The gallery's adapter is set only after the picture list reply arrives.
        waitFor("pictures") { rv.adapter != null }
        layout(rv)
        val holders = (0 until 4).map { rv.findViewHolderForAdapterPosition(it) as MyViewHolder }
        assertEquals(4, rv.adapter!!.itemCount)
        // The titles follow the order of the server's picture list.
        assertEquals(listOf("星空", "峡谷", "战场", "城堡"), holders.map { it.titleView.text.toString() })
        val url = server.pictures[1].getString("url")
        val icon = holders[1].downView.drawable
        // The download icon must be a non-white ColorDrawable, so it stays visible on the white
        // row.
        assertTrue("the download control shows on the white row", icon is ColorDrawable && icon.color != Color.WHITE)

        // Without storage permission, the download tap first shows the app's own explanation
        // dialog. Its confirm button dismisses it and requests write then read storage, in that
        // order.
        holders[1].downView.performClick()
        val d = ShadowDialog.getLatestDialog()
        assertEquals("需要获取您的“存储权限”，是否开启？", text(d.window!!.decorView, R.id.power_dialog_content_view))
        d.findViewById<View>(R.id.power_dialog_sure_view).performClick()
        assertFalse(d.isShowing)
        assertEquals(listOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE), shadowOf(a).lastRequestedPermission.requestedPermissions.toList())
        // Granting both lets the later download tap go through.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)

        // Tapping the row itself opens the photo preview, passing the picture's url as the "photo"
        // extra.
        holders[1].itemView.performClick()
        val i = next(a)
        assertEquals(BGAPhotoPreviewActivity::class.java.name, i.component?.className)
        assertEquals(url, i.getStringExtra("photo"))

        // With permission granted, the same tap downloads. The image lands as the only file in the
        // public Pictures directory.
        holders[1].downView.performClick()
        waitFor("saved") { ShadowToast.getTextOfLatestToast() == "图片已保存到相册" }
        val saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()!!.single()
        // URI.path drops scheme, host and port, leaving the path the server's files map is keyed
        // by.
        assertArrayEquals(server.files[URI(url).path], saved.readBytes())
    }

    @Test
    fun mineTabOpensFeedbackPrivacyAndDouyin() {
        val a = home()
        a.findViewById<View>(R.id.tab_my).performClick()
        val mine = a.mPageList[2]
        mine.findViewById<View>(R.id.mine_center_question_view).performClick()
        assertEquals(QuestionActivity::class.java.name, next(a).component?.className)
        mine.findViewById<View>(R.id.mine_center_private_view).performClick()
        val p = next(a)
        assertEquals(PrivaceActivity::class.java.name, p.component?.className)
        // The privacy page gets H5_HOST plus /agree/privacy as its "url" extra.
        assertEquals(Config.H5_HOST + "/agree/privacy", p.getStringExtra("url"))
        mine.findViewById<View>(R.id.mine_center_douyin_view).performClick()
        val d = next(a)
        // This is an ACTION_VIEW with a custom-scheme profile link, not an explicit activity.
        assertEquals(Intent.ACTION_VIEW, d.action)
        assertEquals("snssdk1128://user/profile/100000000000", d.dataString)
        // with no app for that scheme the tap does nothing
        shadowOf(app).checkActivities(true)
        mine.findViewById<View>(R.id.mine_center_douyin_view).performClick()
        assertFalse(a.isFinishing)
    }
}
