/*
 * Row-scoped composable that shows the text Strings.t gives for the "save" key in bold white, so
 * the label follows whatever language the caller passes.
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
internal fun RowScope.SellTicketSaveLabel(
    currentLanguage: AppLanguage
) {
    Text(
        text = Strings.t("save", currentLanguage),
        color = Color.White,
        fontWeight = FontWeight.Bold
    )
}
