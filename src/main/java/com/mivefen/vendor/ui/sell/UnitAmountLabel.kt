/*
 * Shows a small caption for the per-unit amount field in HTG. The wording is Creole when the
 * constructor flag is set and French otherwise.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal class UnitAmountLabel(private val isCreole: Boolean) {
    @Composable
    operator fun invoke() {
        Text(
            text = if (isCreole) "Montan pou chak jwèt (HTG)" else "Montant unitaire (HTG)",
            fontSize = 10.sp,
            color = Color(0xFF475569)
        )
    }
}
