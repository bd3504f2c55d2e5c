package expo.modules.quryoauto

/** Sunucudan dönen hata; [kodu] hata kodunu taşır. */
internal class ApiHata(val kodu: Int, mesaj: String) : Exception(mesaj)
