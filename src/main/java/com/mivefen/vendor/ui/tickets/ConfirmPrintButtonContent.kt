/*
 * Fills a confirm-and-print button's row slot with a print icon, a small gap and a bold white
 * localized label, laid out in that order along the row.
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings

class ConfirmPrintButtonContent(
    private val currentLanguage: AppLanguage
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(p1: RowScope) {
        // A null content description leaves the icon out of accessibility announcements, so the
        // label beside it carries the meaning.
        Icon(Icons.Default.Print, null, modifier = Modifier.size(16.dp))
        // A fixed 4 dp gap separates the 16 dp icon from the label.
        Spacer(Modifier.width(4.dp))
        Text(Strings.t("confirm_and_print", currentLanguage), color = Color.White, fontWeight = FontWeight.Bold)
    }
}
