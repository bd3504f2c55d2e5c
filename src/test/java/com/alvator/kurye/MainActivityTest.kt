package com.alvator.kurye

import android.os.Build
import android.util.TypedValue
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After
    fun sdkGeri() = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)

    private fun ac(): MainActivity {
        val ctx = RuntimeEnvironment.getApplication()
        val intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val sinif = Class.forName(intent.component!!.className) as Class<MainActivity>
        return Robolectric.buildActivity(sinif, intent).setup().get()
    }

    @Test
    fun acilistaAppThemeVeMainBileseni() {
        val activity = ac()
        val deger = TypedValue()
        activity.theme.resolveAttribute(android.R.attr.statusBarColor, deger, true)
        assertEquals(0xFFFFFFFF.toInt(), deger.data)
        assertEquals(null, activity.actionBar)
        assertEquals("main", (activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView).text)
    }

    @Test
    fun api30veAltindaGeriGoreviArkayaGonderir() {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 30)
        val activity = ac()
        activity.onBackPressed()
        assertTrue(shadowOf(activity).isTaskMovedToBack)
        assertFalse(activity.isFinishing)

        // moveTaskToBack(false) returns false when the activity isn't the task's root.
        val kok = ac()
        shadowOf(kok).setIsTaskRoot(false)
        kok.onBackPressed()
        assertFalse(shadowOf(kok).isTaskMovedToBack)
        assertTrue(kok.isFinishing)
    }

    @Test
    fun api30UstundeGeriBitirir() {
        val activity = ac()
        activity.onBackPressed()
        assertFalse(shadowOf(activity).isTaskMovedToBack)
        assertTrue(activity.isFinishing)
    }
}
