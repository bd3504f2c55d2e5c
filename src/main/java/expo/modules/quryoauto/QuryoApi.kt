/*
 * Sends blocking HTTP requests to a configurable base URL and turns the responses into Paket lists
 * or ApiHata exceptions. Each public call gets a configured connection from baglanti and checks
 * for a 2xx status. It reads the body through govde when needed and disconnects in a finally
 * block. aktifPaketler is a GET that parses a JSON array. The havuz and status calls are bodyless
 * POSTs with the package code as a URL-encoded query parameter, and they signal success simply by
 * not throwing.
 */
package expo.modules.quryoauto

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

/**
 * Sunucu iletişimi (HttpURLConnection). Çağrılar çağıran thread'de çalışır —
 * IO'yu her zaman Arkaplan.calistir arkasından yap.
 */
internal object QuryoApi {
    /**
     * Because this is a getter, the base is read from the system property on every call and falls
     * back to the default when the property is unset.
     */
    private val TABAN get() = System.getProperty("quryo.api.taban", "https://api.example/kurye")
    private const val ZAMAN_ASIMI = 12_000
    private const val ETIKET = "QuryoAuto"

    /**
     * Only configures the request. The network exchange starts when responseCode or a stream is
     * first read. Both timeouts are 12 seconds, given in milliseconds.
     */
    private fun baglanti(url: String, metot: String, token: String): HttpURLConnection {
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = metot
        c.connectTimeout = ZAMAN_ASIMI
        c.readTimeout = ZAMAN_ASIMI
        c.setRequestProperty("Authorization", "Bearer $token")
        c.setRequestProperty("Accept", "application/json")
        return c
    }

    private fun govde(c: HttpURLConnection): String {
        // Non-2xx responses are read from errorStream, which may be null and then yields an empty
        // string.
        val akim = if (c.responseCode in 200..299) c.inputStream else c.errorStream
        return akim?.bufferedReader()?.use { it.readText() } ?: ""
    }

    /**
     * `aktif_siparisler` dizisini Paket listesine çevirir; kodu boş olan
     * kayıtlar atlanır.
     */
    fun aktifPaketler(kuryeId: Int, token: String, havuzKuryesi: Boolean): List<Paket> {
        val c = baglanti("$TABAN/surucu/$kuryeId/data", "GET", token)
        try {
            // The body is read before the status check. On failure it is dropped, because the
            // thrown message carries only the status code.
            val govde = govde(c)
            if (c.responseCode !in 200..299) throw ApiHata(c.responseCode, "veri alınamadı (${c.responseCode})")
            // A body that is not JSON makes JSONObject throw. A missing or non-array
            // aktif_siparisler gives an empty list instead of an error.
            val siparisler = JSONObject(govde).optJSONArray("aktif_siparisler") ?: return emptyList()
            val liste = mutableListOf<Paket>()
            for (i in 0 until siparisler.length()) {
                // Entries that are not objects are skipped, as are those whose kod is empty or
                // blank, so the result can be shorter than the array.
                val s = siparisler.optJSONObject(i) ?: continue
                val kod = s.optString("kod").takeIf { it.isNotBlank() } ?: continue
                // Missing coordinates become 0.0 and a missing durum becomes "atandi".
                // havuzAkis is true only when havuz_akis is exactly 1.
                liste.add(
                    Paket(
                        kod = kod,
                        durum = s.optString("durum", "atandi"),
                        isletmeAd = s.optString("isletme_ad").ifBlank { "İşletme" },
                        alisAdres = s.optString("alis_adres"),
                        teslimAdres = s.optString("teslim_adres"),
                        musteriAd = s.optString("musteri_ad"),
                        alisLat = s.optDouble("alis_lat", 0.0),
                        alisLng = s.optDouble("alis_lng", 0.0),
                        teslimLat = s.optDouble("teslim_lat", 0.0),
                        teslimLng = s.optDouble("teslim_lng", 0.0),
                        havuzAkis = s.optInt("havuz_akis", 0) == 1,
                        havuzAsama = s.optString("havuz_asama", "atandi").ifBlank { "atandi" },
                    )
                )
            }
            return liste
        } finally {
            // Disconnect runs after success, after ApiHata and after JSON parse failures alike.
            c.disconnect()
        }
    }

    /** Havuz paketinde işletmeye gidildiğini bildirir. */
    fun havuzGidiyorum(kod: String, kuryeId: Int, token: String) =
        havuzAsamaGonder("isletmeye-gidiyorum", kod, kuryeId, token)

    /** Havuz paketinde işletmeye varıldığını bildirir. */
    fun havuzGeldim(kod: String, kuryeId: Int, token: String) =
        havuzAsamaGonder("geldim", kod, kuryeId, token)

    /**
     * Ortak havuz yazımı: hata olursa sunucunun `detail` mesajı, yoksa
     * kodlu genel bir mesaj verilir.
     */
    private fun havuzAsamaGonder(eylem: String, kod: String, kuryeId: Int, token: String) {
        // URLEncoder form-encodes the code, so spaces become "+". kurye_id is an Int and needs no
        // encoding.
        val url = "$TABAN/havuz/$eylem?kod=${URLEncoder.encode(kod, "UTF-8")}&kurye_id=$kuryeId"
        val c = baglanti(url, "POST", token)
        try {
            val govde = govde(c)
            if (c.responseCode !in 200..299) {
                // runCatching covers error bodies that are not JSON. A 500 with an HTML body
                // yields "İşlem yapılamadı (500)", and so does a JSON body whose detail is missing
                // or blank.
                val mesaj = runCatching { JSONObject(govde).optString("detail") }
                    .getOrNull()
                    ?.takeIf { it.isNotBlank() }
                    ?: "İşlem yapılamadı (${c.responseCode})"
                throw ApiHata(c.responseCode, mesaj)
            }
        } finally {
            c.disconnect()
        }
    }

    /**
     * yolaCik and teslimEt share durumGonder and differ only in the path segment.
     */
    fun yolaCik(kod: String, token: String) = durumGonder("yolda", kod, token)

    fun teslimEt(kod: String, token: String) = durumGonder("teslim", kod, token)

    private fun durumGonder(eylem: String, kod: String, token: String) {
        val url = "$TABAN/demo/$eylem?kod=${URLEncoder.encode(kod, "UTF-8")}"
        val c = baglanti(url, "POST", token)
        try {
            // The POST carries no body. The request is sent when responseCode is first read on the
            // next line.
            c.doOutput = false
            if (c.responseCode !in 200..299) {
                // The body is read only for the warning log. On success it is never read.
                val govde = govde(c)
                Log.w(ETIKET, "$eylem başarısız: ${c.responseCode} $govde")
                // A 409 maps to a fixed message, and any other failure reports its code. For
                // example, a 403 becomes "İşlem reddedildi (403)".
                throw ApiHata(
                    c.responseCode,
                    if (c.responseCode == 409) "Sıra atlanamaz" else "İşlem reddedildi (${c.responseCode})"
                )
            }
        } finally {
            c.disconnect()
        }
    }
}
