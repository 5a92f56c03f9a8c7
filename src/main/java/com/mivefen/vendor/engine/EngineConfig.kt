/*
 * Engine defaults: the Loto 3 and Loto 5 prefixes, the mariage separator text, the bet amount
 * bounds and which source bet rule applies.
 */
package com.mivefen.vendor.engine

data class EngineConfig(
    val defaultPrefixLoto3: String = "1",
    val defaultPrefixLoto5: String = "1",
    val mariageSeparator: String = "X",
    val minBetAmount: Double = 1.0,
    val maxBetAmount: Double = 5000.0,
    val sourceBetRule: SourceBetRule = SourceBetRule.MINIMUM
)
