/*
 * Checks the video list, the web containers, and the picture and static pages, each started by
 * start() with an optional string extra. WebViews are read through their shadows: lastLoadedUrl
 * for what was loaded, and the "android" bridge for script calls, which js() invokes by reflection
 * after checking for @JavascriptInterface. back() taps a page's back control and requires the
 * activity to finish. fetched() looks up a path in the server's files map, which image tests wait
 * on.
 */
package com.cyvirel.zzyzj

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import com.cyvirel.zzyzj.activity.*
import com.cyvirel.zzyzj.config.Config
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

class MediaWebTest : AppTest() {

    /**
     * Whenever key is non-null the extra is put, even with a null url, so CommonTwoWebActivity
     * gets "urlVal" present but null.
     */
    private fun <T : Activity> start(cls: Class<T>, key: String? = null, url: String? = null): T =
        Robolectric.buildActivity(cls, Intent(app, cls).apply { if (key != null) putExtra(key, url) }).setup().get()

    private fun web(a: Activity, id: Int = R.id.mine_web_view) = shadowOf(a.findViewById<WebView>(id))

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun back(a: Activity, id: Int = R.id.qmui_topbar_item_left_back) {
        val arrow = a.findViewById<View>(id)
        // QMUI's back arrow is drawn white unless its skin tints it; the bar is white.
        if (arrow is QMUIAlphaImageButton) assertNotEquals("back arrow shows", Color.WHITE, arrow.imageTintList?.defaultColor ?: Color.WHITE)
        arrow.performClick()
        assertTrue("${a.javaClass.simpleName} back finishes", a.isFinishing)
    }

    /** Calls [name] on the "android" bridge as the page's script would: only @JavascriptInterface methods are reachable. */
    private fun js(a: Activity, name: String) {
        val bridge = web(a).getJavascriptInterface("android")
        // getMethod finds only public methods with no parameters, so every bridge call checked
        // here takes no arguments.
        val m = bridge.javaClass.getMethod(name)
        assertTrue("$name is exposed to the page", m.isAnnotationPresent(JavascriptInterface::class.java))
        m.invoke(bridge)
    }

    /**
     * The files map is read while holding the server object's monitor.
     */
    private fun fetched(path: String) = synchronized(server) { server.files.containsKey(path) }

    @Test
    fun videoListShowsCoversAndNamesAndARowOpensThePlayPage() {
        // The video list needs no login.
        consented(null)
        val list = start(VideoListActivity::class.java)
        assertEquals("视频", list.findViewById<QMUITopBar>(R.id.topbar).title.toString())
        val rv = list.findViewById<RecyclerView>(R.id.recyclerview)
        // The adapter is attached once the media reply arrives.
        waitFor("media") { rv.adapter != null }
        // Laying the list out makes it bind rows, so row 1 has a holder.
        rv.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(2000, EXACTLY))
        rv.layout(0, 0, 480, 2000)
        assertEquals(2, rv.adapter!!.itemCount)
        // Row 1 is the second media item, whose title, cover v2 and video v2 are checked below.
        val row = rv.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("新手教学", row.findViewById<TextView>(R.id.video_item_title_view).text.toString())
        waitFor("covers from the stand-in") { fetched("/img/v1.png") && fetched("/img/v2.png") }
        val cover = row.findViewById<ImageView>(R.id.video_item_img_view)
        // The fetched cover fills the view's width, so matching widths means the cover has
        // replaced the placeholder.
        waitFor("cover shown") { cover.drawable?.intrinsicWidth == cover.width } // the placeholder is smaller

        row.performClick()
        val play = shadowOf(list).nextStartedActivity
        assertEquals(CommonWebPlayActivity::class.java.name, play.component!!.className)
        // The play page's src parameter carries the URL-encoded video address, with from=app after
        // it.
        val video = URLEncoder.encode(server.url() + "/files/v2.mp4", "UTF-8")
        assertEquals(Config.H5_ACTIVE_HOST + "/video?src=$video&from=app", play.getStringExtra("urlVal"))
        back(list)
    }

    @Test
    fun videoListShowsTheEmptyViewWhenThereIsNoMediaOrTheRequestFails() {
        consented(null)
        server.media.clear()
        // Two routes to the empty view: an empty media list from the server, then a request to
        // port 1 on loopback, which fails.
        for (host in listOf(server.url(), "http://127.0.0.1:1")) {
            Config.API_HOST = host
            val list = start(VideoListActivity::class.java)
            waitFor("empty view from $host") { list.findViewById<View>(R.id.emptyview).visibility == View.VISIBLE }
            assertEquals(View.GONE, list.findViewById<View>(R.id.recyclerview).visibility)
        }
    }

    @Test
    fun webContainersLoadTheirUrlGoBackAndAnswerTheBridge() {
        val quiz = Config.H5_ACTIVE_HOST + "/quiz/index?match_token=no&from=app"
        val video = Config.H5_ACTIVE_HOST + "/video?src=v&from=app"
        // container, the "urlVal" its caller passes (none for CommonTwoWeb), its title
        for ((cls, url, title) in listOf(
            Triple(CommonWebActivity::class.java, quiz, "赛事"),
            Triple(CommonWebKofActivity::class.java, Config.H5_ACTIVE_HOST + "/koc/apply?match_token=t&from=app", "招募规则"),
            Triple(CommonWebTaskActivity::class.java, Config.H5_ACTIVE_HOST + "/task?from=app", "任务中心"),
            Triple(CommonWebPlayActivity::class.java, video, "视频"),
            Triple(CommonVideoListThreeActivity::class.java, video, "视频"),
            Triple(CommonTwoWebActivity::class.java, null, "赛事"))) {
            // Each check ends or leaves the page, so each of the three checks gets its own fresh
            // activity.
            val page = start(cls, "urlVal", url)
            // When urlVal is null, the container loads H5_ACTIVE_HOST itself.
            assertEquals(url ?: Config.H5_ACTIVE_HOST, web(page).lastLoadedUrl)
            assertEquals(title, text(page, R.id.headerCenterTv))
            back(page, R.id.headerImg)

            val left = start(cls, "urlVal", url)
            // The page's goBack call finishes the activity.
            js(left, "goBack")
            assertTrue(left.isFinishing)

            val login = start(cls, "urlVal", url)
            // toLogin opens LoginActivity with fromType 1 and finishes the container.
            js(login, "toLogin")
            val next = shadowOf(login).nextStartedActivity
            assertEquals(LoginActivity::class.java.name, next.component!!.className)
            assertEquals(1, next.getIntExtra("fromType", 0))
            assertTrue(login.isFinishing)
        }

        // VideoListTwoActivity uses its own title bar ids instead of the header ids above.
        val two = start(VideoListTwoActivity::class.java, "urlVal", video)
        assertEquals(video, web(two).lastLoadedUrl)
        assertEquals("视频", text(two, R.id.title_center_view))
        val bar = two.findViewById<View>(R.id.commone_web_title_layout)
        val under = two.findViewById<View>(R.id.headerImg).parent as View
        // Matching top and bottom mean the header bar sits exactly beneath the page's own title
        // bar.
        assertEquals("one title bar: the header bar lies under it", listOf(under.top, under.bottom), listOf(bar.top, bar.bottom))
        back(two, R.id.title_left_view)
    }

    @Test
    fun commonWebTitleFollowsTheUrlAndItsLinksOpenInPlaceOrInTheVideoApp() {
        for ((url, title) in listOf(Config.H5_ACTIVE_HOST + "/lottery?from=app" to "抽奖")) {
            val page = start(CommonWebActivity::class.java, "urlVal", url)
            assertEquals(title, text(page, R.id.headerCenterTv))
            // For the lottery URL the right header button stays hidden; for the quiz URL below it
            // shows.
            assertEquals(View.GONE, page.findViewById<View>(R.id.headerRightTv).visibility)
        }
        val page = start(CommonWebActivity::class.java, "urlVal", Config.H5_ACTIVE_HOST + "/quiz/index?from=app")
        val right = page.findViewById<View>(R.id.headerRightTv)
        assertEquals(View.VISIBLE, right.visibility)
        // The right header button opens CommonTwoWebActivity.
        right.performClick()
        assertEquals(CommonTwoWebActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)

        val webView = page.findViewById<WebView>(R.id.mine_web_view)
        val client = web(page).webViewClient
        // Links on the active host load in the same WebView; the override returns true and the
        // page stays open.
        assertTrue(client.shouldOverrideUrlLoading(webView, Config.H5_ACTIVE_HOST + "/quiz/2"))
        assertEquals(Config.H5_ACTIVE_HOST + "/quiz/2", web(page).lastLoadedUrl)
        assertFalse(page.isFinishing)
        // This outside video link becomes an ACTION_VIEW intent, and the page finishes.
        client.shouldOverrideUrlLoading(webView, "https://m.miguvideo.com/p/1")
        val videoApp = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, videoApp.action)
        assertEquals("https://m.miguvideo.com/p/1", videoApp.dataString)
        assertTrue(page.isFinishing)
    }

    @Test
    fun agreementAndPlainWebPages() {
        // Each agreement path gets its own header title. The person-info and password rows stay
        // hidden on all three.
        for ((path, title) in listOf("/agree/privacy" to "《星动隐私协议》", "/agree/user" to "《星动用户协议》", "/agree/register" to "《星动注册协议》")) {
            val page = start(PrivaceActivity::class.java, "url", Config.H5_HOST + path)
            assertEquals(Config.H5_HOST + path, web(page, R.id.webview_help).lastLoadedUrl)
            assertEquals(title, text(page, R.id.header_center_view))
            assertFalse(page.findViewById<View>(R.id.set_person_info).isShown || page.findViewById<View>(R.id.set_update_pwd).isShown)
            back(page, R.id.header_left_img)
        }

        // Without a "url" extra, WebActivity finishes during setup.
        assertTrue(start(WebActivity::class.java).isFinishing)
        val url = Config.BASE_URL_H5 + "/about"
        val page = start(WebActivity::class.java, "url", url)
        val webView = page.findViewById<WebView>(R.id.mWebView)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // Mixed content is never allowed in this WebView.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
        // The client returns false, so the WebView follows web links itself.
        assertFalse("the WebView follows a web link", shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, Config.BASE_URL_H5 + "/help"))
        // The page title reported by the chrome client becomes the top bar's title.
        shadowOf(webView).webChromeClient.onReceivedTitle(webView, "关于我们")
        assertEquals("关于我们", page.findViewById<QMUITopBar>(R.id.topbar).title.toString())
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }

    @Test
    fun pictureViewerAndVoucherPreviews() {
        val viewer = start(ViewImgActivity::class.java, "url", server.url() + "/img\\pic.png")
        // The url passed to the viewer has a backslash before pic.png, yet the server records the
        // fetch as /img/pic.png.
        waitFor("picture") { fetched("/img/pic.png") && viewer.findViewById<ImageView>(R.id.photo_view).drawable != null }
        back(viewer, R.id.iv_back)

        val show = start(ShowImgActivity::class.java)
        val ids = listOf(R.id.show_img_one, R.id.show_img_two, R.id.show_img_three, R.id.show_img_four, R.id.show_img_five)
        // Each of the five thumbnails opens a preview of a fixed voucher image named after its
        // position.
        for ((id, name) in ids.zip(listOf("one", "two", "three", "four", "five"))) {
            show.findViewById<View>(id).performClick()
            val preview = shadowOf(show).nextStartedActivity
            assertEquals(BGAPhotoPreviewActivity::class.java.name, preview.component!!.className)
            assertEquals("https://vouchers.example/imgs/voucher_$name.jpeg", preview.getStringExtra("photo"))
        }
        back(show)
    }

    @Test
    fun staticPagesShowTheirTitlesAndBackFinishes() {
        val agreement = start(UserXieYiActivity::class.java)
        assertEquals("用户服务协议", text(agreement, R.id.header_title))
        back(agreement, R.id.header_go_back_img)

        val empty = start(EmptyActivity::class.java)
        assertEquals("单机游戏", empty.findViewById<QMUITopBar>(R.id.topbar).title.toString())
        back(empty)

        // PrivateActivity stays open after setup.
        assertFalse(start(PrivateActivity::class.java).isFinishing)
    }
}
