/*
 * Flips the shared duplicate-overwrite flag by storing the negation of its current value.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

internal fun toggleOverwriteDuplicates(
    overwriteDuplicatesState: MutableState<Boolean>
) {
    overwriteDuplicatesState.value = !overwriteDuplicatesState.value
}
