/*
 * Draws the label for a ticket's edit button as a 13dp edit icon, a 3dp gap and bold 10sp text.
 * The text depends on whether the draw has passed.
 */
package com.mivefen.vendor.ui.tickets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings

internal class EditIconLabel(
    private val isDrawPassed: Boolean,
    private val isCreole: Boolean,
    private val currentLanguage: AppLanguage
): @Composable (RowScope) -> Unit {
    /**
     * Has the shape of a RowScope content lambda, so it can be passed straight in as a row's
     * content. The scope argument is not read.
     */
    @Composable
    override operator fun invoke(scope: RowScope): Unit {
        Icon(
            imageVector = Icons.Default.Edit,
            contentDescription = null,
            modifier = Modifier.size(13.dp)
        )
        Spacer(modifier = Modifier.width(3.dp))
        Text(
            text = if (isDrawPassed) {
                // A passed draw can only be replayed, so this fixed text picks Creole or French
                // from isCreole instead of going through Strings.
                if (isCreole) "REJOUE / NOUVO TIRAJ" else "REJOUER / AUTRE TIRAGE"
            } else {
                // An open draw uses the localized "modify_or_replay" entry for currentLanguage.
                Strings.t("modify_or_replay", currentLanguage)
            },
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
