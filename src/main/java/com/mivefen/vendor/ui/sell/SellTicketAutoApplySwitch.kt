/*
 * Callback that writes whatever Boolean it receives into the shared tempAutoApply state, replacing
 * the previous value.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

internal class SellTicketAutoApplySwitch(
    private val tempAutoApply: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        tempAutoApply.value = value
    }
}
