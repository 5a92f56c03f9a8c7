package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.mivefen.vendor.engine.EngineGameType

/**
 * Holds the caller's MutableState objects, not their values, so edits made inside the card write
 * back to the caller's state.
 */
private class CombinationEngineCardItem(
    private val isCreole: Boolean,
    private val selectedGames: MutableState<Set<EngineGameType>>,
    private val dialogTextFieldColors: TextFieldColors,
    private val loto3PrefixInput: MutableState<String>,
    private val loto5PrefixInput: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Card(
            colors = CardDefaults.cardColors(containerColor = Color(0xFFF8FAFC)),
            shape = RoundedCornerShape(10.dp),
            border = BorderStroke(1.dp, Color(0xFFE2E8F0)),
            content = CombinationEngineCardContent(
                isCreole = isCreole,
                selectedGames = selectedGames,
                dialogTextFieldColors = dialogTextFieldColors,
                loto3PrefixInput = loto3PrefixInput,
                loto5PrefixInput = loto5PrefixInput
            )
        )
    }
}
