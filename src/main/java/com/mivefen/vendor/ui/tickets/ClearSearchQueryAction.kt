/*
 * Callable that empties the shared search query state, resetting any search text.
 */
package com.mivefen.vendor.ui.tickets

import androidx.compose.runtime.MutableState

internal class ClearSearchQueryAction(
    private val searchQuery: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        this.searchQuery.value = ""
    }
}
