/*
 * Walks once through the app and prints what each step shows. It starts with the phone's
 * component, then logs in the data file's first courier and shows the list before and after it
 * loads. Next it opens the first package's detail and taps its first action, then shows the toast
 * and the redrawn screen.
 */
package expo.modules.quryoauto

import androidx.car.app.model.ListTemplate
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The README's start, kept out of the plain test run (its name isn't a test's): plays the hosts'
 * part and prints each template the car shows.
 */
@RunWith(RobolectricTestRunner::class)
class AracOrnegi {
    private val ortam = Ortam()

    @After
    fun kapat() = ortam.kapat()

    private fun yaz(satir: Row) = println("  " + satir.metinler().joinToString(" | "))

    /**
     * Prints the top screen's current template by kind; any other kind is printed through
     * toString.
     */
    private fun goster() = when (val sablon = ortam.sablon()) {
        is MessageTemplate -> println("[${sablon.title}] ${sablon.message}")
        is ListTemplate -> {
            println("[${sablon.title}]" + if (sablon.isLoading) " (yükleniyor)" else "")
            sablon.singleList?.items?.forEach(::yaz)
        }
        is PaneTemplate -> {
            println("[${sablon.title}]")
            sablon.pane.rows.forEach(::yaz)
            // The !! throws if any pane action has no title.
            println("  eylemler: " + sablon.pane.actions.joinToString { it.title!! })
        }
        else -> println(sablon)
    }

    @Test
    fun calistir() {
        println("Telefon: " + launcherIleAc().bilesen())
        val kurye = ortam.veri.getJSONArray("kuryeler").getJSONObject(0)
        ortam.modul("oturumYaz", kurye.getInt("id"), kurye.getString("token"), false)
        ortam.baglan()
        goster()
        // The list loads in the background, so it is shown again only after bekle has run the
        // load's result.
        ortam.bekle()
        goster()
        // as? yields null when a MessageTemplate is showing, for example when the courier has no
        // active packages. The walk then stops there without failing.
        val satir = (ortam.sablon() as? ListTemplate)?.singleList?.items?.firstOrNull() ?: return
        satir.onClickListener!!.onClick()
        goster()
        ortam.pane().actions.first().onClickListener!!.onClick()
        ortam.bekle()
        println("Bildirim: " + ShadowToast.getTextOfLatestToast())
        goster()
    }
}
