/*
 * Replaces the login PIN state with each new input string, without filtering or trimming it.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState

class LoginPinInputHandler(private val loginPin: MutableState<String>) : (String) -> Unit {
    override fun invoke(pin: String) {
        loginPin.value = pin
    }
}
