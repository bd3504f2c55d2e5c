/*
 * Shows the signed-in user's active packages as a car list screen and refreshes them every 10
 * seconds while the screen is started. onStart sets acik and begins the dongu loop, and onStop
 * clears the Handler queue to end it. Each yenile fetch runs through Arkaplan.calistir and stores
 * either the packages or an error text, then calls invalidate. onGetTemplate reads that shared
 * state in a fixed order: session, first load, error, empty list, and finally the rows.
 */
package expo.modules.quryoauto

import android.os.Handler
import android.os.Looper
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.constraints.ConstraintManager
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Aktif paketler listesi. Satıra dokununca PaketDetayScreen açılır.
 *
 * Liste, aracın izin verdiği içerik sınırına göre kısaltılır.
 */
class PaketListesiScreen(ctx: CarContext) : Screen(ctx), DefaultLifecycleObserver {

    /**
     * Holds the last successfully fetched packages; a failed refresh leaves it unchanged.
     */
    private var paketler: List<Paket> = emptyList()
    /**
     * Error text from the latest refresh. While it is non-null the screen shows it instead of the
     * list, and a successful refresh sets it back to null.
     */
    private var hata: String? = null
    /**
     * Stays false until the first refresh answers or finds no session, so the loading template
     * appears only before the first result.
     */
    private var ilkYuklemeBitti = false
    private var acik = false
    private val zamanlayici = Handler(Looper.getMainLooper())

    private companion object {
        // Ekran açıkken otomatik yenileme aralığı.
        const val YENILEME_MS: Long = 10_000
    }

    init {
        lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        acik = true
        dongu()
    }

    override fun onStop(owner: LifecycleOwner) {
        acik = false
        // Clearing every queued callback ends the loop that onStart began, including the pending
        // delayed dongu call.
        zamanlayici.removeCallbacksAndMessages(null)
    }

    private fun dongu() {
        if (!acik) return
        yenile()
        // Each pass refreshes at once and then schedules the next pass 10 seconds later, for as
        // long as acik stays true.
        zamanlayici.postDelayed({ dongu() }, YENILEME_MS)
    }

    /**
     * Otomatik veya manuel (detay ekranı dönüşü) yenileme. Yükleme sürerken
     * eski liste yerinde kalır.
     */
    fun yenile() {
        // With no session no request is made. Marking the first load as done lets onGetTemplate
        // skip the loading state and show the login message.
        if (!Oturum.acikMi(carContext)) {
            ilkYuklemeBitti = true
            invalidate()
            return
        }
        Arkaplan.calistir(
            { QuryoApi.aktifPaketler(Oturum.kuryeId(carContext), Oturum.token(carContext), false) },
            { liste, err ->
                ilkYuklemeBitti = true
                if (err != null) {
                    // An error without a message falls back to "Bağlantı yok".
                    hata = err.message ?: "Bağlantı yok"
                } else {
                    // A null result counts as an empty list, which renders the no-packages
                    // message.
                    paketler = liste ?: emptyList()
                    hata = null
                }
                invalidate()
            },
        )
    }

    override fun onGetTemplate(): Template {
        if (!Oturum.acikMi(carContext)) {
            return mesaj("Telefonda ALVATOR'e giriş yapın.")
        }
        if (!ilkYuklemeBitti) {
            return ListTemplate.Builder()
                .setTitle("ALVATOR")
                .setHeaderAction(Action.APP_ICON)
                .setLoading(true)
                .build()
        }
        hata?.let { return mesaj(it) }
        if (paketler.isEmpty()) return mesaj("Aktif paketiniz yok.")

        // Aracın liste sınırı; okunamazsa 6.
        val limit = runCatching {
            // If getting the car service or its limit throws, runCatching falls back to 6 rows.
            carContext.getCarService(ConstraintManager::class.java)
                .getContentLimit(ConstraintManager.CONTENT_LIMIT_TYPE_LIST)
        }.getOrDefault(6)
        val liste = ItemList.Builder()
        // Only the first limit packages get rows, while the title counts all of them. With 9
        // packages and a limit of 6, six rows appear under "Aktif Paketler (9)".
        paketler.take(limit).forEach { p ->
            liste.addItem(
                Row.Builder()
                    .setTitle(p.isletmeAd)
                    .addText(p.hedefAdres.ifBlank { p.kod })
                    .addText(
                        if (p.durum == "yolda") "Teslimata gidiyor"
                        else "Alışa gidiyor"
                    )
                    .setOnClickListener {
                        // The detail screen receives yenile so it can refresh this list when it
                        // finishes.
                        screenManager.push(PaketDetayScreen(carContext, p, ::yenile))
                    }
                    .setBrowsable(true)
                    .build()
            )
        }
        return ListTemplate.Builder()
            .setTitle("Aktif Paketler (${paketler.size})")
            .setHeaderAction(Action.APP_ICON)
            .setSingleList(liste.build())
            .build()
    }

    private fun mesaj(metin: String): Template =
        MessageTemplate.Builder(metin)
            .setTitle("ALVATOR")
            .setHeaderAction(Action.APP_ICON)
            .build()
}
