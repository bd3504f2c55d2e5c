package expo.modules.quryoauto

import android.content.Context
import android.content.SharedPreferences

/**
 * Oturum verisi (kurye_id, token, havuz bayrağı); sürüş ekranları buradan okur.
 */
internal object Oturum {
    private const val DOSYA = "quryo_auto_oturum"
    private const val K_ID = "kurye_id"
    private const val K_TOKEN = "token"
    private const val K_HAVUZ = "havuz_kuryesi"

    private fun sp(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(DOSYA, Context.MODE_PRIVATE)

    /**
     * apply() writes to disk asynchronously, but reads in this process see the new values
     * immediately.
     */
    fun yaz(ctx: Context, kuryeId: Int, token: String, havuzKuryesi: Boolean) {
        sp(ctx).edit()
            .putInt(K_ID, kuryeId)
            .putString(K_TOKEN, token)
            .putBoolean(K_HAVUZ, havuzKuryesi)
            .apply()
    }

    /**
     * clear() removes every key, so each getter falls back to its default.
     */
    fun sil(ctx: Context) = sp(ctx).edit().clear().apply()

    /**
     * 0 means no stored id, which acikMi treats as signed out.
     */
    fun kuryeId(ctx: Context) = sp(ctx).getInt(K_ID, 0)

    fun token(ctx: Context) = sp(ctx).getString(K_TOKEN, "") ?: ""

    fun havuzKuryesi(ctx: Context) = sp(ctx).getBoolean(K_HAVUZ, false)

    /** Geçerli kurye id'si ve en az 16 karakterlik token varsa oturum açık sayılır. */
    fun acikMi(ctx: Context) = kuryeId(ctx) > 0 && token(ctx).length >= 16
}
