package com.mivefen.vendor

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mivefen.vendor.data.api.BetGrid
import com.mivefen.vendor.stubs.BackOfficeStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.ZonedDateTime

@RunWith(AndroidJUnit4::class)
@Config(shadows = [PrinterStandIn::class])
class TicketsListTest : AppTest() {

    /** Logs in, sells one ticket on the stand-in and opens the list on the dashboard's ISTORIK tile. */
    private fun openListWithOneSale(): String {
        login()
        waitFor("Jean Baptiste")
        val number = sellOnStandIn("draw-ny-midi-103", borlette("12", 50.0))
        compose.onAllNodesWithText("ISTORIK")[0].performClick()
        // Waiting for the number proves the list, loaded after the sale, contains it.
        waitFor(number)
        return number
    }

    @Test
    fun listShowsTheTicketsSold() {
        login()
        waitFor("Jean Baptiste")
        val first = sellOnStandIn("draw-ny-midi-103", borlette("12", 50.0))
        // For FL SOIR the base is 100 + 1000 + 500 = 1600, so 1603 is its first open draw. It
        // closes six hours after start (2 + 1 × 4).
        val second = sellOnStandIn("draw-fl-soir-1603", borlette("34", 25.0), borlette("56", 10.0))
        compose.onAllNodesWithText("ISTORIK")[0].performClick()
        waitFor(first)
        waitFor(second)
        waitFor("New York (NY) (103)", substring = true)
        // The second ticket's total is 25 + 10 = 35, the sum of its two stakes.
        waitFor("35.00 HTG")
        assertEquals(2, compose.onAllNodesWithText("KONFIME").fetchSemanticsNodes().size)
    }

    @Test
    fun searchFindsATicketOnTheServerAndReportsAnUnknownOne() {
        val number = openListWithOneSale()
        compose.onNode(hasSetTextAction()).performTextReplacement(number)
        // The number is already in the loaded list, so the server search must not be offered.
        compose.onNodeWithText("Chèche sou sèvè").assertDoesNotExist()
        // Sold after the list loaded: not in the local list, so the server is asked.
        val later = sellOnStandIn("draw-ny-midi-103", borlette("77", 20.0))
        compose.onNode(hasSetTextAction()).performTextReplacement(later)
        click("Chèche sou sèvè")
        waitFor("Fèmen")
        waitFor("20.00 HTG")
        click("Fèmen")
        compose.onNode(hasSetTextAction()).performTextReplacement("999999")
        click("Chèche sou sèvè")
        waitFor("Fich sa a pa jwenn sou sèvè a")
        // After the failed search the earlier server hit must no longer be displayed.
        compose.onNodeWithText(later).assertDoesNotExist()
    }

    @Test
    fun cancelAsksForConfirmationThenChangesStatusAndBalance() {
        val number = openListWithOneSale()
        // Seed balance 2500 plus the 50 sale gives 2550.
        assertEquals(2550.0, stub.vendor("V001").balance, 0.001)
        click("Anile Fich")
        waitFor("Konfime Anilasyon")
        // The confirm button in the dialog has the same text as the list's button, so the last
        // matching node is the dialog's.
        compose.onAllNodesWithText("Anile Fich").onLast().performClick()
        waitFor("ANILE")
        assertEquals("Ticket $number annulé", ShadowToast.getTextOfLatestToast())
        assertEquals(2500.0, stub.vendor("V001").balance, 0.001)
        // The app stores the new balance after the cancel reply, so this is polled rather than
        // asserted at once.
        compose.waitUntil(5_000) { prefs.getBalance() == 2500.0 }
    }

    @Test
    fun reprintSendsTheTicketToThePrinter() {
        PrinterStandIn.pair()
        val number = openListWithOneSale()
        click("RE-ENPRIME")
        click("KONFIME & ENPRIME")
        compose.waitUntil(10_000) { PrinterStandIn.text().contains(number) }
    }

    @Test
    fun reprintOfATicketWhoseDrawHasNoSessionPrintsThePeriodOfItsHour() {
        PrinterStandIn.pair()
        val at = ZonedDateTime.now(stub.zone).plusDays(1).withHour(20).withMinute(0).toInstant()
        // The empty session name leaves the printed period to be derived from the draw's 20:00
        // hour, which must come out as SOIR.
        stub.draws += BackOfficeStub.Draw("draw-ny-900", stub.games[0], 900, "", at, at.minusSeconds(600))
        login()
        waitFor("Jean Baptiste")
        val number = sellOnStandIn("draw-ny-900", borlette("12", 50.0))
        tile("ISTORIK")
        waitFor(number)
        click("RE-ENPRIME")
        click("KONFIME & ENPRIME")
        compose.waitUntil(10_000) { PrinterStandIn.text().contains(number) }
        assertTrue(PrinterStandIn.text().contains("[ TIRAJ SOIR ]"))
    }

    @Test
    fun replayOnTheCardKeepsTheTicketsMaryajGridBesideItsBorlettes() {
        login()
        waitFor("Jean Baptiste")
        val number = sellOnStandIn("draw-ny-midi-103", borlette("12", 10.0), borlette("34", 10.0),
            BetGrid(listOf("56", "78"), 10.0, gameType = "MARYAJ"))
        tile("ISTORIK")
        waitFor(number)
        click("MODIFYE")
        waitFor("VANN FICH")
        // The marriage grid sits on its own tab, so it only shows as 56x78 after switching to
        // MARYAJ.
        click("MARYAJ")
        waitFor("56x78")
    }

    @Test
    fun replayOpensTheSellScreenWithTheTicketsLines() {
        val number = openListWithOneSale()
        click(number)
        // The ticket detail repeats MODIFYE from the row behind it, so the last node is the
        // detail's button.
        compose.onAllNodesWithText("MODIFYE").onLast().performClick()
        waitFor("VANN FICH")
        // The sell screen's fields must hold the ticket's number and its stake, the stake shown
        // without decimals.
        compose.onNode(hasText("12") and hasSetTextAction()).assertExists()
        compose.onNode(hasText("50") and hasSetTextAction()).assertExists()
    }
}
