/*
 * Application subclass that creates one PreferencesManager at startup and exposes it app-wide,
 * with writes kept inside this class.
 */
package com.mivefen.vendor

import android.app.Application
import com.mivefen.vendor.data.local.PreferencesManager

class MiveFenApp : Application() {
    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var preferencesManager: PreferencesManager
        private set

    override fun onCreate() {
        super.onCreate()
        preferencesManager = PreferencesManager(this)
        // Ensure a device UUID is generated at startup
        preferencesManager.getOrCreateDeviceUuid()
    }
}
