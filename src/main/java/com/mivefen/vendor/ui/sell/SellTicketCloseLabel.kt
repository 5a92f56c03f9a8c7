/*
 * Row-scoped composable that shows the text Strings.t gives for the "close" key and the passed
 * language in a fixed color; unlike the cancel label, it sets a bold weight.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings

@Composable
internal fun RowScope.SellTicketCloseLabel(
    currentLanguage: AppLanguage
) {
    Text(
        text = Strings.t("close", currentLanguage),
        color = Color(0xFF616161),
        fontWeight = FontWeight.Bold
    )
}
