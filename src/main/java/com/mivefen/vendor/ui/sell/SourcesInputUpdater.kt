/*
 * Callback that writes each new text input into shared state, replacing the previous value.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

class SourcesInputUpdater(
    private val sourcesInput: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(input: String) {
        sourcesInput.value = input
    }
}
