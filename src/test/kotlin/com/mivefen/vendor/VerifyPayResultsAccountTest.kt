package com.mivefen.vendor

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** Verify and pay a ticket, today's and past results, and the account screen, against the stand-in. */
@RunWith(AndroidJUnit4::class)
class VerifyPayResultsAccountTest : AppTest() {

    /** Sells one borlette line of 10 G for V001 on the stand-in itself; gives the ticket number. */
    private fun sell(number: String, drawId: String = "draw-ny-midi-103"): String {
        val login = stub.handle("POST", "api/v1/auth/vendor-pin", emptyMap(), null, """{"code":"V001","pin":"1234"}""")
        val token = JsonParser.parseString(login.json).asJsonObject["accessToken"].asString
        val sale = stub.handle("POST", "api/v1/tickets/sell", emptyMap(), "Bearer $token",
            """{"drawId":"$drawId","idempotencyKey":"key-$number","grids":[{"numbers":["$number"],"betAmount":10.0,"gameType":"BORLETTE"}]}""")
        return JsonParser.parseString(sale.json).asJsonObject["ticketNumber"].asString
    }

    private fun verify(ticketNumber: String) {
        compose.onNode(hasSetTextAction()).performTextReplacement(ticketNumber)
        click("CHÈCHE FICH SA A")
    }

    /** Sells a winner (37, first lot) and a loser (99) on draw NY MIDI #103, publishes it, logs in. */
    private fun winnerAndLoser(): Pair<String, String> {
        val tickets = sell("37") to sell("99")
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
        // The screen has a Creole badge for "LOSER" only; the stand-in's key shows as sent.
        waitFor("NOT_A_WINNER")
        compose.onNodeWithText("PEYE FICH SA A").assertDoesNotExist()
        verify("999999")
        waitFor("Ticket introuvable ou invalide")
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
        assertEquals(2020.0, prefs.getBalance(), 0.0)
        compose.onNodeWithContentDescription("Tounen").performClick()
        tile("KONT MWEN")
        waitFor("2020.00 HTG")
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
        assertEquals(2020.0, stub.vendor("V001").balance, 0.0)
    }

    @Test
    fun resultsShowTodayThenPastOnTheToggle() {
        login()
        waitFor("Jean Baptiste")
        tile("REZILTA")
        waitFor("REZILTA OFISYÈL")
        waitFor("Tiraj #102")
        compose.onNodeWithText("Tiraj #101").assertDoesNotExist()
        compose.onNodeWithText("WÈ ANSYEN REZILTA YO").performScrollTo().performClick()
        waitFor("Tiraj #101")
        compose.onNodeWithText("Tiraj #102").assertDoesNotExist()
    }

    @Test
    fun accountFiguresFollowTheSummaryAndRefreshReloadsThem() {
        winnerAndLoser()
        tile("KONT MWEN")
        waitFor("SÒLD KI DISPONIB")
        waitFor("2520.00 HTG")
        compose.onNodeWithText("500.00 HTG").assertExists()
        compose.onNodeWithText("1 fich gayan an atant").assertExists()
        stub.vendor("V001").balance = 3100.0
        compose.onNodeWithContentDescription(" Aktyalize", substring = true).performClick()
        waitFor("3100.00 HTG")
    }
}
