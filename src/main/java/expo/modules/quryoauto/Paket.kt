package expo.modules.quryoauto

/**
 * Arabaya yansıyan paket özeti.
 */
internal data class Paket(
    val kod: String,
    /** "yolda" ise hedef teslim noktasıdır, değilse alış noktası. */
    val durum: String,
    val isletmeAd: String,
    val alisAdres: String,
    val teslimAdres: String,
    val musteriAd: String,
    val alisLat: Double,
    val alisLng: Double,
    val teslimLat: Double,
    val teslimLng: Double,
    /** true -> havuz paketi. */
    val havuzAkis: Boolean = false,
    /** Havuz asama: "atandi"|"gidiyor"|"isletmede"|"yolda". */
    val havuzAsama: String = "atandi",
) {
    /**
     * Branch order matters: havuz stages are checked before durum, so a havuz package with durum
     * "yolda" but stage "atandi" still shows "İşletmeye Gidiyorum". An unknown havuz stage falls
     * through to "Teslim Ettim".
     */
    val sonrakiTusMetni get() = when {
        havuzAkis && havuzAsama == "atandi" -> "İşletmeye Gidiyorum"
        havuzAkis && havuzAsama == "gidiyor" -> "Geldim"
        havuzAkis && havuzAsama == "isletmede" -> "Yola Çıktım"
        !havuzAkis && durum == "yolda" -> "Teslim Ettim"
        havuzAkis -> "Teslim Ettim"
        else -> "Yola Çıktım"
    }

    /** Havuz paketi işletmeye yaklaşma aşamasında mı (atandi/gidiyor). */
    val havuzOnAsama get() = havuzAkis && (havuzAsama == "atandi" || havuzAsama == "gidiyor")

    /**
     * Only the exact value "yolda" selects the delivery point; any other durum targets pickup.
     */
    val hedefLat get() = if (durum == "yolda") teslimLat else alisLat
    val hedefLng get() = if (durum == "yolda") teslimLng else alisLng
    val hedefAdres get() = if (durum == "yolda") teslimAdres else alisAdres
}
