/*
 * Checks that the module's JS functions open and close the session Oturum reports, and that
 * binding the car service first shows the package list with a login prompt.
 */
package expo.modules.quryoauto

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AracBaslangicTest {
    private val ortam = Ortam()

    @After
    fun kapat() = ortam.kapat()

    @Test
    fun telefondakiGirisVeCikisOturumaYazilir() {
        val ctx = RuntimeEnvironment.getApplication()
        ortam.modul("oturumYaz", 7, TOKEN, true)
        assertTrue(Oturum.acikMi(ctx))
        assertEquals(listOf(7, TOKEN, true), listOf(Oturum.kuryeId(ctx), Oturum.token(ctx), Oturum.havuzKuryesi(ctx)))
        ortam.modul("oturumSil")
        assertFalse(Oturum.acikMi(ctx))
        // After oturumSil, writing a 15-character token with havuz false leaves the session
        // closed. TOKEN, which is accepted, has 23 characters.
        ortam.modul("oturumYaz", 7, "x".repeat(15), false)
        assertFalse(Oturum.acikMi(ctx))
    }

    @Test
    fun baglanincaIlkEkranPaketListesi() {
        assertTrue(ortam.baglan().top is PaketListesiScreen)
        assertEquals("Telefonda ALVATOR'e giriş yapın.", ortam.mesaj())
    }
}
