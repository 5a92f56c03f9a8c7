/*
 * Shows the combination-engine label, choosing Creole text when isCreole is true, else French.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun CombinationEngineLabel(isCreole: Boolean) {
    Text(if (isCreole) "Moteur Konbinezon (Loto 4, Maryaj...)" else "Moteur de Combinaisons")
}
