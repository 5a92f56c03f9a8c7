/*
 * Callback that flips the shared tempAutoApply Boolean each time it is invoked, so two calls bring
 * it back.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

internal class SellTicketAutoApplyToggle(
    private val tempAutoApply: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        tempAutoApply.value = !tempAutoApply.value
    }
}
