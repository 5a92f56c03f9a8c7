/*
 * Draws two cards of the combination engine dialog from one instance: Content shows the
 * source-number entry card, and invoke shows the game-selection card built by
 * CombinationEngineGames. Both read the same constructor values. Content reads and writes only
 * sourcesInput and reads cleanSources. invoke hands selectedGames and both prefix states on to
 * CombinationEngineGames. cleanSources is a plain list fixed at construction, so the preview below
 * the field changes only when the caller rebuilds this object with a new list.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.engine.EngineGameType
import com.mivefen.vendor.ui.theme.roeDanger

/**
 * Renders the source-number input card and the game-selection card of the combination engine
 * dialog. Holds the caller's MutableState objects, not their values, so edits made inside the
 * cards write back to the caller's state.
 */
internal class CombinationEngineCardItem(
    private val isCreole: Boolean,
    private val dialogTextFieldColors: TextFieldColors,
    private val cleanSources: List<String>,
    private val sourcesInput: MutableState<String>,
    private val selectedGames: MutableState<Set<EngineGameType>>,
    private val loto3PrefixInput: MutableState<String>,
    private val loto5PrefixInput: MutableState<String>
) {

    /**
     * Declared as an extension on LazyItemScope, so it can only be called from inside a lazy list
     * item, although the body draws a card without touching the scope.
     */
    @Composable
    fun LazyItemScope.Content() {
        Card(
            shape = RoundedCornerShape(10.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFFF8FAFC)),
            border = BorderStroke(1.dp, Color(0xFFE2E8F0))
        ) {
            Column(
                modifier = Modifier.padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = if (isCreole) "1. Nimewo Sous Bòlet (00-99)" else "1. Numéros sources Borlette (00-99)",
                    color = Color(0xFF1E293B),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )

                // The value is read from sourcesInput on each recomposition. The remember call
                // keeps one onValueChange lambda across recompositions, and each keystroke
                // replaces the whole string in the caller's state.
                OutlinedTextField(
                    value = sourcesInput.value,
                    onValueChange = remember { { input: String -> sourcesInput.value = input } },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    colors = dialogTextFieldColors,
                    textStyle = TextStyle(
                        color = Color(0xFF0F172A),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    placeholder = { Text("02 20 22") },
                    singleLine = true
                )

                // The count and chips come from cleanSources, not from the raw text. For example,
                // a list of "02" and "20" shows "2 numéros valides :" followed by two chips. A
                // single entry still takes this branch and shows one chip, so the "at least 2"
                // hint appears only when the list is empty.
                if (cleanSources.isNotEmpty()) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = if (isCreole) "${cleanSources.size} nimewo valide :" else "${cleanSources.size} numéros valides :",
                            color = Color.Gray,
                            fontSize = 10.sp
                        )
                        // One Surface chip is drawn per list entry, in list order, with duplicates
                        // shown as many times as they occur. The Row neither wraps nor scrolls, so
                        // every chip sits on one line.
                        cleanSources.forEach { value ->
                            Surface(
                                shape = RoundedCornerShape(4.dp),
                                color = TopBarPurple.copy(alpha = 0.1f)
                            ) {
                                Text(
                                    text = value,
                                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                                    color = TopBarPurple,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                } else {
                    Text(
                        text = if (isCreole) "Tanpri antre omwen 2 nimewo (Egzanp: 02 20 22)" else "Entrez au moins 2 numéros (Ex: 02 20 22)",
                        color = roeDanger,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }

    /**
     * Calling the instance with a scope draws the second card. Its whole content is
     * CombinationEngineGames, which receives the same MutableState objects, so game toggles and
     * prefix edits land in the caller's state.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Card(
            colors = CardDefaults.cardColors(containerColor = Color(0xFFF8FAFC)),
            shape = RoundedCornerShape(10.dp),
            border = BorderStroke(1.dp, Color(0xFFE2E8F0)),
            content = {
                CombinationEngineGames(
                isCreole = isCreole,
                selectedGames = selectedGames,
                dialogTextFieldColors = dialogTextFieldColors,
                loto3PrefixInput = loto3PrefixInput,
                loto5PrefixInput = loto5PrefixInput
            ) }
        )
    }
}
