/*
 * Draws the inside of the print button: a small spinner while printing is in progress, otherwise a
 * print icon, followed by a bold label. When it is given the same MutableState that
 * PrintReceiptAction sets and clears, the button switches between the two looks as a print starts
 * and ends.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Contenu (spinner ou icône + label) du bouton « IMPRIMER » — capture l'état, pas de lambda inline. */
internal class PrintButtonContent(
    private val isCreole: Boolean,
    private val isPrintingReceipt: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Reading value inside the composable makes this content recompose whenever the flag
        // changes.
        if (isPrintingReceipt.value) {
            // Both branches draw a 16 dp element followed by a 4 dp gap, so the label stays in the
            // same place when the spinner replaces the icon.
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = TopBarPurple, strokeWidth = 2.dp,
            )
            Spacer(Modifier.width(4.dp))
        } else {
            Icon(
                Icons.Default.Print, contentDescription = null,
                modifier = Modifier.size(16.dp), tint = TopBarPurple,
            )
            Spacer(Modifier.width(4.dp))
        }
        // isCreole true gives the Creole label, false the French one.
        val label = if (isCreole) "ENPRIME" else "IMPRIMER"
        Text(text = label, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}
