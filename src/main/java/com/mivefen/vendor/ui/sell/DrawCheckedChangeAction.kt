/*
 * Checkbox callback for one open draw. Checking adds its id to the selected set, and unchecking
 * removes it unless it is the only id left.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.OpenDrawItem

internal class DrawCheckedChangeAction(
    private val draw: OpenDrawItem,
    private val selectedDrawIds: MutableState<Set<String>>
) : (Boolean) -> Unit{
    override fun invoke(
        checked: Boolean
    ) {
        // The last selected draw cannot be deselected
        selectedDrawIds.value = if (checked) {
                    selectedDrawIds.value + draw.id
                } else {
                    // For example, {A, B} unchecking A gives {B}, but {A} alone is returned
                    // unchanged, so one draw always stays selected.
                    if (selectedDrawIds.value.size > 1) {
                        selectedDrawIds.value - draw.id
                    } else selectedDrawIds.value
                }
    }
}
