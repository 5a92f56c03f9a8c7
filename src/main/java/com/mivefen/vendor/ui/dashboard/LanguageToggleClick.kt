/*
 * Zero-argument click handler that asks onLanguageChange for the other language: FRENCH when isHt
 * is true, otherwise CREOLE.
 */
package com.mivefen.vendor.ui.dashboard

import com.mivefen.vendor.util.AppLanguage

class LanguageToggleClick(private val isHt: Boolean, private val onLanguageChange: (AppLanguage) -> Unit) : () -> Unit {
    override fun invoke() {
        onLanguageChange(if (isHt) AppLanguage.FRENCH else AppLanguage.CREOLE)
    }
}
