/*
 * Draws the label of the button that unpairs the preferred printer, in the roeDanger colour and in
 * Creole or French by isHt.
 */
package com.mivefen.vendor.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.ui.theme.roeDanger

@Composable
internal fun RowScope.DisassociateButtonText(isHt: Boolean) {
    Text(if (isHt) "Retire Enprimant" else "Désassocier", color = roeDanger, fontSize = 12.sp)
}
