/*
 * Options for EngineConfig.sourceBetRule, which defaults to MINIMUM.
 */
package com.mivefen.vendor.engine

enum class SourceBetRule {
    MINIMUM,
    AVERAGE,
    BASE_FIRST
}
