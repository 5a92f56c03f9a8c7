package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings

internal class CancelButtonLabel(
    private val currentLanguage: AppLanguage,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(it: RowScope) {
        // Label text comes from the "cancel" key in the current language, drawn in a muted gray.
        Text(Strings.t("cancel", currentLanguage), color = Color(0xFF64748B))
    }
}
