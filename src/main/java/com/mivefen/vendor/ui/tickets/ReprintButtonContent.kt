/*
 * Draws the print icon and the translated reprint label used as the content of the ticket reprint
 * button.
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

@Composable
internal fun RowScope.ReprintButtonContent(
    currentLanguage: AppLanguage,
) {
    // Uses the same 14 dp icon, 4 dp gap and 11 sp bold text as the modify button, so the two
    // buttons share one look.
    Icon(Icons.Default.Print, contentDescription = null, modifier = Modifier.size(14.dp))
    Spacer(Modifier.width(4.dp))
    // The label comes from Strings.t under the reprint_ticket key in the current language.
    Text(
        Strings.t("reprint_ticket", currentLanguage),
        fontSize = 11.sp, fontWeight = FontWeight.Bold)
}
