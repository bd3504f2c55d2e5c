/*
 * Tests the active package list screen. It covers the loading state, the rows and title built from
 * the courier data, the car's list limit, and the empty and refused responses. It also checks
 * refreshing while the screen is started and how QuryoApi.aktifPaketler parses raw package JSON.
 * baska replaces the shared Ortam with one built on inline data.
 */
package expo.modules.quryoauto

import android.os.Looper
import androidx.car.app.constraints.ConstraintManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaketListesiTest {
    private var ortam = Ortam()

    @After
    fun kapat() = ortam.kapat()

    private fun satirlar() = ortam.liste().singleList!!.items.map { it.metinler() }

    private fun baska(veri: String) {
        // Stops the old server first. The new Ortam points quryo.api.taban at its own server's
        // address.
        ortam.kapat()
        ortam = Ortam(JSONObject(veri))
    }

    @Test
    fun aktifPaketlerListelenir() {
        ortam.modul("oturumYaz", 7, TOKEN, false)
        // Holds the background thread so that the first load can't end before the spinner is seen.
        val tut = CountDownLatch(1)
        Arkaplan.calistir({ tut.await(10, TimeUnit.SECONDS) }, { _, _ -> })
        ortam.baglan()
        // The load queued behind the held task can't have finished yet, so the template must still
        // be in its loading state.
        assertTrue(ortam.liste().isLoading)
        tut.countDown()
        ortam.bekle()
        assertEquals("Aktif Paketler (4)", ortam.liste().title)
        // Each row reads business name, address and stage text, and the title counts all 4
        // packages.
        assertEquals(listOf("Lezzet Pide", "Atatürk Cad. 12", "Alışa gidiyor"), satirlar()[0])
        assertEquals(listOf("Köşe Büfe", "Lale Sok. 8", "Teslimata gidiyor"), satirlar()[1])
    }

    @Test
    fun aracinListeSiniriSatirlariKeser() {
        ortam.modul("oturumYaz", 7, TOKEN, false)
        ortam.baglan().top.carContext.getCarService(ConstraintManager::class.java).listLimit = 2
        ortam.bekle()
        assertEquals("Aktif Paketler (4)", ortam.liste().title)
        // With a host limit of 2, only 2 rows are built, while the title still counts all 4
        // packages.
        assertEquals(2, satirlar().size)
    }

    @Test
    fun paketYoksaVeSunucuReddederseMesaj() {
        baska("""{"kuryeler":[{"id":3,"token":"$TOKEN","paketler":[]}]}""")
        ortam.modul("oturumYaz", 3, TOKEN, false)
        ortam.baglan()
        ortam.bekle()
        assertEquals("Aktif paketiniz yok.", ortam.mesaj())

        // Rewriting the session with another token makes the server answer 401. After yenile, the
        // screen shows this as its message.
        ortam.modul("oturumYaz", 3, "baska-token-0123456789", false)
        (ortam.ekranlar.top as PaketListesiScreen).yenile()
        ortam.bekle()
        assertEquals("veri alınamadı (401)", ortam.mesaj())
    }

    @Test
    fun ekranAcikkenYenilenirDurunca() {
        ortam.modul("oturumYaz", 7, TOKEN, false)
        ortam.baglan()
        ortam.bekle()
        QuryoApi.yolaCik("P-1001", TOKEN)
        // Advances the main looper's clock by 10 seconds, enough for the started list to refresh
        // and pick up P-1001's new stage.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS)
        ortam.bekle()
        assertEquals("Teslimata gidiyor", satirlar()[0][2])

        // The detail screen covers the list, which stops it.
        ortam.satiraDokun("Lezzet Pide")
        // Records the request count before 30 seconds of looper time pass. An unchanged count
        // shows that the stopped list made no calls.
        val istekler = ortam.sunucu.istekSayisi.get()
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS)
        ortam.bekle()
        assertEquals(istekler, ortam.sunucu.istekSayisi.get())
    }

    @Test
    fun aktifPaketlerCozumlenir() {
        baska(
            """{"kuryeler":[{"id":3,"token":"$TOKEN","paketler":[5, {"kod":" "}, {"kod":"A","havuz_akis":2},
            {"kod":"B","havuz_akis":1,"havuz_asama":"","durum":"yolda","isletme_ad":"Büfe","teslim_lat":41.5}]}]}"""
        )
        // The data holds a bare number, an object with a blank kod and two partial objects. Only A
        // and B come out.
        val paketler = QuryoApi.aktifPaketler(3, TOKEN, false)
        assertEquals(listOf("A", "B"), paketler.map { it.kod })
        // Missing fields fall back to durum atandi, business İşletme, empty strings, zero
        // coordinates and havuzAsama atandi. havuz_akis 2 gives false.
        assertEquals(Paket("A", "atandi", "İşletme", "", "", "", 0.0, 0.0, 0.0, 0.0, false, "atandi"), paketler[0])
        // havuz_akis 1 gives true, and an empty havuz_asama falls back to atandi.
        assertEquals(listOf(true, "atandi", "yolda", "Büfe", 41.5), paketler[1].run { listOf(havuzAkis, havuzAsama, durum, isletmeAd, teslimLat) })
    }
}
