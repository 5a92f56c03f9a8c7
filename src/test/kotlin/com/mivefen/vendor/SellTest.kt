package com.mivefen.vendor

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SellTest : AppTest() {

    private fun openSell() {
        login()
        waitFor("Jean Baptiste")
        compose.onAllNodesWithText("NOUVO VANT")[0].performClick()
        waitFor("Chwazi Tiraj (Plizyè)")
    }

    private fun typeLine(row: Int, number: String, amount: String) {
        compose.onAllNodesWithText("Nimewo")[row].performTextReplacement(number)
        compose.onAllNodesWithText("Montan")[row].performTextReplacement(amount)
    }

    @Test
    fun saleOnTwoDrawsThroughPreviewEndsInReceiptsAndNewBalance() {
        openSell()
        click("Chwazi Tiraj (Plizyè)")
        waitFor("#104", substring = true)
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.onAllNodes(isToggleable())[1].performClick()
        click("Fèmen")
        typeLine(0, "12", "50")
        click("LOTO 3")
        typeLine(0, "123", "20")
        click("Wè Fich")
        waitFor("APÈSI AVAN ENPRESYON")
        click("KONFIME & ENPRIME")
        waitFor("Fich la soti avèk siksè !")
        val sold = stub.tickets.map { it.number }
        assertEquals(2, sold.size)
        sold.forEach { waitFor(it, substring = true) }
        assertEquals(2500.0 + 2 * 70.0, stub.vendor("V001").balance, 0.001)
        compose.waitUntil(10_000) { prefs.getBalance() == 2640.0 }
    }
}
