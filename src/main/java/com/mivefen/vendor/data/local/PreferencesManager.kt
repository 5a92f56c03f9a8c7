/*
 * Keeps the vendor session, device identity, server address, language, ticket branding texts and
 * betting defaults in one SharedPreferences file. saveAuthData writes the whole login result in
 * one edit. updateTokens and updateBalance later overwrite parts of it, and clearSession removes
 * the session keys. Each write uses apply(), so it shows in memory at once and reaches disk
 * asynchronously. Getters return a fixed default when a key was never written.
 */
package com.mivefen.vendor.data.local

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

class PreferencesManager(context: Context) {
    /**
     * MODE_PRIVATE limits the file to this app's user ID. Every method below reads and writes this
     * one instance.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences("roe_vendor_secure_prefs", Context.MODE_PRIVATE)

    companion object {
        private const val KEY_ACCESS_TOKEN = "access_token"
        private const val KEY_REFRESH_TOKEN = "refresh_token"
        private const val KEY_VENDOR_CODE = "vendor_code"
        private const val KEY_VENDOR_NAME = "vendor_name"
        private const val KEY_VENDOR_ID = "vendor_id"
        private const val KEY_CURRENT_BALANCE = "current_balance"
        private const val KEY_DEVICE_UUID = "device_uuid"
        private const val KEY_SERVER_URL = "server_url"
    }

    fun saveAuthData(
        token: String,
        refreshToken: String,
        vendorId: String,
        vendorCode: String,
        fullName: String,
        balance: Double
    ) {
        // One editor holds all six values, so one apply() stores the login result together. The
        // balance is kept as a Float. For example, 1234567.89 is stored as 1234567.875 and
        // getBalance returns that.
        prefs.edit()
            .putString(KEY_ACCESS_TOKEN, token)
            .putString(KEY_REFRESH_TOKEN, refreshToken)
            .putString(KEY_VENDOR_ID, vendorId)
            .putString(KEY_VENDOR_CODE, vendorCode)
            .putString(KEY_VENDOR_NAME, fullName)
            .putFloat(KEY_CURRENT_BALANCE, balance.toFloat())
            .apply()
    }

    fun getAccessToken(): String? = prefs.getString(KEY_ACCESS_TOKEN, null)
    /**
     * The JvmName keeps this getter from clashing on the JVM with getAccessToken(). Java callers
     * can then call accessToken() as well.
     */
    val accessToken: String? @JvmName("accessToken") get() = getAccessToken()
    fun getRefreshToken(): String? = prefs.getString(KEY_REFRESH_TOKEN, null)

    fun updateTokens(accessToken: String, refreshToken: String) {
        prefs.edit()
            .putString(KEY_ACCESS_TOKEN, accessToken)
            .putString(KEY_REFRESH_TOKEN, refreshToken)
            .apply()
    }

    /**
     * These return an empty string when nothing is stored. For the id and name, that includes
     * after clearSession.
     */
    fun getVendorCode(): String = prefs.getString(KEY_VENDOR_CODE, "") ?: ""
    fun getVendorName(): String = prefs.getString(KEY_VENDOR_NAME, "") ?: ""
    fun getVendorId(): String = prefs.getString(KEY_VENDOR_ID, "") ?: ""
    /**
     * Returns 0.0 both when no balance was saved and after clearSession.
     */
    fun getBalance(): Double = prefs.getFloat(KEY_CURRENT_BALANCE, 0f).toDouble()

    fun updateBalance(newBalance: Double) {
        prefs.edit().putFloat(KEY_CURRENT_BALANCE, newBalance.toFloat()).apply()
    }

    /**
     * The vendor code, device UUID, server URL, language, branding and bet settings are not
     * removed here. They outlast a logout.
     */
    fun clearSession() {
        prefs.edit()
            .remove(KEY_ACCESS_TOKEN)
            .remove(KEY_REFRESH_TOKEN)
            .remove(KEY_VENDOR_ID)
            .remove(KEY_VENDOR_NAME)
            .remove(KEY_CURRENT_BALANCE)
            .apply()
    }

    /**
     * Generates a value on the first call and stores it. Later calls return that stored value. It
     * takes the first 12 characters of the uppercased UUID, which include its first hyphen, so the
     * result looks like "POS-1A2B3C4D-5E6".
     */
    fun getOrCreateDeviceUuid(): String {
        var uuid = prefs.getString(KEY_DEVICE_UUID, null)
        if (uuid == null) {
            uuid = "POS-" + UUID.randomUUID().toString().uppercase().take(12)
            prefs.edit().putString(KEY_DEVICE_UUID, uuid).apply()
        }
        return uuid
    }

    /**
     * SocketManager.connect trims the trailing slash before appending "/realtime". An empty saved
     * URL (the settings reset) means the default one.
     */
    fun getServerUrl(): String = prefs.getString(KEY_SERVER_URL, null)?.ifEmpty { null } ?: "https://vendor-api.example/"
    fun setServerUrl(url: String) { prefs.edit().putString(KEY_SERVER_URL, url).apply() }

    // ── Gestion de la Langue (Multilingue / Internationalisation) ─────────
    fun getLanguage(): String = prefs.getString("app_language", "ht") ?: "ht"
    /**
     * getLanguage returns "ht" until this has been called.
     */
    fun setLanguage(langCode: String) {
        prefs.edit().putString("app_language", langCode).apply()
    }

    // ── Identité visuelle de la Loterie ──────────
    fun saveLotteryInfo(
        companyName: String,
        companySlogan: String,
        phone: String,
        bankRef: String,
        headerNote: String,
        footerNote: String,
        providerInfo: String,
        mariageGratuitNote: String,
        logoUrl: String = ""
    ) {
        // All nine branding keys are written in one edit. If the caller leaves out logoUrl, an
        // empty string overwrites any stored logo URL.
        prefs.edit()
            .putString("lottery_name", companyName)
            .putString("lottery_slogan", companySlogan)
            .putString("lottery_phone", phone)
            .putString("lottery_bank_ref", bankRef)
            .putString("lottery_header_note", headerNote)
            .putString("lottery_footer_note", footerNote)
            .putString("lottery_provider", providerInfo)
            .putString("lottery_mariage_gratis", mariageGratuitNote)
            .putString("lottery_logo_url", logoUrl)
            .apply()
    }

    /**
     * The built-in texts are returned only when a key was never saved. An empty string saved by
     * saveLotteryInfo is returned as it is, unlike the fallback in getServerUrl.
     */
    fun getLotteryName(): String = prefs.getString("lottery_name", "ROE BOLET") ?: "ROE BOLET"
    fun getLotterySlogan(): String = prefs.getString("lottery_slogan", "Juétwèt") ?: "Juétwèt"
    fun getLotteryPhone(): String = prefs.getString("lottery_phone", "55501234") ?: "55501234"
    fun getLotteryBankRef(): String = prefs.getString("lottery_bank_ref", "bank 6") ?: "bank 6"
    fun getLotteryHeaderNote(): String = prefs.getString("lottery_header_note", "*** ORIGINAL FICHE ***") ?: "*** ORIGINAL FICHE ***"
    fun getLotteryFooterNote(): String = prefs.getString("lottery_footer_note", "FICH SA VALAB SELMAN POU 90 JOU, FICHE PAYABLE AU PORTEUR") ?: "FICH SA VALAB SELMAN POU 90 JOU, FICHE PAYABLE AU PORTEUR"
    fun getLotteryProvider(): String = prefs.getString("lottery_provider", "EXAMPLE-SOFT") ?: "EXAMPLE-SOFT"
    fun getLotteryMariageGratis(): String = prefs.getString("lottery_mariage_gratis", "MARYAJ GRATIS 1500 GDES") ?: "MARYAJ GRATIS 1500 GDES"
    fun getLotteryLogoUrl(): String = prefs.getString("lottery_logo_url", "") ?: ""

    // ── Gestion du Montant de Mise par Défaut (Bet Amount Default Settings) ──
    fun getDefaultBetAmount(): Double = prefs.getFloat("default_bet_amount", 0f).toDouble()
    /**
     * The amount is kept as a Float. getDefaultBetAmount returns 0.0 until this has been called.
     */
    fun setDefaultBetAmount(amount: Double) {
        prefs.edit().putFloat("default_bet_amount", amount.toFloat()).apply()
    }

    // ── Application de Mise Automatique (Auto-apply Default Amount) ──
    fun isAutoApplyDefaultAmount(): Boolean = prefs.getBoolean("auto_apply_default_amount", false)
    /**
     * isAutoApplyDefaultAmount reads false until this stores true.
     */
    fun setAutoApplyDefaultAmount(enabled: Boolean) {
        prefs.edit().putBoolean("auto_apply_default_amount", enabled).apply()
    }
}
