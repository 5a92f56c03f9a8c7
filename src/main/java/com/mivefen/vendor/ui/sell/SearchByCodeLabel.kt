/*
 * Shows the search-by-code label by resolving the "search_by_code" key through Strings.t for
 * language.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings

@Composable
internal fun SearchByCodeLabel(language: AppLanguage) {
    Text(Strings.t("search_by_code", language))
}
