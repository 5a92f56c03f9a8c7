package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.OpenDrawItem

internal class SelectAllDrawsAction(
    private val distinctOpenDraws: kotlin.collections.List<OpenDrawItem>,
    private val selectedDrawIdsDelegate: MutableState<Set<kotlin.String>>
) : () -> Unit{
    override fun invoke(
        
    ) {
        // Replaces the selection with every open draw id. The set drops repeated ids, and an empty
        // draw list clears the selection.
        selectedDrawIdsDelegate.value = distinctOpenDraws.map{ it.id }.toSet()
    }
}
