/*
 * Shows one package in a car screen pane with pickup and delivery rows and two actions: advance
 * the stage or open navigation. Pressing the stage button sets gonderiliyor and invalidates so the
 * pane shows only loading, then runs the matching QuryoApi call on Arkaplan's background thread
 * with the session token and courier id. The callback runs on the main thread, clears the flag,
 * and either shows an error toast and redraws, or shows a success toast, calls listeyiYenile and
 * pops this screen. paket is never changed here, so every label and branch uses the stage the
 * screen was opened with.
 */
package expo.modules.quryoauto

import android.content.Intent
import android.net.Uri
import androidx.car.app.CarContext
import androidx.car.app.CarToast
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.Pane
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template

/**
 * Tek paketin aksiyonları: [Paket.sonrakiTusMetni] (aşama ilerlet) ve Navigasyon
 * (hedefe navigasyon intent'i).
 */
@Suppress("DEPRECATION")
internal class PaketDetayScreen(
    ctx: CarContext,
    private val paket: Paket,
    private val listeyiYenile: () -> Unit,
) : Screen(ctx) {

    /**
     * Guards against double submits; while true, the pane shows only loading, its rows and both
     * actions hidden.
     */
    private var gonderiliyor = false

    override fun onGetTemplate(): Template {
        var pane = Pane.Builder()
            .addRow(
                Row.Builder()
                    .setTitle("Alış")
                    .addText(paket.isletmeAd)
                    .addText(paket.alisAdres.ifBlank { "-" })
                    .build()
            )
            .addRow(
                Row.Builder()
                    .setTitle("Teslim")
                    .addText(paket.musteriAd.ifBlank { "-" })
                    .addText(
                        paket.teslimAdres.ifBlank {
                            // A blank delivery address on a havuz package that is not yet at
                            // "yolda" shows a waiting note instead of "-".
                            if (paket.havuzAkis && paket.havuzAsama != "yolda")
                                "Yola çıkınca görünecek"
                            else "-"
                        }
                    )
                    .build()
            )

        if (gonderiliyor) {
            // The library builds no pane that is loading and has rows at once.
            pane = Pane.Builder().setLoading(true)
        } else {
            pane.addAction(
                Action.Builder()
                    .setTitle(paket.sonrakiTusMetni)
                    .setBackgroundColor(CarColor.GREEN)
                    .setOnClickListener { asamaIlerlet() }
                    .build()
            )
            pane.addAction(
                Action.Builder()
                    .setTitle("Navigasyon")
                    .setOnClickListener { navigasyonAc() }
                    .build()
            )
        }

        return PaneTemplate.Builder(pane.build())
            .setTitle(paket.kod)
            .setHeaderAction(Action.BACK)
            .build()
    }

    private fun asamaIlerlet() {
        // Stops a second tap that lands before the redraw hides the actions.
        if (gonderiliyor) return
        gonderiliyor = true
        invalidate()
        val token = Oturum.token(carContext)
        val kuryeId = Oturum.kuryeId(carContext)
        // teslim picks both the non-havuz call and, past the havuz approach, the success message.
        val teslim = paket.durum == "yolda"
        // Branch order decides the call: havuz "atandi" calls havuzGidiyorum, havuz "gidiyor"
        // calls havuzGeldim, havuz "isletmede" calls yolaCik, and anything else calls teslimEt
        // when durum is "yolda", otherwise yolaCik.
        Arkaplan.calistir(
            gorev = {
                if (paket.havuzOnAsama && paket.havuzAsama == "atandi")
                    QuryoApi.havuzGidiyorum(paket.kod, kuryeId, token)
                else if (paket.havuzOnAsama)
                    QuryoApi.havuzGeldim(paket.kod, kuryeId, token)
                else if (paket.havuzAkis && paket.havuzAsama == "isletmede")
                    QuryoApi.yolaCik(paket.kod, token)
                else if (teslim) QuryoApi.teslimEt(paket.kod, token)
                else QuryoApi.yolaCik(paket.kod, token)
            },
            bitince = { _, hata ->
                gonderiliyor = false
                if (hata != null) {
                    CarToast.makeText(
                        carContext,
                        hata.message ?: "İşlem yapılamadı",
                        CarToast.LENGTH_LONG,
                    ).show()
                    // Redraws so the rows and both actions come back after the loading pane.
                    invalidate()
                } else {
                    // For the havuz approach the toast repeats the old button text; for example,
                    // after "atandi" it reads "İşletmeye Gidiyorum".
                    CarToast.makeText(
                        carContext,
                        if (paket.havuzOnAsama) paket.sonrakiTusMetni
                        else if (teslim) "Teslim edildi" else "Yola çıkıldı",
                        CarToast.LENGTH_SHORT,
                    ).show()
                    listeyiYenile()
                    screenManager.pop()
                }
            },
        )
    }

    /** Hedef koordinatlarına navigasyon başlatır; etiket adres, adres yoksa paket kodu. */
    private fun navigasyonAc() {
        val lat = paket.hedefLat
        val lng = paket.hedefLng
        // The coordinate pair 0.0, 0.0 counts as having no location, so no intent is sent.
        if (lat == 0.0 && lng == 0.0) {
            CarToast.makeText(carContext, "Bu paketin konumu yok", CarToast.LENGTH_LONG).show()
            return
        }
        // Encoding keeps spaces or parentheses in the address from breaking the geo query label.
        val etiket = Uri.encode(paket.hedefAdres.ifBlank { paket.kod })
        val uri = Uri.parse("geo:$lat,$lng?q=$lat,$lng($etiket)")
        val intent = Intent(CarContext.ACTION_NAVIGATE, uri)
        // Any exception from startCarApp is caught and turned into a toast instead of a crash.
        runCatching { carContext.startCarApp(intent) }
            .onFailure {
                CarToast.makeText(carContext, "Navigasyon uygulaması yok", CarToast.LENGTH_LONG).show()
            }
    }
}
