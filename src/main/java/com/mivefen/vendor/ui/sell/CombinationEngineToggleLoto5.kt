/*
 * Click handler that adds LOTO5 to the shared selected-games set or removes it.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.engine.EngineGameType

class CombinationEngineToggleLoto5(
    private val loto5Active: Boolean,
    private val selectedGames: MutableState<Set<EngineGameType>>,
) : () -> Unit {
    override operator fun invoke() {
        // The direction comes from the captured loto5Active flag, not from the set, so that flag
        // must match the current selection; a new set is assigned each time.
        selectedGames.value = if (loto5Active)
            selectedGames.value - EngineGameType.LOTO5
        else
            selectedGames.value + EngineGameType.LOTO5
    }
}
