package com.cyvirel.zzyzj

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import androidx.recyclerview.widget.RecyclerView
import com.cyvirel.zzyzj.config.Config
import com.cyvirel.zzyzj.core.BaseApplication
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.HttpUrlFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.cyvirel.zzyzj.utils.NetUtils
import com.tpa.client.tina.Tina
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import server.ShopServer

/** Each test gets a fresh backend stand-in on loopback and a consented, initialised app. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: ShopServer
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = ShopServer.start(0)
        Config.API_HOST = server.url()
        NetUtils.pingAddress = "127.0.0.1"
        loopbackImagesOnly()
    }

    /** Glide fetches from loopback only, so no test contacts the fixed image hosts the code names. */
    private fun loopbackImagesOnly() = Glide.get(app).registry.replace(GlideUrl::class.java, InputStream::class.java,
        object : ModelLoaderFactory<GlideUrl, InputStream> {
            override fun build(f: MultiModelLoaderFactory) = object : ModelLoader<GlideUrl, InputStream> {
                override fun handles(url: GlideUrl) = url.toURL().host == "127.0.0.1"
                override fun buildLoadData(url: GlideUrl, w: Int, h: Int, o: Options) =
                    ModelLoader.LoadData(url, HttpUrlFetcher(url, 2500))
            }

            override fun teardown() {}
        })

    @After
    fun stopServer() = server.stop()

    /** The app after consent, as LaunchTwoActivity leaves it; logged in as the seeded user unless [phone] is null. */
    fun consented(phone: String? = "13800000000") {
        BaseApplication.thirdTwoInit(app)
        HxCache.clear()
        if (phone != null) {
            HxCache.token = "test-$phone"
            server.tokens[HxCache.token] = phone
            HxCache.username = phone
        }
    }

    /** Runs the main looper (its clock too) until [done] holds, the way replies from the stand-in land. */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Runs [act] while the stand-in is out of reach (a loopback port that drops every connection), until the
     * requests it sent have failed and their callbacks have run; then the app reaches the stand-in again.
     */
    fun unreachable(act: () -> Unit) = ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { port ->
        val tries = AtomicInteger()
        thread(isDaemon = true) { runCatching { while (true) port.accept().use { tries.incrementAndGet() } } }
        Config.API_HOST = "http://127.0.0.1:${port.localPort}"
        act()
        waitFor("failed request") { tries.get() > 0 && inFlight() == 0 }
        Config.API_HOST = server.url()
    }

    /** Scrolls [rv] back to its top, lays it out at its size, then smoothly to its last row, as a finger would. */
    fun scrollToEndAgain(rv: RecyclerView) {
        rv.scrollToPosition(0)
        rv.measure(makeMeasureSpec(rv.width, EXACTLY), makeMeasureSpec(rv.height, EXACTLY))
        rv.layout(rv.left, rv.top, rv.right, rv.bottom)
        rv.smoothScrollToPosition(rv.adapter!!.itemCount - 1)
    }

    /** A finger's tap on [v], through its touch handling (a view that isn't clickable takes no click), until what it sent is answered. */
    fun tap(v: View) {
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            MotionEvent.obtain(t, t + 10, action, 1f, 1f, 0).also { v.dispatchTouchEvent(it); it.recycle() }
        shadowOf(Looper.getMainLooper()).idle()
        waitFor("what the tap sent") { inFlight() == 0 }
    }

    private fun inFlight() = Tina.build().client.dispatcher.let { it.runningCallsCount() + it.queuedCallsCount() }
}
