/*
 * No-argument action that reloads draw results through MainActivity.fetchDrawResults. It passes
 * the unchanged current value of the past-results flag, so whichever view is showing gets fetched
 * again.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.DrawResultItem

internal class LoadDrawResultsAction(
    private val isShowingPastResults: MutableState<Boolean>,
    private val activity: MainActivity,
    private val isLoadingResults: MutableState<Boolean>,
    private val drawResults: MutableState<List<DrawResultItem>>
) : () -> Unit {
    override fun invoke() {
        MainActivity.fetchDrawResults(activity, isShowingPastResults, isLoadingResults, drawResults, MainActivity.isPastResultsShown(isShowingPastResults))
    }
}
