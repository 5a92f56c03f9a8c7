/*
 * Writes a checkbox's new checked value straight into the shared apply-to-all-tabs state, which
 * any composable reading it picks up.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

internal class ApplyToAllTabsChanged(
    private val applyToAllTabs: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        applyToAllTabs.value = checked
    }
}
