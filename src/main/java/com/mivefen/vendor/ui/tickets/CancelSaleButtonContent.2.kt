package com.mivefen.vendor.ui.tickets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings

/**
 * Row content for the cancel-sale button. The label comes from Strings using the language fixed
 * when this object is built.
 */
class CancelSaleButtonContent(
    private val currentLanguage: AppLanguage
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(p1: RowScope) {
        Text(Strings.t("cancel_sale", currentLanguage), fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }
}
