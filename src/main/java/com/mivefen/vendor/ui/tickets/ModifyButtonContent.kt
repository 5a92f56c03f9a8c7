/*
 * Draws the icon and translated label of the modify-or-replay ticket button inside a row.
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

@Composable
internal fun RowScope.ModifyButtonContent(
    currentLanguage: AppLanguage,
) {
    // With a null content description the icon adds nothing for accessibility; the text label
    // beside it names the action.
    Icon(Icons.Default.Edit, contentDescription = null, modifier = Modifier.size(14.dp))
    // A 4 dp gap between icon and label, the same as on the reprint button.
    Spacer(Modifier.width(4.dp))
    Text(
        Strings.t("modify_or_replay", currentLanguage),
        fontSize = 11.sp, fontWeight = FontWeight.Bold)
}
