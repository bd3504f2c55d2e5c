package expo.modules.quryoauto

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.car.app.CarAppService
import androidx.car.app.ScreenManager
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.modules.Module
import java.io.File
import kuryeapi.KuryeApiSunucusu
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

const val TOKEN = "demo-token-7-0123456789"

/** Starts the activity that the manifest gives the launcher, as the launcher does. */
fun launcherIleAc(): Activity {
    val ctx = RuntimeEnvironment.getApplication()
    val intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val sinif = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(sinif, intent).setup().get()
}

/** A row as the car shows it: its title, then its texts. */
fun Row.metinler() = listOf(title) + texts

/** What the React view shows: the name of the component it loaded. */
fun Activity.bilesen() = (findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView).text.toString()

/**
 * The hosts' part for tests and the example: the courier API stand-in on a data file, the phone's
 * JS calling the module, and Android Auto binding the car app service.
 */
internal class Ortam(val veri: JSONObject = JSONObject(File(System.getProperty("kurye.veri", "stubs/kuryeapi/veri.json")).readText())) {
    val sunucu = KuryeApiSunucusu(veri).also { System.setProperty("quryo.api.taban", it.adres) }
    lateinit var ekranlar: ScreenManager

    /** Calls a function of the module that expo-module.config.json registers, as the JS does. */
    fun modul(fonksiyon: String, vararg argumanlar: Any?) = fonksiyonlar.getValue(fonksiyon)(argumanlar.toList())

    private val fonksiyonlar by lazy {
        val sinif = JSONObject(File("expo-module.config.json").readText())
            .getJSONObject("android").getJSONArray("modules").getString(0)
        val modul = Class.forName(sinif).getDeclaredConstructor().newInstance() as Module
        modul.appContext = AppContext(RuntimeEnvironment.getApplication())
        modul.definition().functions
    }

    /** Binds the service that the manifest declares for Android Auto, as the host does. */
    fun baglan(): ScreenManager {
        val intent = Intent("androidx.car.app.CarAppService")
        val bilgi = RuntimeEnvironment.getApplication().packageManager.queryIntentServices(intent, 0).single()
        @Suppress("UNCHECKED_CAST")
        val sinif = Class.forName(bilgi.serviceInfo.name) as Class<CarAppService>
        val servis = Robolectric.buildService(sinif, intent).create().bind().get()
        ekranlar = servis.currentSession!!.carContext.getCarService(ScreenManager::class.java)
        return ekranlar
    }

    fun sablon() = ekranlar.top.onGetTemplate()
    fun liste() = sablon() as ListTemplate
    fun mesaj() = (sablon() as MessageTemplate).message
    fun pane() = (sablon() as PaneTemplate).pane

    fun satiraDokun(isletme: String) = liste().singleList!!.items.first { it.title == isletme }.onClickListener!!.onClick()

    /** Waits for the background tasks and runs their results; a result may start one more. */
    fun bekle() = repeat(2) {
        var bitti = false
        Arkaplan.calistir({}, { _, _ -> bitti = true })
        val son = System.currentTimeMillis() + 10_000
        while (!bitti) {
            check(System.currentTimeMillis() < son) { "arka plan bitmedi" }
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun kapat() = sunucu.durdur()
}
