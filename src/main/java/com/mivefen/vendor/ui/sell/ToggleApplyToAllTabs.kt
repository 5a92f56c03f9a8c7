/*
 * Inverts the shared apply-to-all-tabs state on each call, so two calls restore the original
 * value.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

internal class ToggleApplyToAllTabs(
    private val applyToAllTabs: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        applyToAllTabs.value = !applyToAllTabs.value
    }
}
