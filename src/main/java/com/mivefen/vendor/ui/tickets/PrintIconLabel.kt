/*
 * Draws the label for a ticket's reprint button: a 13dp print icon, a 3dp gap, then bold 10sp
 * text. The text is looked up as "reprint_ticket" in Strings for currentLanguage, so it follows
 * the app language. Unlike the edit label, nothing here depends on the draw state.
 */
package com.mivefen.vendor.ui.tickets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings

internal class PrintIconLabel(
    private val currentLanguage: AppLanguage
): @Composable (RowScope) -> Unit {
    /**
     * Matches the RowScope content lambda shape, so it can be given directly as a row's content.
     * The scope parameter is not used.
     */
    @Composable
    override operator fun invoke(scope: RowScope): Unit {
        Icon(
            imageVector = Icons.Default.Print,
            contentDescription = null,
            modifier = Modifier.size(13.dp)
        )
        Spacer(modifier = Modifier.width(3.dp))
        Text(text = Strings.t("reprint_ticket", currentLanguage), fontSize = 10.sp, fontWeight = FontWeight.Bold)
    }
}
