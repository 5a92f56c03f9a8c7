/*
 * Builds the scrolling body of the combination-engine dialog as a content block for a lazy list.
 * The caller hands in values it has already derived (duplicate count, final combinations,
 * subtotal, grand total) and the MutableState holders that the input rows receive, and invoke
 * emits the rows top to bottom. The order is fixed: two rows from one shared card item, the
 * bet-mode row, an optional duplicates row, the summary, one card per final combination, and the
 * totals row last. Apart from picking each card's accent color, nothing is calculated here.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.mivefen.vendor.engine.BetCalculationMode
import com.mivefen.vendor.engine.EngineGameType
import com.mivefen.vendor.engine.GeneratedCombination
import com.mivefen.vendor.engine.SourceBetRule

/**
 * Implements (LazyListScope) -> Unit so one instance can be passed directly as a lazy list's
 * content lambda; each state field is forwarded unchanged to the row that uses it.
 */
internal class CombinationEngineDialogList(
    private val duplicateCount: Int,
    private val finalCombinations: List<GeneratedCombination>,
    private val isCreole: Boolean,
    private val dialogTextFieldColors: TextFieldColors,
    private val cleanSources: List<String>,
    private val sourcesInput: MutableState<String>,
    private val selectedGames: MutableState<Set<EngineGameType>>,
    private val loto3PrefixInput: MutableState<String>,
    private val loto5PrefixInput: MutableState<String>,
    private val betMode: MutableState<BetCalculationMode>,
    private val unitBetInput: MutableState<String>,
    private val distributedBudgetInput: MutableState<String>,
    private val sourceBetRule: MutableState<SourceBetRule>,
    private val overwriteDuplicates: MutableState<Boolean>,
    private val combinationsList: MutableState<List<GeneratedCombination>>,
    private val drawMultiplier: Int,
    private val unitSubtotal: Double,
    private val grandTotal: Double
) : (LazyListScope) -> Unit{
    override fun invoke(
        lazyListScope: LazyListScope
    ) {
        // One card-item instance is built per invoke and serves the next two rows, so both rows
        // see the same captured inputs and state holders.
        val cardItem = CombinationEngineCardItem(
            isCreole, dialogTextFieldColors, cleanSources, sourcesInput,
            selectedGames, loto3PrefixInput, loto5PrefixInput
        )
        lazyListScope.item {
            cardItem.run { Content() }
        }

        lazyListScope.item {
            // Here the card item is invoked with the LazyItemScope of this row, unlike the
            // previous row, which calls its Content member.
            cardItem(this)
        }

        lazyListScope.item {
            CombinationEngineBetModeItem(
                isCreole = isCreole,
                betModeState = betMode,
                dialogTextFieldColors = dialogTextFieldColors,
                finalCombinations = finalCombinations,
                unitBetInputState = unitBetInput,
                distributedBudgetInputState = distributedBudgetInput,
                sourceBetRuleState = sourceBetRule
            )
        }

        // With a duplicate count of zero or below, the duplicates row and its overwrite toggle are
        // left out of the list entirely.
        if (duplicateCount > 0) {
            lazyListScope.item {
                DuplicatesSection(
                    isCreole = isCreole,
                    duplicateCount = duplicateCount,
                    overwriteDuplicates = overwriteDuplicates
                )
            }
        }

        lazyListScope.item {
            CombinationsSummarySection(
                isCreole = isCreole,
                finalCombinations = finalCombinations
            )
        }

        // No key is supplied, so rows are identified by position; removing an entry from
        // finalCombinations shifts the identity of every row after it.
        lazyListScope.items(finalCombinations) { item ->
            // Accent color depends on the game type of the combination
            val accentColor = when (item.gameType) {
                // Every game type not listed here falls to the else branch and gets the same
                // fallback color.
                EngineGameType.LOTO4 -> TopBarPurple
                EngineGameType.MARIAGE -> Color(0xFF2563EB)
                EngineGameType.LOTO3 -> Color(0xFF0D9488)
                EngineGameType.LOTO5 -> Color(0xFFD97706)
                else -> Color(0xFF64748B)
            }
            val bodyBgColor = Color(0xFFF8FAFC)
            
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                color = bodyBgColor,
                border = BorderStroke(1.dp, Color(0xFFE2E8F0))
            ) {
                // Each card receives the shared combinationsList state together with its own
                // combination.
                CombinationEngineDialogContent(
                    accentColor = accentColor,
                    item = item,
                    combinationsList = combinationsList
                )
            }
        }

        // The totals come in precomputed; drawMultiplier, unitSubtotal and grandTotal are shown
        // exactly as the caller passed them.
        lazyListScope.item {
            TotalsSection(
                drawMultiplier = drawMultiplier,
                isCreole = isCreole,
                unitSubtotal = unitSubtotal,
                grandTotal = grandTotal
            )
        }
    }
}
