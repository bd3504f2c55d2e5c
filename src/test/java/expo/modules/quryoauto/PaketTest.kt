/*
 * Unit tests of two derived values of Paket: the label of the next-stage button and the navigation
 * target. They use a package with fixed addresses and coordinates 1.0 to 4.0.
 */
package expo.modules.quryoauto

import org.junit.Assert.assertEquals
import org.junit.Test

class PaketTest {
    private fun paket(durum: String, havuzAkis: Boolean = false, havuzAsama: String = "atandi") =
        Paket("K1", durum, "İşletme", "Alış adresi", "Teslim adresi", "Müşteri", 1.0, 2.0, 3.0, 4.0, havuzAkis, havuzAsama)

    @Test
    fun sonrakiTusMetniHerAsamada() {
        // Havuz stages come before durum: a havuz package at "atandi" with durum "yolda" still goes to the business.
        assertEquals("İşletmeye Gidiyorum", paket("yolda", true, "atandi").sonrakiTusMetni)
        assertEquals("Geldim", paket("atandi", true, "gidiyor").sonrakiTusMetni)
        assertEquals("Yola Çıktım", paket("atandi", true, "isletmede").sonrakiTusMetni)
        assertEquals("Teslim Ettim", paket("atandi", true, "yolda").sonrakiTusMetni)
        // Without havuz, durum alone decides: yolda gives Teslim Ettim, and atandi gives Yola
        // Çıktım.
        assertEquals("Teslim Ettim", paket("yolda").sonrakiTusMetni)
        assertEquals("Yola Çıktım", paket("atandi").sonrakiTusMetni)
    }

    @Test
    fun hedefYoldaIseTeslimDegilseAlisNoktasi() {
        val yolda = paket("yolda")
        assertEquals(listOf("Teslim adresi", 3.0, 4.0), listOf(yolda.hedefAdres, yolda.hedefLat, yolda.hedefLng))
        // Durum is compared case-sensitively, so Yolda doesn't count as yolda and the target stays
        // at pickup.
        val alis = paket("Yolda")
        assertEquals(listOf("Alış adresi", 1.0, 2.0), listOf(alis.hedefAdres, alis.hedefLat, alis.hedefLng))
    }
}
