/*
 * Lists the two app languages, each with a language code and a label written in that language.
 */
package com.mivefen.vendor.util

enum class AppLanguage(val code: String, val label: String) {
    FRENCH("fr", "Français"),
    CREOLE("ht", "Kreyòl")
}
