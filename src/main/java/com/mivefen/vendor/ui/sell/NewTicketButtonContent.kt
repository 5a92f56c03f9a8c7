/*
 * Draws the inside of a button row: a white plus icon, a 6 dp gap, then a heavy white label whose
 * language comes from the flag given at construction.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Contenu (icône + label) du bouton « FAIRE UN AUTRE TICKET / FÈ YON LÒT FICH » — capture `isCreole`. */
internal class NewTicketButtonContent(
    private val isCreole: Boolean,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // A null contentDescription marks the icon as decorative, so accessibility services rely
        // on the label text.
        Icon(Icons.Default.Add, contentDescription = null, tint = Color.White)
        Spacer(Modifier.width(6.dp))
        // The flag is fixed per instance, so switching language needs a new instance of this
        // class.
        Text(
            text = if (isCreole) "FÈ YON LÒT FICH" else "FAIRE UN AUTRE TICKET",
            color = Color.White, fontWeight = FontWeight.Black,
        )
    }
}
