/*
 * Named ways of computing bet amounts, with no logic attached to them here.
 */
package com.mivefen.vendor.engine

enum class BetCalculationMode {
    UNIT_BET,
    DISTRIBUTED_BUDGET,
    SOURCE_BASED
}
