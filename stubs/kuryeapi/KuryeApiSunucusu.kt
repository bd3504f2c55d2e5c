// Stand-in for the courier API server that QuryoApi talks to, which can't be had here: the JDK's
// HttpServer on 127.0.0.1 holds couriers (id, token) and their active packages from a JSON data
// file (veri.json beside this file) and answers by the rules the app's calls imply. The system
// property quryo.api.taban points the app at it.
package kuryeapi

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

class KuryeApiSunucusu(veri: JSONObject, port: Int = 0) {
    private val kuryeler = veri.getJSONArray("kuryeler")

    /** Gelen istek sayısı. */
    val istekSayisi = AtomicInteger()

    // With no executor set, every exchange runs on the server's one thread, in turn.
    private val sunucu = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/") { cevapla(it) }
        start()
    }

    /** quryo.api.taban için değer. */
    val adres = "http://127.0.0.1:${sunucu.address.port}"

    fun durdur() = sunucu.stop(0)

    private fun cevapla(ex: HttpExchange) {
        istekSayisi.incrementAndGet()
        val sorgu = ex.requestURI.rawQuery.orEmpty().split("&").associate {
            it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
        val kurye = (0 until kuryeler.length()).map { kuryeler.getJSONObject(it) }
            .firstOrNull { ex.requestHeaders.getFirst("Authorization") == "Bearer " + it.getString("token") }
        val yol = ex.requestURI.path
        val (kod, govde) = when {
            kurye == null -> 401 to hata("Geçersiz token")
            ex.requestMethod == "GET" && yol.startsWith("/surucu/") ->
                if (yol == "/surucu/${kurye.getInt("id")}/data")
                    200 to JSONObject().put("aktif_siparisler", kurye.getJSONArray("paketler"))
                else 401 to hata("Başka kuryenin verisi")
            yol.startsWith("/havuz/") && sorgu["kurye_id"] != kurye.getInt("id").toString() ->
                401 to hata("Başka kuryenin paketi")
            ex.requestMethod == "POST" -> islem(kurye, yol, sorgu["kod"])
            else -> 404 to hata("Bulunamadı")
        }
        val bayt = govde.toString().toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(kod, bayt.size.toLong())
        ex.responseBody.use { it.write(bayt) }
    }

    /** Paketin durumunu sıradaki adıma geçirir; sırası gelmemiş bir adım 409 alır. */
    private fun islem(kurye: JSONObject, yol: String, paketKodu: String?): Pair<Int, JSONObject> {
        val paketler = kurye.getJSONArray("paketler")
        val i = (0 until paketler.length()).firstOrNull { paketler.getJSONObject(it).optString("kod") == paketKodu }
            ?: return 404 to hata("Paket bulunamadı")
        val p = paketler.getJSONObject(i)
        val havuz = p.optInt("havuz_akis") == 1
        val asama = p.optString("havuz_asama", "atandi")
        val durum = p.optString("durum", "atandi")
        // Each step: whether the package is at the stage before it, and what it changes.
        val (olur, gec) = when (yol) {
            "/havuz/isletmeye-gidiyorum" -> (havuz && asama == "atandi") to { p.put("havuz_asama", "gidiyor") }
            "/havuz/geldim" -> (havuz && asama == "gidiyor") to { p.put("havuz_asama", "isletmede") }
            "/demo/yolda" -> (if (havuz) asama == "isletmede" else durum != "yolda") to {
                p.put("durum", "yolda").apply { if (havuz) put("havuz_asama", "yolda") }
            }
            "/demo/teslim" -> (durum == "yolda") to { paketler.remove(i) }
            else -> return 404 to hata("Bulunamadı")
        }
        if (!olur) return 409 to hata("Paket bu adıma hazır değil (durum $durum, aşama $asama)")
        gec()
        return 200 to JSONObject().put("ok", true)
    }

    private fun hata(detay: String) = JSONObject().put("detail", detay)
}
