/*
 * Shows the default-amount settings label, resolving the "default_amount_config" key through
 * Strings.t for the given language.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings

@Composable
internal fun DefaultAmountConfigLabel(language: AppLanguage) {
    Text(Strings.t("default_amount_config", language))
}
