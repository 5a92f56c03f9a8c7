/*
 * Renders the third step of the combination dialog, where the user picks one of three ways to
 * compute stakes. A single MutableState<BetCalculationMode> ties the step together. Each option
 * surface writes its own mode into that state on click and reads it to choose its colors. The same
 * state object is also handed to each option's content. The unit-bet text, distributed-budget text
 * and source rule states are passed through unchanged to the matching option, so their values stay
 * with the caller. Labels switch between Creole and French on isCreole.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mivefen.vendor.engine.BetCalculationMode
import com.mivefen.vendor.engine.GeneratedCombination
import com.mivefen.vendor.engine.SourceBetRule

/*
 * Step 3 of the combination engine: choice of how the stakes are computed.
 * Each mode is a selectable card; the selected one is highlighted.
 */
@Composable
internal fun LazyItemScope.CombinationEngineBetModeItem(
    isCreole: Boolean,
    betModeState: MutableState<BetCalculationMode>,
    dialogTextFieldColors: TextFieldColors,
    finalCombinations: List<GeneratedCombination>,
    unitBetInputState: MutableState<String>,
    distributedBudgetInputState: MutableState<String>,
    sourceBetRuleState: MutableState<SourceBetRule>
) {
    // Delegated property: reading betMode subscribes this composable to betModeState, and each
    // click handler's assignment writes straight back into the caller's state, so all three cards
    // recompose together.
    var betMode by betModeState

    Card(
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color(0xFFF8FAFC)
        ),
        border = BorderStroke(1.dp, Color(0xFFE2E8F0))
    ) {
        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The step number is part of the label string itself.
            Text(
                text = if (isCreole) {
                    "3. Mòd Kalkil Miz yo"
                } else {
                    "3. Mode de calcul des mises"
                },
                color = Color(0xFF1E283B),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )

            // When betMode is UNIT_BET this surface gets a pale blue fill and blue border,
            // otherwise white with a grey border. The other two surfaces repeat the test with
            // their own mode, so at most one card is highlighted at a time.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { betMode = BetCalculationMode.UNIT_BET },
                shape = RoundedCornerShape(8.dp),
                color = if (betMode == BetCalculationMode.UNIT_BET) {
                    Color(0xFFEFF6FF)
                } else {
                    Color.White
                },
                border = BorderStroke(
                    1.dp,
                    if (betMode == BetCalculationMode.UNIT_BET) {
                        Color(0xFF2563EB)
                    } else {
                        Color(0xFFE2E8F0)
                    }
                )
            ) {
                // The state objects themselves are passed, not their current values. The child
                // therefore reads and writes the same mode and unit-bet text that this step and
                // the caller hold.
                CombinationBetModeContent(
                    colors = dialogTextFieldColors,
                    list = finalCombinations,
                    isCreole = isCreole,
                    betMode = betModeState,
                    unitBetInput = unitBetInputState
                )
            }

            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { betMode = BetCalculationMode.DISTRIBUTED_BUDGET },
                shape = RoundedCornerShape(8.dp),
                color = if (betMode == BetCalculationMode.DISTRIBUTED_BUDGET) {
                    Color(0xFFEFF6FF)
                } else {
                    Color.White
                },
                border = BorderStroke(
                    1.dp,
                    if (betMode == BetCalculationMode.DISTRIBUTED_BUDGET) {
                        Color(0xFF2563EB)
                    } else {
                        Color(0xFFE2E8F0)
                    }
                )
            ) {
                // BetModeOptionsContent yields a function value here. The trailing () invokes it
                // within this Surface's content.
                BetModeOptionsContent(
                    dialogTextFieldColors = dialogTextFieldColors,
                    isCreole = isCreole,
                    betMode = betModeState,
                    distributedBudgetInput = distributedBudgetInputState
                )()
            }

            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { betMode = BetCalculationMode.SOURCE_BASED },
                shape = RoundedCornerShape(8.dp),
                color = if (betMode == BetCalculationMode.SOURCE_BASED) {
                    Color(0xFFEFF6FF)
                } else {
                    Color.White
                },
                border = BorderStroke(
                    1.dp,
                    if (betMode == BetCalculationMode.SOURCE_BASED) {
                        Color(0xFF2563EB)
                    } else {
                        Color(0xFFE2E8F0)
                    }
                )
            ) {
                // Only the mode and source-rule states go to this option; it receives no text
                // input state and no combination list.
                CombinationEngineSourceBasedOption(
                    isCreole = isCreole,
                    betModeState = betModeState,
                    sourceBetRuleState = sourceBetRuleState
                )
            }
        }
    }
}
