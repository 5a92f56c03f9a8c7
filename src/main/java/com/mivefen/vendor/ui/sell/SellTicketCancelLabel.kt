/*
 * Row-scoped composable that shows the text Strings.t gives for the "cancel" key and the passed
 * language, in a fixed color with no bold weight.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings

@Composable
internal fun RowScope.SellTicketCancelLabel(
    currentLanguage: AppLanguage
) {
    Text(
        text = Strings.t("cancel", currentLanguage),
        color = Color(0xFF64748B)
    )
}
