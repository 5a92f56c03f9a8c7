/*
 * Renders the panel where the user picks which engine game types to generate and, for Loto3 and
 * Loto5, types a prefix. All state is hoisted: the caller owns the selected-games set and both
 * prefix strings, and this composable only reads and replaces them, redrawing when they change.
 * Four equal-width tiles each toggle one EngineGameType in or out of the set. A prefix row appears
 * only while Loto3 or Loto5 is selected, with one field for each selected game.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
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

import com.mivefen.vendor.engine.EngineGameType

/**
 * isCreole switches only the title between Creole and French; the prefix labels are the same in
 * both modes.
 */
@Composable
fun CombinationEngineGames(
    isCreole: Boolean,
    selectedGames: MutableState<Set<EngineGameType>>,
    dialogTextFieldColors: TextFieldColors,
    loto3PrefixInput: MutableState<String>,
    loto5PrefixInput: MutableState<String>
) {
    Column(
        modifier = Modifier.padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // ── Title ──
        Text(
            text = if (isCreole) "2. Chwazi Jwèt pou Jenere" else "2. Jeux cibles à générer",
            color = Color(0xFF1E293B),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )

        // ── 4-Column Tab Selection Bar ──
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The flag is read during composition and captured by the click lambda, so each tap
            // toggles based on the selection as of the last composition. The tile colour uses the
            // same flag, so colour and toggle direction always agree.
            val isLoto4Selected = selectedGames.value.contains(EngineGameType.LOTO4)
            Surface(
                shape = RoundedCornerShape(8.dp),
                color = if (isLoto4Selected) TopBarPurple else Color(0xFFE2E8F0),
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        // Minus and plus build a new Set instead of changing the old one, and
                        // assigning it to value is what the state holder sees as a change. For
                        // example, tapping Loto4 while the set is {LOTO4, LOTO3} leaves {LOTO3}.
                        // Adding a type that is already present gives an equal set, so duplicates
                        // cannot build up.
                        selectedGames.value = if (isLoto4Selected) {
                            selectedGames.value - EngineGameType.LOTO4
                        } else {
                            selectedGames.value + EngineGameType.LOTO4
                        }
                    }
            ) {
                // The tile's content receives the same selection flag, so its look follows the
                // toggle.
                Loto4LabelContent(loto4Active = isLoto4Selected).Content()
            }

            // Same toggle pattern as the Loto4 tile, with a blue active colour. The set has no
            // minimum size, so every game can be deselected.
            val isMariageSelected = selectedGames.value.contains(EngineGameType.MARIAGE)
            Surface(
                shape = RoundedCornerShape(8.dp),
                color = if (isMariageSelected) Color(0xFF2563EB) else Color(0xFFE2E8F0),
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        selectedGames.value = if (isMariageSelected) {
                            selectedGames.value - EngineGameType.MARIAGE
                        } else {
                            selectedGames.value + EngineGameType.MARIAGE
                        }
                    }
            ) {
                // The label is built from the active flag and then invoked directly.
                CombinationEngineMaryajLabel(active = isMariageSelected)()
            }

            // Same toggle pattern, with a teal active colour. This selection also controls whether
            // the Loto3 prefix field is shown.
            val isLoto3Selected = selectedGames.value.contains(EngineGameType.LOTO3)
            Surface(
                shape = RoundedCornerShape(8.dp),
                color = if (isLoto3Selected) Color(0xFF0D9488) else Color(0xFFE2E8F0),
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        selectedGames.value = if (isLoto3Selected) {
                            selectedGames.value - EngineGameType.LOTO3
                        } else {
                            selectedGames.value + EngineGameType.LOTO3
                        }
                    }
            ) {
                CombinationEngineLoto3Label(loto3Active = isLoto3Selected)()
            }

            // Same toggle pattern, with an amber active colour. This selection also controls
            // whether the Loto5 prefix field is shown.
            val isLoto5Selected = selectedGames.value.contains(EngineGameType.LOTO5)
            Surface(
                shape = RoundedCornerShape(8.dp),
                color = if (isLoto5Selected) Color(0xFFD97706) else Color(0xFFE2E8F0),
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        selectedGames.value = if (isLoto5Selected) {
                            selectedGames.value - EngineGameType.LOTO5
                        } else {
                            selectedGames.value + EngineGameType.LOTO5
                        }
                    }
            ) {
                CombinationEngineLoto5Label(loto5Active = isLoto5Selected)()
            }
        }

        // ── Prefix inputs for Loto3 & Loto5 ──
        if (selectedGames.value.contains(EngineGameType.LOTO3) || selectedGames.value.contains(
                EngineGameType.LOTO5
            )
        ) {
            // Each field has weight(1f). With both games selected they split the row evenly; with
            // only one selected, that field fills the whole width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                if (selectedGames.value.contains(EngineGameType.LOTO3)) {
                    // Every keystroke is stored in the caller's state unchanged. Nothing is
                    // trimmed, validated or limited in length here, so any check on the prefix has
                    // to happen wherever it is used.
                    OutlinedTextField(
                        value = loto3PrefixInput.value,
                        onValueChange = { loto3PrefixInput.value = it },
                        textStyle = TextStyle(
                            color = Color(0xFF0F172A),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        ),
                        label = {
                            Column {
                                // The label colour matches the teal of the Loto3 tile so the field
                                // is easy to link to its game.
                                Text(
                                    text = "Prefixe Loto3",
                                    color = Color(0xFF0D9488)
                                )
                            }
                        },
                        singleLine = true,
                        shape = RoundedCornerShape(6.dp),
                        modifier = Modifier.weight(1f),
                        colors = dialogTextFieldColors
                    )
                }

                // Deselecting Loto5 only hides this field and does not clear loto5PrefixInput.
                // Reselecting it shows the earlier text again, and the caller still holds that
                // value even while the field is hidden. The same is true for Loto3.
                if (selectedGames.value.contains(EngineGameType.LOTO5)) {
                    OutlinedTextField(
                        value = loto5PrefixInput.value,
                        onValueChange = { loto5PrefixInput.value = it },
                        textStyle = TextStyle(
                            color = Color(0xFF0F172A),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        ),
                        label = {
                            Column {
                                // The label colour matches the amber of the Loto5 tile.
                                Text(
                                    text = "Prefixe Loto5",
                                    color = Color(0xFFD97706)
                                )
                            }
                        },
                        singleLine = true,
                        shape = RoundedCornerShape(6.dp),
                        modifier = Modifier.weight(1f),
                        colors = dialogTextFieldColors
                    )
                }
            }
        }
    }
}
