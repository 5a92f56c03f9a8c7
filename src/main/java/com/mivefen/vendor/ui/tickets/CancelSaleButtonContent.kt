/*
 * Builds the label content of the cancel-sale button in two forms: the row extension swaps icon
 * and text once the draw has passed, and the class is a composable lambda that shows only the
 * translated cancel text.
 */
package com.mivefen.vendor.ui.tickets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings

// Content of the cancel button; shows a lock once the draw has passed.
@Composable
internal fun RowScope.CancelSaleButtonContent(
    isDrawPassed: Boolean,
    currentLanguage: AppLanguage,
    isCreole: Boolean,
) {
    Icon(
        if (!isDrawPassed) Icons.Default.Delete else Icons.Default.Lock,
        contentDescription = null,
        modifier = Modifier.size(13.dp))
    Spacer(Modifier.width(3.dp))
    // After the draw, the text is a fixed Creole or French phrase chosen by isCreole, not a lookup
    // through Strings.t.
    Text(
        if (!isDrawPassed)
            Strings.t("cancel_sale", currentLanguage)
        else if (isCreole) "Tiraj fèmen" else "Tirage passé",
        fontSize = 10.sp, fontWeight = FontWeight.Bold)
}

class CancelSaleButtonContent(
    private val currentLanguage: AppLanguage
) : @Composable (RowScope) -> Unit {
    /**
     * Ignores the row scope and draws no icon, only the label at 11 sp.
     */
    @Composable
    override fun invoke(p1: RowScope) {
        Text(Strings.t("cancel_sale", currentLanguage), fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }
}
