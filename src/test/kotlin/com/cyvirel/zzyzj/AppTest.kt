package com.cyvirel.zzyzj

import android.app.Application
import android.os.Looper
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
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.InputStream
import java.time.Duration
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
}
