/*
 * Toggles MARIAGE in the shared game set, choosing add or remove from a flag captured at
 * construction.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.engine.EngineGameType

/**
 * Encapsulates the state mutation for toggling Mariage game selection.
 */
internal class MariageToggleAction(
    private val mActive: Boolean,
    private val selectedGames: MutableState<Set<EngineGameType>>
) {

    operator fun invoke() {
        // Set plus and minus build a new set, and assigning it notifies readers of selectedGames.
        selectedGames.value = if (mActive) selectedGames.value - EngineGameType.MARIAGE else selectedGames.value + EngineGameType.MARIAGE
    }
}
