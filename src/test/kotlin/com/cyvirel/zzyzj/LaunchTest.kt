/*
 * Tests LaunchTwoActivity's consent dialog on an app where consented() was never called, so the
 * dialog appears on start. The choice is kept through UserSPHelper under "protocaltype": 1 after
 * accepting, the default 0 otherwise. A stored 1 makes a later start skip the dialog. Either way,
 * MainActivity is started only after the main looper runs, which waitFor drives.
 */
package com.cyvirel.zzyzj

import android.widget.TextView
import com.cyvirel.zzyzj.activity.LaunchTwoActivity
import com.cyvirel.zzyzj.activity.MainActivity
import com.cyvirel.zzyzj.utils.UserSPHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LaunchTest : AppTest() {

    @Test
    fun firstStartAsksConsentAndAcceptingOpensHome() {
        val activity = Robolectric.buildActivity(LaunchTwoActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.own_agreement_content).text.contains("隐私政策"))
        dialog.findViewById<TextView>(R.id.own_agreement_sure).performClick()
        assertEquals(1, UserSPHelper.get(activity, "protocaltype", 0))
        waitFor("home") { shadowOf(activity).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun decliningConsentFinishesAndASecondStartGoesHomeWithoutTheDialog() {
        val declined = Robolectric.buildActivity(LaunchTwoActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.own_agreement_close).performClick()
        assertTrue(declined.isFinishing)
        assertEquals(0, UserSPHelper.get(declined, "protocaltype", 0))
        assertNull(shadowOf(declined).nextStartedActivity)

        // Writes the accepted value directly, as an earlier acceptance would; the latest dialog is
        // taken first so assertSame can show no new one opened.
        UserSPHelper.setParam(app, "protocaltype", 1)
        val dialog = ShadowDialog.getLatestDialog()
        val again = Robolectric.buildActivity(LaunchTwoActivity::class.java).setup().get()
        assertSame(dialog, ShadowDialog.getLatestDialog())
        // Home is not started during setup; it follows only once looper time passes.
        assertNull(shadowOf(again).nextStartedActivity)
        waitFor("home") { shadowOf(again).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        assertTrue(again.isFinishing)
    }
}
