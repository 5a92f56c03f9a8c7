/*
 * On dispose, nulls the activity's hardware key callback so later key presses reach no stale
 * listener.
 */
package com.mivefen.vendor

import androidx.compose.runtime.DisposableEffectResult

class PinKeyListenerDisposable(private val activity: MainActivity) : DisposableEffectResult {
    override fun dispose() {
        activity.onHardwareKeyAction = null
    }
}
