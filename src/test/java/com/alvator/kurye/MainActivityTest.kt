/*
 * Robolectric tests of the activity that the launcher starts. They check its theme, the component
 * it loads, and what a back press does above and at or below API 30. One test lowers SDK_INT
 * through reflection, so every test resets it afterwards.
 */
package com.alvator.kurye

import android.os.Build
import android.util.TypedValue
import expo.modules.quryoauto.bilesen
import expo.modules.quryoauto.launcherIleAc
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Sets SDK_INT back to 35 after each test. The field is static, so without this a 30 would
     * carry into later tests such as api30UstundeGeriBitirir, which needs a value above 30.
     */
    @After
    fun sdkGeri() = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)

    @Test
    fun acilistaAppThemeVeMainBileseni() {
        val activity = launcherIleAc()
        assertTrue(activity is MainActivity)
        val deger = TypedValue()
        activity.theme.resolveAttribute(android.R.attr.statusBarColor, deger, true)
        // statusBarColor must resolve to opaque white (ARGB 0xFFFFFFFF), and the theme must give
        // the activity no action bar.
        assertEquals(0xFFFFFFFF.toInt(), deger.data)
        assertEquals(null, activity.actionBar)
        assertEquals("main", activity.bilesen())
    }

    @Test
    fun api30veAltindaGeriGoreviArkayaGonderir() {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 30)
        val activity = launcherIleAc()
        activity.onBackPressed()
        assertTrue(shadowOf(activity).isTaskMovedToBack)
        assertFalse(activity.isFinishing)

        // moveTaskToBack(false) returns false when the activity isn't the task's root.
        val kok = launcherIleAc()
        // Once the activity is no longer the task root, the back press must finish it rather than
        // leave it alive in the background.
        shadowOf(kok).setIsTaskRoot(false)
        kok.onBackPressed()
        assertFalse(shadowOf(kok).isTaskMovedToBack)
        assertTrue(kok.isFinishing)
    }

    @Test
    fun api30UstundeGeriBitirir() {
        val activity = launcherIleAc()
        activity.onBackPressed()
        assertFalse(shadowOf(activity).isTaskMovedToBack)
        assertTrue(activity.isFinishing)
    }
}
