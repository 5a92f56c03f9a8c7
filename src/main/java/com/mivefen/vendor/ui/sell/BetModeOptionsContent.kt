/*
 * Draws the distributed-budget choice of a bet-mode picker: a small radio button with a bold label
 * and, only while that mode is selected, a budget field and a hint line. It keeps no state of its
 * own. The selected mode and the typed budget live in two MutableState holders owned by the
 * caller, so reads here drive recomposition and writes are seen wherever else those holders are
 * read. isCreole switches every visible string between Creole and French.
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

/**
 * Both MutableState parameters are shared with the caller, and this class only reads or overwrites
 * their values. dialogTextFieldColors is passed straight to the text field, so the caller's dialog
 * controls the field's colours.
 */
class BetModeOptionsContent(
    private val dialogTextFieldColors: TextFieldColors,
    private val isCreole: Boolean,
    private val betMode: MutableState<BetCalculationMode>,
    private val distributedBudgetInput: MutableState<String>
) {

        /**
         * Calling the instance like a function emits the whole block, so it can be dropped into
         * any composable scope.
         */
        @Composable
        operator fun invoke() {
                            Column(
                                modifier = Modifier.padding(8.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                                        // The onClick handler can only set DISTRIBUTED_BUDGET.
                                        // Nothing in this component clears the choice, so a
                                        // different control must write another mode, such as
                                        // SOURCE_BASED, to deselect this button.
                                        RadioButton(
                                            selected = betMode.value == BetCalculationMode.DISTRIBUTED_BUDGET,
                                            onClick = { betMode.value = BetCalculationMode.DISTRIBUTED_BUDGET },
                                            modifier = Modifier.size(18.dp),
                                            enabled = true
                                        )
                                        // Only the language flag picks the label. The label stays
                                        // the same whether the option is selected or not.
                                        Text(
                                            text = if (isCreole) "Mòd 2 : Bidjè Total Distribye (Egal)" else "Mode 2 : Budget total distribué (Sans perte)",
                                            color = Color(0xFF0F172A),
                                            fontSize = 11.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                    }

                                    // Reading betMode.value here makes the field and hint appear
                                    // or disappear on recomposition when the mode changes. Typed
                                    // text survives while they are hidden, because it stays in
                                    // distributedBudgetInput.
                                    if (betMode.value == BetCalculationMode.DISTRIBUTED_BUDGET) {
                                        Spacer(modifier = Modifier.height(4.dp))
                                        // onValueChange stores the raw text exactly as typed. No
                                        // filtering or number parsing happens here, so empty,
                                        // negative or non-numeric input reaches the shared state
                                        // unchanged and must be checked by whoever reads it.
                                        OutlinedTextField(
                                            value = distributedBudgetInput.value,
                                            onValueChange = { distributedBudgetInput.value = it },
                                            label = { Text(if (isCreole) "Bidjè Total (HTG)" else "Budget total (HTG)", fontSize = 11.sp) },
                                            singleLine = true,
                                            shape = RoundedCornerShape(6.dp),
                                            colors = dialogTextFieldColors,
                                            modifier = Modifier.fillMaxWidth(),
                                            textStyle = TextStyle(color = Color(0xFF0F172A), fontSize = 14.sp, fontWeight = FontWeight.Bold)
                                        )
                                        // The hint is fixed text chosen by isCreole. It does not
                                        // change with the value typed into the field.
                                        Text(
                                            text = if (isCreole) "Bidjè a ap divize san pèdi santim. Sòm tout miz yo egal bidjè a egzakteman." else "Zéro perte de centimes, somme exacte garantie.",
                                            color = Color(0xFF2563EB),
                                            fontSize = 10.sp,
                                            fontWeight = FontWeight.Medium,
                                            modifier = Modifier.padding(top = 2.dp)
                                        )
                                    }

                            }
    }
}
