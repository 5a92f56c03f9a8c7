/*
 * Copies a preset start and end pair into the two custom date states when invoked as a no-argument
 * callback.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.runtime.MutableState

internal class ApplyPresetRange(
    private val range: Pair<String, String>,
    private val customStartDate: MutableState<String>,
    private val customEndDate: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        customStartDate.value = range.first
        customEndDate.value = range.second
    }
}
