package com.mivefen.vendor

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** Verify and pay a ticket, today's and past results, and the account screen, against the stand-in. */
@RunWith(AndroidJUnit4::class)
class VerifyPayResultsAccountTest : AppTest() {

    /** Types a ticket number into the verify screen's field and looks it up. */
    private fun verify(ticketNumber: String) {
        compose.onNode(hasSetTextAction()).performTextReplacement(ticketNumber)
        click("CHÈCHE FICH SA A")
    }

    /**
     * Sells a winner (37, first lot) and a loser (99) on draw NY MIDI #103, publishes it, then logs
     * in: the summary the app fetches at login already holds the sales.
     */
    private fun winnerAndLoser(): Pair<String, String> {
        // 37 wins because lot 1 is 137, whose last two digits form the first borlette lot, paying
        // 50 per unit: 10 × 50 = 500. 99 matches none of 37, 45 and 68.
        val tickets = sellOnStandIn("draw-ny-midi-103", borlette("37", 10.0)) to sellOnStandIn("draw-ny-midi-103", borlette("99", 10.0))
        // Publishing closes the draw's sales at once and marks it PUBLISHED, so the tickets can be
        // verified and paid.
        stub.publishResults("draw-ny-midi-103", listOf("137", "45", "68"))
        login()
        waitFor("Jean Baptiste")
        return tickets
    }

    @Test
    fun verifyShowsWinnerLoserAndUnknownNumber() {
        val (winner, loser) = winnerAndLoser()
        tile("PEYE FICH")
        verify(winner)
        waitFor("FICH GANYEN")
        compose.onNodeWithText("500.00 G").assertExists()
        compose.onNodeWithText("PEYE FICH SA A").assertExists()
        verify(loser)
        waitFor("PA GASYON")
        compose.onNodeWithText("PEYE FICH SA A").assertDoesNotExist()
        verify("999999")
        waitFor("Ticket introuvable ou invalide")
        compose.onNodeWithText("PA GASYON").assertDoesNotExist()
    }

    @Test
    fun payingTheWinnerMovesBalanceAndSummary() {
        val (winner, _) = winnerAndLoser()
        tile("PEYE FICH")
        verify(winner)
        waitFor("FICH GANYEN")
        click("PEYE FICH SA A")
        click("Wi, Konfime")
        waitFor("DEJA PEYE")
        assertEquals("Ticket $winner payé : 500.00 HTG", ShadowToast.getTextOfLatestToast())
        // The payout comes out of the balance: 2520 − 500 = 2020.
        assertEquals(2020.0, prefs.getBalance(), 0.0)
        compose.onNodeWithContentDescription("Tounen").performClick()
        tile("KONT MWEN")
        waitFor("2020.00 HTG")
        // With the only winner paid, no unpaid winnings remain.
        waitFor("0 fich gayan an atant")
        compose.onNodeWithText("Paiement fiche $winner").assertExists()
    }

    @Test
    fun aTicketPaidMeanwhileIsRefusedWithTheStandInMessage() {
        val (winner, _) = winnerAndLoser()
        tile("PEYE FICH")
        verify(winner)
        waitFor("FICH GANYEN")
        // Paid at another counter between the lookup and the confirmation.
        stub.handle("POST", "api/v1/tickets/pay", emptyMap(), "Bearer ${prefs.getAccessToken()}", """{"ticketId":"$winner"}""")
        click("PEYE FICH SA A")
        click("Wi, Konfime")
        waitFor("Ticket déjà payé")
        // The balance moved only once: 2520 − 500.
        assertEquals(2020.0, stub.vendor("V001").balance, 0.0)
    }

    @Test
    fun resultsShowTodayThenPastOnTheToggle() {
        login()
        waitFor("Jean Baptiste")
        tile("REZILTA")
        waitFor("REZILTA OFISYÈL")
        // Seeded NY MIDI draw 102 is today's published draw, while 101 and 100 belong to earlier
        // days. FL's numbers start at 1100, so they never match these texts.
        waitFor("Tiraj #102")
        compose.onNodeWithText("Tiraj #101").assertDoesNotExist()
        compose.onNodeWithText("WÈ ANSYEN REZILTA YO").performScrollTo().performClick()
        waitFor("Tiraj #101")
        // The past list excludes today's draws.
        compose.onNodeWithText("Tiraj #102").assertDoesNotExist()
    }

    @Test
    fun accountFiguresFollowTheSummaryAndRefreshReloadsThem() {
        winnerAndLoser()
        tile("KONT MWEN")
        waitFor("SÒLD KI DISPONIB")
        waitFor("2520.00 HTG")
        // 500 is the winner's unpaid prize.
        compose.onNodeWithText("500.00 HTG").assertExists()
        compose.onNodeWithText("1 fich gayan an atant").assertExists()
        stub.vendor("V001").balance = 3100.0
        // The content description starts with a space, and is matched as a substring.
        compose.onNodeWithContentDescription(" Aktyalize", substring = true).performClick()
        waitFor("3100.00 HTG")
    }
}
