/*
 * Builds the sections of the combination dialog, each of which reads and writes MutableState
 * handed in by its caller instead of keeping its own: the mode 3 bet option, the duplicates
 * switch, the count of combinations by game type, one editable row per combination, and the
 * totals. Rows write amount edits and removals back into the caller's combinations list through
 * setCombinationResults, matching items by getDisplayKey, so every change lands in that shared
 * list.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.engine.BetCalculationMode
import com.mivefen.vendor.engine.GeneratedCombination
import com.mivefen.vendor.engine.SourceBetRule
import java.util.Locale

/** Mode 3 of the bet-mode card: each combination's stake follows its source numbers' stakes. */
@Composable
internal fun CombinationEngineSourceBasedOption(
    isCreole: Boolean,
    betModeState: MutableState<BetCalculationMode>,
    sourceBetRuleState: MutableState<SourceBetRule>
) {
    Column(modifier = Modifier.padding(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            RadioButton(
                selected = betModeState.value == BetCalculationMode.SOURCE_BASED,
                onClick = SetSourceBasedModeOption(betModeState),
                modifier = Modifier.size(18.dp)
            )
            Text(
                text = if (isCreole) "Mòd 3 : Miz dapre nimewo sous yo" else "Mode 3 : Mise selon les numéros sources",
                color = Color(0xFF0F172A),
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // The rule choices show only while mode 3 is selected; the chosen rule stays in
        // sourceBetRuleState while another mode hides them.
        if (betModeState.value == BetCalculationMode.SOURCE_BASED) {
            Row(modifier = Modifier.fillMaxWidth().padding(top = 4.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Each choice pairs a SourceBetRule with its label; the selected one is drawn
                // blue, the others grey.
                listOf(
                    SourceBetRule.MINIMUM to "MIN",
                    SourceBetRule.AVERAGE to if (isCreole) "MWAYÈN" else "MOYENNE",
                    SourceBetRule.BASE_FIRST to if (isCreole) "PREMYE" else "PREMIER"
                ).forEach { (rule, label) ->
                    Surface(
                        onClick = SelectSourceBetRule(rule, sourceBetRuleState),
                        shape = RoundedCornerShape(6.dp),
                        color = if (sourceBetRuleState.value == rule) Color(0xFF2563EB) else Color(0xFFE2E8F0),
                        modifier = Modifier.weight(1f)
                    ) {
                        SourceBetRuleLabel(rule, label, sourceBetRuleState)()
                    }
                }
            }
        }
    }
}

/** Combinations whose number is already in its tab: a checkbox chooses to overwrite them. */
@Composable
internal fun DuplicatesSection(
    isCreole: Boolean,
    duplicateCount: Int,
    overwriteDuplicates: MutableState<Boolean>
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The checkbox and its label change the same state, so tapping the text acts as tapping
        // the box.
        Checkbox(
            checked = overwriteDuplicates.value,
            onCheckedChange = { setOverwriteDuplicates(overwriteDuplicates, it) }
        )
        Text(
            text = if (isCreole) "$duplicateCount nimewo deja nan fich la : ranplase yo" else "$duplicateCount numéros déjà dans le ticket : les remplacer",
            modifier = Modifier.clickable { toggleOverwriteDuplicates(overwriteDuplicates) },
            color = Color(0xFFB45309),
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/** Count of the combinations to apply, then one label per game type with its count. */
@Composable
internal fun CombinationsSummarySection(
    isCreole: Boolean,
    finalCombinations: List<GeneratedCombination>
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = if (isCreole) "${finalCombinations.size} konbinezon :" else "${finalCombinations.size} combinaisons :",
            color = Color(0xFF1E293B),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        // groupBy keeps the order in which each game type first appears, so types X, Y, X in the
        // list give X (2) then Y (1).
        finalCombinations.groupBy { it.gameType }.forEach { (gameType, combos) ->
            SourceSummaryLabel("${gameType.displayName} (${combos.size})")()
        }
    }
}

/**
 * One combination: its number and an amount field. A typed amount marks it manually edited in the
 * dialog's list, so the bet modes leave it as typed; the close icon takes it out of the list.
 */
@Composable
internal fun CombinationEngineDialogContent(
    accentColor: Color,
    item: GeneratedCombination,
    combinationsList: MutableState<List<GeneratedCombination>>
) {
    Row(modifier = Modifier.padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(item.gameType.displayName, color = accentColor, fontSize = 11.sp, fontWeight = FontWeight.Bold, modifier = Modifier.width(56.dp))
        Text(item.number, color = Color(0xFF0F172A), fontSize = 14.sp, fontWeight = FontWeight.Black, modifier = Modifier.weight(1f))
        OutlinedTextField(
            value = if (item.betAmount % 1.0 == 0.0) item.betAmount.toInt().toString() else String.format(Locale.US, "%.2f", item.betAmount),
            onValueChange = { input ->
                val amount = input.filter { it.isDigit() || it == '.' }.toDoubleOrNull() ?: 0.0
                setCombinationResults(combinationsList, combinationsList.value.map {
                    // Only rows with this item's display key get the new amount and the edited
                    // mark; the input is first reduced to digits and dots, and text that still
                    // does not parse, such as an empty field or 1.2.3, becomes 0.0.
                    if (it.getDisplayKey() == item.getDisplayKey()) it.copy(betAmount = amount, isManuallyEdited = true) else it
                })
            },
            singleLine = true,
            modifier = Modifier.width(96.dp),
            trailingIcon = SellTicketFixedContent.slateHtgSuffix
        )
        // Removal drops every row sharing this item's display key, the same match the amount edit
        // uses.
        IconButton(
            onClick = { setCombinationResults(combinationsList, combinationsList.value.filter { it.getDisplayKey() != item.getDisplayKey() }) },
            content = SellTicketFixedContent.removeCombinationIcon
        )
    }
}

/** Per-draw subtotal, the number of selected draws, and the total over all of them. */
@Composable
internal fun TotalsSection(
    drawMultiplier: Int,
    isCreole: Boolean,
    unitSubtotal: Double,
    grandTotal: Double
) {
    // The multiplier and the total both come from the caller, which computes grandTotal; amounts
    // are formatted with Locale.US, so the decimal separator is a dot on any device.
    Column(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
        Text(
            text = "${if (isCreole) "Sou-total pa tiraj" else "Sous-total par tirage"} : ${String.format(Locale.US, "%.2f", unitSubtotal)} HTG  x $drawMultiplier",
            color = Color(0xFF475569),
            fontSize = 11.sp
        )
        Text(
            text = "TOTAL : ${String.format(Locale.US, "%.2f", grandTotal)} HTG",
            color = TopBarPurple,
            fontSize = 14.sp,
            fontWeight = FontWeight.Black
        )
    }
}
