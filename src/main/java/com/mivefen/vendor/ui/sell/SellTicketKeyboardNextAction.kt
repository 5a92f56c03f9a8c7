/*
 * IME action that moves focus one field to the right and ignores the scope. This matches the move
 * made when a number fills up.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection

internal class SellTicketKeyboardNextAction(
    private val focusManager: androidx.compose.ui.focus.FocusManager
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        focusManager.moveFocus(FocusDirection.Right)
    }
}
