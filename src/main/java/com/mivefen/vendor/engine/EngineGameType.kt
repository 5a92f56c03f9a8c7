/*
 * Supported games, each with its API code, display label and maximum digit count.
 */
package com.mivefen.vendor.engine

enum class EngineGameType(val apiCode: String, val displayName: String, val maxDigits: Int) {
    BORLETTE("BORLETTE", "Bòlet", 2),
    LOTO3("LOTO3", "Loto 3", 3),
    LOTO4("LOTO4", "Loto 4", 4),
    LOTO5("LOTO5", "Loto 5", 5),
    MARIAGE("MARIAGE", "Maryaj", 5)
}
