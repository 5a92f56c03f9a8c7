/*
 * Click handler that selects the first tab by writing 0 into the shared tab index state.
 */
package com.mivefen.vendor.ui.control

import androidx.compose.runtime.MutableState

class SelectFirstTabAction(
    private val selectedTabIndex: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        selectedTabIndex.value = 0
    }
}
