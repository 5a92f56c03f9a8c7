/*
 * Requests the opposite draw-results view. It reads the past-results flag and passes its negation
 * to MainActivity.fetchDrawResults, so a flag of false asks with true and a flag of true asks with
 * false.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.DrawResultItem

internal class ToggleDrawResultsAction(
    private val isShowingPastResults: MutableState<Boolean>,
    private val activity: MainActivity,
    private val isLoadingResults: MutableState<Boolean>,
    private val drawResults: MutableState<List<DrawResultItem>>
) : () -> Unit {
    override fun invoke() {
        MainActivity.fetchDrawResults(activity, isShowingPastResults, isLoadingResults, drawResults, !MainActivity.isPastResultsShown(isShowingPastResults))
    }
}
