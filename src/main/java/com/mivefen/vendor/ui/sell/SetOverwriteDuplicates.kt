/*
 * Stores the given flag into the shared duplicate-overwrite state, replacing its previous value.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

internal fun setOverwriteDuplicates(
    overwriteDuplicatesState: MutableState<Boolean>,
    overwriteDuplicates: Boolean
) {
    overwriteDuplicatesState.value = overwriteDuplicates
}
