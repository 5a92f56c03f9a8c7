package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.OpenDrawItem

internal class DrawCheckedChangeAction(
    private val draw: OpenDrawItem,
    private val selectedDrawIdsDelegate: MutableState<Set<kotlin.String>>
) : (kotlin.Boolean) -> kotlin.Unit{
    /**
     * Unlike ToggleDrawAction, the direction comes from the new checked value passed in, not a
     * captured state.
     */
    override fun invoke(
        checked: kotlin.Boolean
    ) {
        // The last selected draw cannot be deselected
        selectedDrawIdsDelegate.value = if (checked) {
                    selectedDrawIdsDelegate.value + draw.id
                } else {
                    // Removal happens only while more than one id is selected, so a single
                    // selection never becomes empty. An empty set is left as is.
                    if (selectedDrawIdsDelegate.value.size > 1) {
                        selectedDrawIdsDelegate.value - draw.id
                    } else selectedDrawIdsDelegate.value
                }
    }
}
