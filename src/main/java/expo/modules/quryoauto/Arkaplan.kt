package expo.modules.quryoauto

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * Görevler tek arka plan thread'inde çalışır; sonuç ana thread'e döner (ekran
 * invalidate güvenli olsun diye).
 */
internal object Arkaplan {
    /**
     * One daemon thread runs tasks in submission order and never keeps the process alive.
     */
    private val havuz = Executors.newSingleThreadExecutor { r ->
        Thread(r, "quryo-auto").apply { isDaemon = true }
    }
    private val anaThread = Handler(Looper.getMainLooper())

    fun <T> calistir(gorev: () -> T, bitince: (T?, Exception?) -> Unit) {
        havuz.execute {
            try {
                val sonuc = gorev()
                anaThread.post { bitince(sonuc, null) }
            } catch (e: Exception) {
                anaThread.post { bitince(null, e) }
            }
        }
    }
}
