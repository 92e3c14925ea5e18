/*
 * Robolectric tests of the account screens. They drive the screens by tapping and typing, then
 * check toasts, the screens each one starts, and what the inherited server recorded. The helpers
 * cover the common moves: start builds and sets up a screen, send and sendSays tap and wait for
 * the reply, follow builds the next started screen from its intent, and smsForm fills the SMS
 * forms. As the assertions use it, server.tokens maps a login token to a phone, and server.users
 * holds each phone's stored fields.
 */
package com.cyvirel.zzyzj

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.GridView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.cyvirel.zzyzj.activity.*
import com.cyvirel.zzyzj.config.Config
import com.cyvirel.zzyzj.fragment.IndexView
import com.cyvirel.zzyzj.model.WeiXinUserResponse
import com.donkingliang.imageselector.ImageSelectorActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

class AccountTest : AppTest() {
    /**
     * Phone of the account the tests treat as existing, with password 123456.
     */
    private val me = "13800000000"

    /**
     * setup() runs create, start and resume and makes the screen visible, so its views can be
     * clicked straight away.
     */
    private fun <T : Activity> start(c: Class<T>, extras: Intent.() -> Unit = {}): T =
        Robolectric.buildActivity(c, Intent(app, c).apply(extras)).setup().get()

    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Pops the next started intent from the shadow, so each call uses one up; null when none is
     * left.
     */
    private fun Activity.next() = shadowOf(this).nextStartedActivity
    /**
     * Class name of the screen the tap started, or null if it started none.
     */
    private fun Activity.opens(id: Int): String? {
        findViewById<View>(id).performClick()
        return next()?.component?.className
    }

    /** Taps [id] and runs the looper until the reply to what it sent has landed (the view is enabled again or the screen closed). */
    private fun Activity.send(id: Int) {
        val v = findViewById<View>(id)
        v.performClick()
        waitFor("reply after ${resources.getResourceEntryName(id)}") { v.isEnabled || isFinishing }
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun Activity.sendSays(id: Int, text: String) {
        send(id)
        // Compares against the latest toast of the whole test, not only one shown by this tap.
        assertEquals(text, toast())
    }

    /** The screen [this] started, built from the intent it was started with. */
    private fun <T : Activity> Activity.follow(c: Class<T>): T {
        val i = next()
        // Fails unless the next started screen is c.
        assertEquals(c.name, i.component!!.className)
        return Robolectric.buildActivity(c, i).setup().get()
    }

    /** On the password form: accepts the agreement, fills the account and submits. */
    private fun PwdLogindActivity.logIn(phone: String, pwd: String) {
        // The agreement toggle comes first because the form refuses to submit without it, as the
        // first test shows.
        findViewById<View>(R.id.login_privace_select_img).performClick()
        type(R.id.login_phone_num_view, phone)
        type(R.id.login_pws_num_view, pwd)
        send(R.id.submit_login_layout)
    }

    /** Fills phone, the SMS code the stand-in sent and the password into RegisterActivity / ForgetPwdActivity, then submits. */
    private fun smsForm(a: SmsPwdActivity, phone: String, pwd: String, code: String? = null) {
        a.type(R.id.sms_phone_view, phone)
        a.sendSays(R.id.sms_get_code, "验证码已发送")
        // With no explicit code, uses the last code the server recorded for phone; that code
        // exists only after the send-code step above.
        a.type(R.id.sms_code_view, code ?: server.lastCode[phone]!!)
        a.type(R.id.sms_pwd_view, pwd)
        a.send(R.id.sms_submit_view)
    }

    @Test
    fun passwordLoginChecksInOrderAndShowsServerError() {
        consented(null)
        val a = start(PwdLogindActivity::class.java)
        // The checks fire in this order: agreement, empty phone, short phone, empty password. Each
        // field is filled just enough to reach the next check.
        a.sendSays(R.id.submit_login_layout, "请先同意隐私协议")
        a.findViewById<View>(R.id.login_privace_select_img).performClick()
        a.sendSays(R.id.submit_login_layout, "请输入手机号!")
        // Ten digits, one short of eleven.
        a.type(R.id.login_phone_num_view, "1380000000")
        a.sendSays(R.id.submit_login_layout, "手机号不满足11位")
        a.type(R.id.login_phone_num_view, me)
        a.sendSays(R.id.submit_login_layout, "请输入密码!")
        // None of the local checks reached the server, so no token was issued.
        assertTrue(server.tokens.isEmpty())
        a.type(R.id.login_pws_num_view, "wrong")
        a.sendSays(R.id.submit_login_layout, "账号或密码错误")
        assertTrue(server.tokens.isEmpty())
        // A failed login leaves the cached token empty.
        assertEquals("", HxCache.token)
        assertFalse(a.isFinishing)
    }

    @Test
    fun passwordLoginLinksToAgreementsResetAndRegister() {
        consented(null)
        val a = start(PwdLogindActivity::class.java)
        // Each link's intent is built as PrivaceActivity, which must show its own title.
        for ((id, title) in listOf(R.id.login_pwd_user_content_view to "《星动用户协议》", R.id.login_privace_content_view to "《星动隐私协议》")) {
            a.findViewById<View>(id).performClick()
            val page = Robolectric.buildActivity(PrivaceActivity::class.java, a.next()).setup().get()
            assertEquals(title, page.text(R.id.header_center_view))
        }
        assertEquals(ForgetPwdActivity::class.java.name, a.opens(R.id.login_forget_pwd))
        assertEquals(RegisterActivity::class.java.name, a.opens(R.id.login_phone_regist))
    }

    @Test
    fun registerMakesAUserWhoCanLogIn() {
        consented(null)
        val a = start(RegisterActivity::class.java)
        smsForm(a, "13700000000", "abc123")
        // Registration goes straight to MainActivity, with no separate login step.
        assertEquals(MainActivity::class.java.name, a.next().component!!.className)
        // The cached token is one the server issued for the new phone.
        assertEquals("13700000000", server.tokens[HxCache.token])
        assertEquals("abc123", server.users["13700000000"]!!.getString("password"))
    }

    @Test
    fun registerRefusesWrongCodeAndEmptyFields() {
        consented(null)
        val r = start(RegisterActivity::class.java)
        // An empty phone is reported first; once phone and code are filled, the missing password
        // is next.
        r.sendSays(R.id.sms_submit_view, "请输入手机号")
        r.type(R.id.sms_phone_view, "13700000000")
        r.type(R.id.sms_code_view, "1")
        r.sendSays(R.id.sms_submit_view, "请输入密码")
        // A code that differs from the one sent makes the server answer 验证码错误, which is checked
        // after smsForm returns, and the form stays open.
        smsForm(r, "13700000000", "abc123", code = "000000x")
        assertEquals("验证码错误", toast())
        assertFalse(r.isFinishing)
    }

    @Test
    fun forgotPasswordSetsANewOne() {
        consented(null)
        val a = start(ForgetPwdActivity::class.java)
        smsForm(a, me, "654321")
        // The reset leads to a success screen whose button opens the password login and finishes
        // that screen.
        val done = Robolectric.buildActivity(PwdSuccessActivity::class.java, a.next()).setup().get()
        assertEquals(PwdLogindActivity::class.java.name, done.opens(R.id.pws_rest_submit_view))
        assertTrue(done.isFinishing)
        assertEquals("654321", server.users[me]!!.getString("password"))
    }

    @Test
    fun weChatBindNeedsTheSmsCode() {
        consented(null)
        // The sex 女 given here is stored by the server as 2, as the last assertion checks.
        val wx = WeiXinUserResponse().apply { nickname = "微信用户"; openid = "wx-1"; sex = "女" }
        val a = start(WxBindActivity::class.java) { putExtra("model", wx) }
        assertEquals("微信用户", a.text(R.id.wx_bind_name_view))
        val phone = "13700000001"
        a.type(R.id.login_phone_num_code_view_layout, phone)
        a.send(R.id.login_phone_get_code)
        val getCode = a.findViewById<TextView>(R.id.login_phone_get_code)
        tap(getCode)
        assertEquals("no second code while the countdown runs", 1, server.codes.size)
        // Moves the main looper 62 seconds ahead, past the countdown, so the button reads 获取验证码
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62))
        assertEquals("获取验证码", getCode.text.toString())
        tap(getCode)
        waitFor("second code") { server.codes.size == 2 && getCode.isEnabled }
        val code = server.lastCode[phone]!!
        // Picks a code that differs from the one sent: 000001 if the sent code is 000000, and
        // 000000 otherwise.
        a.type(R.id.login_phone_code_view, if (code == "000000") "000001" else "000000")
        a.send(R.id.submit_wx_bind_login_view)
        // A wrong code starts no screen.
        assertNull(a.next())
        a.type(R.id.login_phone_code_view, code)
        a.send(R.id.submit_wx_bind_login_view)
        assertEquals(phone, server.tokens[HxCache.token])
        assertEquals(MainActivity::class.java.name, a.next().component!!.className)
        val u = server.users[phone]!!
        // Binding stores the openid, the nickname from the profile, and sex as 2.
        assertEquals(listOf("wx-1", "微信用户", 2), listOf(u["wxOpenId"], u["userNickName"], u["sex"]))
    }

    @Test
    fun profileSavesNicknameAndPickedSex() {
        consented()
        HxCache.userNickName = "星玩家"
        val a = start(PersonInfoActivity::class.java)
        // On this screen the view with id set_update_pwd opens the sex picker; confirming it
        // without scrolling chooses 女.
        a.findViewById<View>(R.id.set_update_pwd).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.own_picker_confirm).performClick()
        assertEquals("女", a.text(R.id.set_sex_view))
        a.findViewById<View>(R.id.set_person_info).performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.person_update_nick_layout).visibility)
        // Spaces alone count as an empty nickname.
        a.type(R.id.person_name_eidit, "  ")
        a.findViewById<View>(R.id.person_info_submit_view).performClick()
        assertEquals("请输入昵称!", toast())
        a.type(R.id.person_name_eidit, "新昵称")
        a.findViewById<View>(R.id.person_info_submit_view).performClick()
        // The screen finishes once the save reply has landed.
        waitFor("saved") { a.isFinishing }
        val u = server.users[me]!!
        assertEquals(listOf("新昵称", 2), listOf(u["userNickName"], u["sex"]))
        // The cache follows the save: the new nickname, and the sex label 女 for the stored 2.
        assertEquals(listOf("新昵称", "女"), listOf(HxCache.userNickName, HxCache.sex))
    }

    @Test
    fun avatarPickedInTheSelectorIsUploaded() {
        consented()
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        // A 4x4 PNG is written to Pictures so the selector's grid has exactly one image to pick.
        val bytes = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        File(dir, "me.png").writeBytes(bytes)
        val a = start(PersonInfoActivity::class.java)
        a.findViewById<View>(R.id.person_edit_line).performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(ImageSelectorActivity::class.java.name, pick.intent.component!!.className)
        val selector = Robolectric.buildActivity(ImageSelectorActivity::class.java, pick.intent).setup().get()
        val grid = selector.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as GridView
        // Picks the first image in the grid.
        grid.performItemClick(null, 0, 0)
        // Passes the selector's result back to the profile screen by hand, because the test has to
        // deliver it itself.
        shadowOf(a).receiveResult(pick.intent, shadowOf(selector).resultCode, shadowOf(selector).resultIntent)
        // The cached avatar becomes the server url plus an /upload/ path, and the stored file must
        // equal the PNG bytes.
        waitFor("upload") { HxCache.headImg.startsWith(server.url() + "/upload/") }
        assertArrayEquals(bytes, server.files[HxCache.headImg.removePrefix(server.url())])
    }

    @Test
    fun settingsLogOutAndOpenProfileAndPassword() {
        consented()
        val a = start(MineSetActivity::class.java)
        assertEquals(PersonInfoActivity::class.java.name, a.opens(R.id.set_person_info))
        assertEquals(UpdatePwdActivity::class.java.name, a.opens(R.id.set_update_pwd))
        // Logout is checked right after the tap: token cleared, toast shown, screen finishing.
        a.findViewById<View>(R.id.logout_submit_view).performClick()
        assertEquals("", HxCache.token)
        assertEquals("退出成功", toast())
        assertTrue(a.isFinishing)
    }

    @Test
    fun changePasswordChecksTheOldOne() {
        consented()
        val a = start(UpdatePwdActivity::class.java)
        a.type(R.id.update_old_pwd_view, "000000")
        a.type(R.id.update_new_pwd_view, "654321")
        // A wrong old password leaves the stored one, 123456, unchanged.
        a.sendSays(R.id.update_submit_view, "原密码错误")
        assertEquals("123456", server.users[me]!!.getString("password"))
        a.type(R.id.update_old_pwd_view, "123456")
        a.send(R.id.update_submit_view)
        // Success opens the same PwdSuccessActivity that the reset flow uses.
        assertEquals(PwdSuccessActivity::class.java.name, a.next().component!!.className)
        assertEquals("654321", server.users[me]!!.getString("password"))
    }

    @Test
    fun helpAndCustomerPagesLoadAndLinkOut() {
        consented()
        val help = start(MineHelpActivity::class.java)
        // Both pages load a fixed path on the H5 host with from=app.
        assertEquals(Config.H5_HOST + "/user/help?from=app", shadowOf(help.findViewById<WebView>(R.id.webview_help)).lastLoadedUrl)
        assertEquals(PersonInfoActivity::class.java.name, help.opens(R.id.set_person_info))
        val customer = start(CustomerActivity::class.java)
        assertEquals(Config.H5_HOST + "/user/service?from=app", shadowOf(customer.findViewById<WebView>(R.id.webview_customer)).lastLoadedUrl)
        assertEquals(PersonInfoActivity::class.java.name, customer.opens(R.id.set_person_info))
        customer.findViewById<View>(R.id.customer_sign).performClick()
        val dial = customer.next()
        // ACTION_DIAL only fills the dialer and places no call.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:000-00000000", dial.dataString)
    }

    @Test
    fun feedbackNeedsContentAndReachesTheServer() {
        consented()
        val a = start(QuestionActivity::class.java)
        // Empty content is refused locally, and nothing reaches the server.
        a.sendSays(R.id.add_save_path, "请输入反馈内容!")
        assertTrue(server.feedback.isEmpty())
        a.type(R.id.advise_content_view, "按钮点不动")
        a.type(R.id.advise_phone_view, "qq 123")
        a.sendSays(R.id.add_save_path, "提交成功")
        val f = server.feedback.single()
        // The server receives the logged-in phone, the contact text and the content.
        assertEquals(listOf(me, "qq 123", "按钮点不动"), listOf(f["phone"], f["contact"], f["content"]))
    }

    @Test
    fun loginPromptsLeadToThePasswordFormAndLogIn() {
        consented(null)
        val home = start(MainActivity::class.java)
        // The first banner page of the home screen's first tab; tapping it while logged out leads
        // to LoginActivity and from there to the password form.
        val banner = (home.mPageList[0] as IndexView).findViewById<ViewGroup>(R.id.banner).getChildAt(0) as ViewPager
        banner.getChildAt(0).performClick()
        val form = home.follow(LoginActivity::class.java).follow(PwdLogindActivity::class.java)
        form.logIn(me, "123456")
        assertEquals(me, server.tokens[HxCache.token])
        assertEquals(MainActivity::class.java.name, form.next().component!!.className)
        // The login form closes itself after starting MainActivity.
        assertTrue(form.isFinishing)

        // A web page's toLogin asks for fromType 1: after login the quiz page opens with the new token.
        val web = start(CommonWebActivity::class.java) { putExtra("urlVal", Config.H5_ACTIVE_HOST + "/quiz/index?match_token=no&from=app") }
        // Calls the page's login entry directly instead of going through JavaScript.
        web.toLogin()
        val again = web.follow(LoginActivity::class.java).follow(PwdLogindActivity::class.java)
        again.logIn(me, "123456")
        val quiz = again.next()
        assertEquals(CommonWebActivity::class.java.name, quiz.component!!.className)
        // Only the match_token value changes; the path and from=app stay as they were.
        assertEquals(Config.H5_ACTIVE_HOST + "/quiz/index?match_token=${HxCache.token}&from=app", quiz.getStringExtra("urlVal"))
    }
}
