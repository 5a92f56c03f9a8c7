/*
 * Single shared language-change callback whose invoke ignores the given language and does nothing.
 */
package com.mivefen.vendor.ui.dashboard

import com.mivefen.vendor.util.AppLanguage

object NoOpLanguageChange : (AppLanguage) -> Unit {
    override fun invoke(language: AppLanguage) {
        // Ignores the selected language
    }
}
