/*
 * Shows the clear-form label text, Creole when isCreole is set, French otherwise.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun ClearFormLabel(isCreole: Boolean) {
    Text(if (isCreole) "Efase fich la (Vide)" else "Vider la fiche")
}
