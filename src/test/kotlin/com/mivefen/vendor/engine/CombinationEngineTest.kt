/*
 * Plain JVM unit tests of CombinationEngine: cleaning of source numbers, the minimum input for
 * pair generation, ticket totals per game, budget distribution and the free marriages. Each test
 * builds BetGrid lists or generated combinations and checks exact numbers.
 */
package com.mivefen.vendor.engine

import com.mivefen.vendor.data.api.BetGrid
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CombinationEngineTest {

    @Test
    fun sourcesArePaddedDedupedAndFiltered() {
        // " 7" becomes 07, the second 07 is dropped as a duplicate, and the empty, three-digit and
        // non-digit entries are filtered out.
        assertEquals(listOf("07", "12", "99"), CombinationEngine.extractCleanSources(listOf(" 7", "12", "07", "", "123", "a", "9x", "99")))
    }

    @Test
    fun loto4AndMariageNeedTwoDistinctSources() {
        // Their ordered and unordered pairs from three sources are in SellTest's combination tool.
        assertTrue(CombinationEngine.generateLoto4(listOf("12", "12")).isEmpty())
        assertTrue(CombinationEngine.generateMariage(listOf("12")).isEmpty())
    }

    @Test
    fun totalsSplitByGameSkipGratisAndMultiplyByDraws() {
        // MARYAJ counts into the marriage total, while the gratis MARIAGE grid adds no money.
        val totals = CombinationEngine.calculateTicketTotal(
            listOf(
                BetGrid(listOf("12"), 10.0, gameType = "BORLETTE"),
                BetGrid(listOf("1234"), 5.5, gameType = "LOTO4"),
                BetGrid(listOf("12", "34"), 10.0, gameType = "MARYAJ"),
                BetGrid(listOf("45", "67"), 25.0, gameType = "MARIAGE", isGratis = true)
            ),
            drawCount = 3
        )
        assertEquals(10.0, totals.boletTotal, 0.0)
        assertEquals(5.5, totals.loto4Total, 0.0)
        assertEquals(10.0, totals.mariageTotal, 0.0)
        // Unit total: 10 + 5.5 + 10 = 25.5.
        assertEquals(25.5, totals.unitTotal, 0.0)
        // Grand total: the unit total times three draws, 25.5 × 3 = 76.5.
        assertEquals(76.5, totals.grandTotal, 0.0)
        // The gratis grid is still counted as a combination, giving four.
        assertEquals(4, totals.totalCombinationCount)
        // A draw count of zero comes back as one.
        assertEquals(1, CombinationEngine.calculateTicketTotal(emptyList(), 0).drawCount)
    }

    @Test
    fun distributedBudgetSharesCentsAndKeepsManualAmounts() {
        // Four sources give 4 × 3 / 2 = 6 pairs.
        val combos = CombinationEngine.generateMariage(listOf("12", "34", "56", "78"))
        combos[0].isManuallyEdited = true
        combos[0].betAmount = 1.0
        val amounts = CombinationEngine.calculateBetAmounts(combos, BetCalculationMode.DISTRIBUTED_BUDGET, 11.0).map { it.betAmount }
        // The manual amount of 1 is kept. The remaining 11 − 1 = 10 is split over the other five
        // pairs, 2 each.
        assertEquals(listOf(1.0, 2.0, 2.0, 2.0, 2.0, 2.0), amounts)
        val split = CombinationEngine.calculateBetAmounts(combos.drop(1).take(3), BetCalculationMode.DISTRIBUTED_BUDGET, 10.0)
        // 10 over three pairs is 1000 cents split as 334, 333 and 333, with the extra cent going
        // to the first.
        assertEquals(listOf(3.34, 3.33, 3.33), split.map { it.betAmount })
    }

    @Test
    fun freeMarriagesAvoidPlayedBallsAndRepeatForTheSameGrids() {
        val paid = listOf(BetGrid(listOf("12"), 10.0, gameType = "BORLETTE"), BetGrid(listOf("3456"), 5.0, gameType = "LOTO4"))
        val free = CombinationEngine.generateFiveFreeMarriages(paid)
        assertEquals(5, free.size)
        val balls = free.flatMap { it.numbers }
        assertEquals(10, balls.toSet().size)
        // The balls avoid 12 (the borlette) and 34 and 56 (the two halves of the LOTO4 3456).
        assertTrue(balls.none { it in setOf("12", "34", "56") })
        assertTrue(free.all { it.isGratis == true && it.option == "GRATIS" })
        // Reversing the paid grids must give the same five marriages.
        assertEquals(free, CombinationEngine.generateFiveFreeMarriages(paid.reversed()))
    }
}
