/*
 * Supplies the grey localized close label for an outlined button's row slot; it renders the same
 * content as CloseButtonContent.
 */
package com.mivefen.vendor.ui.tickets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings

class OutlinedCloseButtonContent(
    private val currentLanguage: AppLanguage
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(p1: RowScope) {
        // The RowScope argument is not used.
        Text(Strings.t("close", currentLanguage), color = Color(0xFF616161))
    }
}
