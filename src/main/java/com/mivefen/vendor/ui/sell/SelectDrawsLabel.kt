/*
 * Shows the multi-draw selection label, Creole when isCreole is true, otherwise French.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun SelectDrawsLabel(isCreole: Boolean) {
    Text(if (isCreole) "Chwazi Tiraj (Plizyè)" else "Sélectionner Tirages (Multi)")
}
