/*
 * Replaces the whole draw selection with the ids of all open draws.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.OpenDrawItem

internal class SelectAllDrawsAction(
    private val distinctOpenDraws: List<OpenDrawItem>,
    private val selectedDrawIds: MutableState<Set<String>>
) : () -> Unit{
    override fun invoke(
        
    ) {
        // Building a Set merges any repeated ids; an empty draw list clears the selection.
        selectedDrawIds.value = distinctOpenDraws.map{ it.id }.toSet()
    }
}
