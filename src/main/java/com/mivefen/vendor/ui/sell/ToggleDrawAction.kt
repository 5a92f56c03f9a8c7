/*
 * Click handler for one draw row. It decides add or remove from the isChecked value captured at
 * construction rather than by rereading the current selection.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.OpenDrawItem

internal class ToggleDrawAction(
    private val isChecked: Boolean,
    private val draw: OpenDrawItem,
    private val selectedDrawIds: MutableState<Set<String>>
) : () -> Unit{
    override fun invoke(
        
    ) {
        // The last selected draw cannot be deselected
        selectedDrawIds.value = if (isChecked) {
                    // A lone selection such as {A} is returned unchanged, while {A, B} becomes
                    // {B}, so at least one id always remains.
                    if (selectedDrawIds.value.size > 1) {
                        selectedDrawIds.value - draw.id
                    } else selectedDrawIds.value
                } else {
                    selectedDrawIds.value + draw.id
                }
    }
}
