/*
 * Wraps the callback as a no-argument function that hands it the stored combinations and the
 * current overwrite flag.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.engine.GeneratedCombination

class ApplyCombinationsAction(
    private val onApply: (List<GeneratedCombination>, Boolean) -> Unit,
    private val finalCombinations: List<GeneratedCombination>,
    private val overwriteDuplicates: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The flag is read when invoked, so later toggles take effect.
     */
    override fun invoke() = onApply(finalCombinations, overwriteDuplicates.value)
}
