/*
 * Click handler that selects the second tab by writing 1 into the shared tab index state.
 */
package com.mivefen.vendor.ui.control

import androidx.compose.runtime.MutableState

class SelectSecondTabAction(
    private val selectedTabIndex: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        selectedTabIndex.value = 1
    }
}
