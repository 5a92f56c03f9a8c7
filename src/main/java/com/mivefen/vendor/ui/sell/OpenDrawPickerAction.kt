/*
 * Closes the options menu, then shows the draw picker by setting both flags.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

internal fun openDrawPicker(
    showOptionsMenu: MutableState<Boolean>,
    showDrawPicker: MutableState<Boolean>
) {
    showOptionsMenu.value = false
    showDrawPicker.value = true
}
