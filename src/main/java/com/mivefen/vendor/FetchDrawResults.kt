/*
 * Replaces drawResults with past or today's draw results, raising isLoadingResults for the
 * duration of the call.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.DrawResultItem

suspend fun fetchDrawResults(
    past: Boolean,
    activity: MainActivity,
    isLoadingResults: MutableState<Boolean>,
    drawResults: MutableState<List<DrawResultItem>>
) {
    isLoadingResults.value = true
    try {
        val response = if (past) {
            activity.apiService.getPastResults()
        } else {
            activity.apiService.getTodayResults(false)
        }
        // An unsuccessful reply or an exception leaves the current list unchanged.
        if (response.isSuccessful && response.body() != null) {
            drawResults.value = response.body()!!
        }
    } catch (e: Exception) {
        // Erreur ignorée : les résultats précédents restent affichés
    } finally {
        isLoadingResults.value = false
    }
}
