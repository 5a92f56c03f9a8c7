package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

// Label of the confirm-and-close button, in Creole or French.
internal class SellTicketConfirmLabel(private val isCreole: Boolean) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // Any false isCreole selects French. The language is fixed when the instance is built, so
        // a language switch needs a new instance.
        Text(text = if (this.isCreole) "Valide & Fèmen" else "Confirmer & Fermer", color = Color.White, fontWeight = FontWeight.Bold)
    }
}
