/*
 * Supplies the label for a close button's row slot, localized for the given language.
 */
package com.mivefen.vendor.ui.tickets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings

class CloseButtonContent(
    private val currentLanguage: AppLanguage
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(p1: RowScope) {
        // Grey text looked up under the "close" key; the RowScope argument is not used.
        Text(Strings.t("close", currentLanguage), color = Color(0xFF616161))
    }
}
