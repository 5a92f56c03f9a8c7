package com.mivefen.vendor

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.data.api.OpenDrawItem

suspend fun MainActivity.fetchOpenDraws(
    isLoadingDraws: MutableState<Boolean>,
    openDraws: MutableState<List<OpenDrawItem>>
) {
    // On failure or an unsuccessful response, openDraws keeps its previous list and only the
    // loading flag changes.
    isLoadingDraws.value = true
    try {
        val response = apiService.getOpenDraws()
        if (response.isSuccessful && response.body() != null) {
            
            val rawDraws = response.body()!!
            
            // On regroupe en dur par GAME_ID et SESSION_NAME
            val groupedBySession = rawDraws.groupBy { "${it.game.id}_${it.sessionName?.uppercase() ?: ""}" }
            
            // Prendre uniquement le tirage au numéro le plus haut pour chaque session métier
            val currentOnlyDraws = groupedBySession.values.map { sessionDraws ->
                sessionDraws.maxByOrNull { it.drawNumber } ?: sessionDraws.first()
            }
            
            // Trier par l'heure de clôture des ventes renvoyée par le backend (la plus proche en premier)
            val sorted = currentOnlyDraws.sortedBy { it.salesClosingAt }

            // The list is replaced only here, after a successful response with a body.
            openDraws.value = sorted
        }
    } catch (e: Exception) {
        // Échec du chargement ignoré : la liste actuelle reste affichée
    } finally {
        // Runs on every exit, including exceptions, so the loading flag is always cleared.
        isLoadingDraws.value = false
    }
}
