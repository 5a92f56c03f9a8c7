/*
 * Composable row content that draws the localized generate-pairs label, looked up through
 * Strings.t, as white text at black font weight.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings

/**
 * The language is captured at construction, so a language switch shows up only when a new instance
 * is built.
 */
internal class GenerateButtonLabel(
    private val currentLanguage: AppLanguage,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(Strings.t("generate_pairs", currentLanguage), color = Color.White, fontWeight = FontWeight.Black)
    }
}
