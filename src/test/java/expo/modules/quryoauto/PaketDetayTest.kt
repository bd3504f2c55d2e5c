/*
 * Tests the package detail screen against the courier data. The cases are opening it from a row,
 * the stage buttons that advance a package, server refusals, and the Navigasyon action. Before
 * each test, courier 7's session is written, the car service is bound and the first load is
 * awaited. After a tap, ilerlet and eylem wait in bekle, so the background call and its redraw
 * finish before anything is asserted.
 */
package expo.modules.quryoauto

import android.content.ComponentName
import android.content.IntentFilter
import androidx.car.app.CarContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PaketDetayTest {
    private val ortam = Ortam()

    @Before
    fun ac() {
        ortam.modul("oturumYaz", 7, TOKEN, false)
        ortam.baglan()
        ortam.bekle()
    }

    @After
    fun kapat() = ortam.kapat()

    private fun eylemler() = ortam.pane().actions.map { it.title }

    /**
     * Unlike ilerlet, it asserts nothing, so it also serves for taps that fail or leave the detail
     * open.
     */
    private fun eylem(baslik: String) {
        ortam.pane().actions.first { it.title == baslik }.onClickListener!!.onClick()
        ortam.bekle()
    }

    /**
     * Taps the package's row, checks the detail's next-stage button, taps it, and redraws while
     * it is sent.
     */
    private fun ilerlet(isletme: String, tus: String) {
        ortam.satiraDokun(isletme)
        // Before the tap, the pane offers exactly the next stage's button followed by Navigasyon.
        assertEquals(listOf(tus, "Navigasyon"), eylemler())
        ortam.pane().actions.first { it.title == tus }.onClickListener!!.onClick()
        // Right after the tap, while the call is still running, the pane has no actions at all.
        assertEquals(emptyList<String>(), eylemler())
        ortam.bekle()
        // A stage the server accepts leads back to the list screen.
        assertTrue(ortam.ekranlar.top is PaketListesiScreen)
    }

    @Test
    fun satiraDokununcaDetayAcilir() {
        ortam.satiraDokun("Köşe Büfe")
        assertTrue(ortam.ekranlar.top is PaketDetayScreen)
        assertEquals(
            listOf(listOf("Alış", "Köşe Büfe", "İnönü Cad. 40"), listOf("Teslim", "Mehmet K.", "Lale Sok. 8")),
            ortam.pane().rows.map { it.metinler() },
        )
    }

    @Test
    fun paketYolaCikarVeTeslimEdilir() {
        ilerlet("Lezzet Pide", "Yola Çıktım")
        assertEquals("Yola çıkıldı", ShadowToast.getTextOfLatestToast())
        // The first row's second text is its stage line. After Yola Çıktım it reads Teslimata
        // gidiyor.
        assertEquals("Teslimata gidiyor", ortam.liste().singleList!!.items[0].texts[1])
        ilerlet("Lezzet Pide", "Teslim Ettim")
        assertEquals("Teslim edildi", ShadowToast.getTextOfLatestToast())
        // Once Lezzet Pide is delivered, the title counts 3 active packages.
        assertEquals("Aktif Paketler (3)", ortam.liste().title)
    }

    @Test
    fun havuzPaketiAsamalariSirayla() {
        // A havuz package passes İşletmeye Gidiyorum, Geldim and Yola Çıktım, in that order,
        // before Teslim Ettim is offered.
        ilerlet("Deniz Döner", "İşletmeye Gidiyorum")
        ilerlet("Deniz Döner", "Geldim")
        ilerlet("Deniz Döner", "Yola Çıktım")
        ortam.satiraDokun("Deniz Döner")
        assertEquals(listOf("Teslim Ettim", "Navigasyon"), eylemler())
    }

    @Test
    fun sunucuReddederseEkranKalir() {
        ortam.satiraDokun("Lezzet Pide")
        // Moves P-1001 on through QuryoApi while the detail is open, so the detail's Yola Çıktım
        // is now out of step and the server refuses it.
        QuryoApi.yolaCik("P-1001", TOKEN)
        eylem("Yola Çıktım")
        assertEquals("Sıra atlanamaz", ShadowToast.getTextOfLatestToast())
        assertTrue(ortam.ekranlar.top is PaketDetayScreen)
        // After a refusal, the detail stays on top and gets its buttons back.
        assertEquals(listOf("Yola Çıktım", "Navigasyon"), eylemler())

        ortam.ekranlar.pop()
        ortam.satiraDokun("Deniz Döner")
        QuryoApi.havuzGidiyorum("H-2001", 7, TOKEN)
        eylem("İşletmeye Gidiyorum")
        // The toast carries the server's reason with the package's current durum and aşama.
        assertEquals("Paket bu adıma hazır değil (durum atandi, aşama gidiyor)", ShadowToast.getTextOfLatestToast())
        assertTrue(ortam.ekranlar.top is PaketDetayScreen)
    }

    @Test
    fun navigasyon() {
        ortam.satiraDokun("Köşe Büfe")
        eylem("Navigasyon")
        assertEquals("Navigasyon uygulaması yok", ShadowToast.getTextOfLatestToast())

        val uygulama = RuntimeEnvironment.getApplication()
        // Adds an activity in another package that takes ACTION_NAVIGATE with geo data, so that
        // startCarApp finds an activity to resolve the intent.
        val harita = ComponentName("harita.uygulamasi", "harita.uygulamasi.Navigasyon")
        shadowOf(uygulama.packageManager).run {
            addActivityIfNotPresent(harita)
            addIntentFilterForActivity(harita, IntentFilter(CarContext.ACTION_NAVIGATE).apply { addDataScheme("geo") })
        }
        eylem("Navigasyon")
        val intent = shadowOf(uygulama).nextStartedActivity
        assertEquals(CarContext.ACTION_NAVIGATE, intent.action)
        // The geo URI gives Köşe Büfe's delivery point (41.03, 28.96) twice, and its label is the
        // address with spaces encoded as %20.
        assertEquals("geo:41.03,28.96?q=41.03,28.96(Lale%20Sok.%208)", intent.dataString)

        // Popping the detail returns to the list, so that another row can be tapped.
        ortam.ekranlar.pop()
        ortam.satiraDokun("Mahalle Fırını")
        eylem("Navigasyon")
        // For Mahalle Fırını's package, the screen reports a missing location instead of
        // navigating.
        assertEquals("Bu paketin konumu yok", ShadowToast.getTextOfLatestToast())
    }
}
