/*
 * Registers a module named QuryoAuto whose two JS functions pass the courier id, token and havuz
 * flag to Oturum.yaz or call Oturum.sil. The context is read anew on each call and throws when
 * there is no React context.
 */
package expo.modules.quryoauto

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

/** Telefondaki JS'in giriş ve çıkışını Oturum'a yazar; araba ekranları oradan okur. */
class QuryoAutoModule : Module() {
    private val context get() = requireNotNull(appContext.reactContext)

    override fun definition() = ModuleDefinition {
        Name("QuryoAuto")
        Function("oturumYaz") { kuryeId: Int, token: String, havuzKuryesi: Boolean ->
            Oturum.yaz(context, kuryeId, token, havuzKuryesi)
        }
        Function("oturumSil") { Oturum.sil(context) }
    }
}
