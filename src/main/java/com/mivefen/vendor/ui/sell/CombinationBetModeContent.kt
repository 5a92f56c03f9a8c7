/*
 * Renders the Mode 1 choice for combination betting. A radio row reads the shared betMode state.
 * Only while UNIT_BET is selected, it also shows an amount field bound to unitBetInput and a cost
 * line that multiplies the combination count by that amount. Both states belong to the caller, so
 * anything set here is seen by whoever holds them.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mivefen.vendor.engine.BetCalculationMode
import com.mivefen.vendor.engine.GeneratedCombination

import java.util.Locale

/**
 * Labels switch between Creole and French through isCreole, and list is read only for its size.
 */
@Composable
internal fun CombinationBetModeContent(
    colors: TextFieldColors,
    list: List<GeneratedCombination>,
    isCreole: Boolean,
    betMode: MutableState<BetCalculationMode>,
    unitBetInput: MutableState<String>
) {
    Column(modifier = Modifier.padding(8.dp)) {
        // Mode 1: Unit Bet (Fixed / Miz pa Konbinezon)
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Checked only when the shared mode is UNIT_BET; the click handler is the object
            // UnitBetModeSelector builds around that same state.
            RadioButton(
                selected = betMode.value == BetCalculationMode.UNIT_BET,
                onClick = UnitBetModeSelector(betMode),
                modifier = Modifier.size(18.dp)
            )
            Text(
                text = if (isCreole) "Mòd 1 : Miz pa Konbinezon (Fiks)" else "Mode 1 : Mise par combinaison (Fixe)",
                color = Color(0xFF0F172A),
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // In any other mode the field and the cost line are left out, leaving only the radio row.
        if (betMode.value == BetCalculationMode.UNIT_BET) {
            Spacer(modifier = Modifier.height(4.dp))
            // The field shows the state's current value, and typed text passes through
            // UnitBetInputFilter before it reaches unitBetInput.
            OutlinedTextField(
                value = unitBetInput.value,
                onValueChange = UnitBetInputFilter(unitBetInput),
                label = { UnitAmountLabel(isCreole = isCreole)() },
                textStyle = TextStyle(color = Color(0xFF0F172A), fontSize = 14.sp, fontWeight = FontWeight.Bold),
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                shape = RoundedCornerShape(6.dp),
                colors = colors
            )

            // Empty or unparsable text counts as 0.0, so the total stays numeric; for example, 4
            // combinations at "2.5" give 10.0.
            val betValue = unitBetInput.value.toDoubleOrNull() ?: 0.0
            val totalCost = list.size * betValue
            Text(
                text = if (isCreole) {
                    val numCombos = list.size
                    val betInput = unitBetInput.value
                    // Locale.US fixes the dot as the decimal separator with two decimals, so 10.0
                    // prints as 10.00 whatever the device locale; the raw input text is shown
                    // beside it unformatted.
                    val total = String.format(Locale.US, "%.2f", totalCost)
                    "Eg: $numCombos konbinezon x $betInput HTG = $total HTG"
                } else {
                    "Total = Nbr x Montant"
                },
                color = Color.Gray,
                fontSize = 10.sp,
                modifier = Modifier.padding(start = 0.dp, top = 2.dp)
            )
        }
    }
}
