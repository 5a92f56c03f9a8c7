package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.engine.EngineGameType

/**
 * Encapsulates the state mutation for toggling Loto4 game selection.
 */
internal class Loto4ToggleAction(
    private val loto4Active: Boolean,
    private val selectedGames: MutableState<Set<EngineGameType>>
) {

    /**
     * Uses the loto4Active snapshot taken at construction, not the current set. Adding LOTO4 when it
     * is already present leaves the set unchanged.
     */
    operator fun invoke() {
        selectedGames.value = if (loto4Active) selectedGames.value - EngineGameType.LOTO4 else selectedGames.value + EngineGameType.LOTO4
    }
}
