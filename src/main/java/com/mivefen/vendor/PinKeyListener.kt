/*
 * Turns hardware key presses into PIN entry on the login screen, writing into the same loginPin
 * state that the PIN input handler sets. Digit keys append a digit, and delete or clear removes
 * the last digit. Enter or the D-pad center button starts a login through the activity, passing it
 * every login state. Returning true consumes the key, while returning false lets other handling
 * see it.
 */
package com.mivefen.vendor

import android.view.KeyEvent

import androidx.compose.runtime.MutableState

class PinKeyListener(
    private val isLoading: MutableState<Boolean>,
    private val loginPin: MutableState<String>,
    private val vendorCode: MutableState<String>,
    private val activity: MainActivity,
    private val errorMessage: MutableState<String?>,
    private val deviceUuid: String,
    private val vendorName: MutableState<String>,
    private val balance: MutableState<Double>,
    private val isAuthenticated: MutableState<Boolean>,
    private val currentScreen: MutableState<String>
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Key-up events, and any key pressed while a login is loading, fall through as unhandled.
        if (keyEvent.action == KeyEvent.ACTION_DOWN && !isLoading.value) {
            val digit = when (keyEvent.keyCode) {
                KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_NUMPAD_0 -> "0"
                KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_NUMPAD_1 -> "1"
                KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_NUMPAD_2 -> "2"
                KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_NUMPAD_3 -> "3"
                KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_NUMPAD_4 -> "4"
                KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_NUMPAD_5 -> "5"
                KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_NUMPAD_6 -> "6"
                KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_NUMPAD_7 -> "7"
                KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_NUMPAD_8 -> "8"
                KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_NUMPAD_9 -> "9"
                else -> null
            }

            if (digit != null) {
                // The PIN is capped at 6 digits; a seventh digit is still consumed but dropped, so
                // "123456" stays unchanged.
                if (loginPin.value.length < 6) {
                    loginPin.value += digit
                }
                return true // Consume event
            } else if (keyEvent.keyCode == KeyEvent.KEYCODE_DEL || keyEvent.keyCode == KeyEvent.KEYCODE_CLEAR) {
                // Backspace or Clear removes the last digit
                if (loginPin.value.isNotEmpty()) {
                    loginPin.value = loginPin.value.dropLast(1)
                }
                return true // Consume event
            } else if (keyEvent.keyCode == KeyEvent.KEYCODE_ENTER || keyEvent.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Enter press from hardware keyboard triggers login only if inputs are valid
                if (vendorCode.value.isNotEmpty() && loginPin.value.length >= 4) {
                    activity.executePinLogin(
                        isLoading, errorMessage, deviceUuid, vendorCode, vendorName,
                        balance, isAuthenticated, currentScreen, loginPin, vendorCode.value, loginPin.value
                    )
                }
                // Enter is consumed even when the vendor code is empty or the PIN has fewer than 4
                // digits, so nothing else acts on it.
                return true
            }
        }
        // Non-digit keys other than delete, clear and enter are not consumed.
        return false
    }
}
