/*
 * Hides the ten-pairs dialog by setting its shared visibility state to false.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

internal class CloseTenPairsDialog(
    private val showTenPairsDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showTenPairsDialog.value = false
    }
}
