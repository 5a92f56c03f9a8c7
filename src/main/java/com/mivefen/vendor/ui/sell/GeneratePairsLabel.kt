/*
 * Shows the generate-pairs label by resolving the "generate_pairs" key through Strings.t for
 * language.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings

@Composable
internal fun GeneratePairsLabel(language: AppLanguage) {
    Text(Strings.t("generate_pairs", language))
}
