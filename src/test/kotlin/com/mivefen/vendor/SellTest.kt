/*
 * Exercises ticket sales on the sell screen: picking draws, typing number and amount lines,
 * switching game tabs and confirming from the preview. It then checks what the back-office stub
 * recorded and what the app shows and prints. The private helpers follow one order: openSell logs
 * in and opens the screen, pickDraws needs the draw picker already open, and typeLine writes into
 * the rows of the current tab. Validation refusals are read from the latest Robolectric toast, and
 * printing from PrinterStandIn.
 */
package com.mivefen.vendor

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.mivefen.vendor.data.api.BetGrid
import com.mivefen.vendor.data.api.SellTicketRequest
import com.mivefen.vendor.stubs.BackOfficeStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Instant
import java.time.ZonedDateTime

/**
 * The sell job through MainActivity against the stand-in. The screen is 320dp wide here: wider,
 * Robolectric never idles on a dialog that holds a text field (its issue 8460).
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w320dp-h860dp")
class SellTest : AppTest() {

    private fun openSell() {
        login()
        waitFor("Jean Baptiste")
        tile("NOUVO VANT")
        waitFor("Chwazi Tiraj (Plizyè)")
    }

    /** Ticks the first [count] draws of the open picker and closes it. */
    private fun pickDraws(count: Int) {
        // Draw entries carry a #, so this waits until the picker has loaded them.
        waitFor("#", substring = true)
        // Draws are ticked by their position among toggleable nodes, so the first count draws are
        // the ones chosen.
        repeat(count) { compose.onAllNodes(isToggleable())[it].performClick() }
        click("Fèmen")
    }

    private fun typeLine(row: Int, number: String, amount: String? = null) {
        compose.onAllNodesWithText("Nimewo")[row].performTextReplacement(number)
        // With no amount given, the Montan field is left empty; this is how the missing-amount and
        // default-amount cases are set up.
        amount?.let { compose.onAllNodesWithText("Montan")[row].performTextReplacement(it) }
    }

    private fun menu(item: String) {
        compose.onNodeWithContentDescription("Opsyon").performClick()
        click(item)
    }

    /**
     * ToastOnMainLooper lets the print's result toast be posted when Compose's test dispatcher
     * resumes printing on the Bluetooth thread.
     */
    @Test
    @Config(shadows = [PrinterStandIn::class, SettingsPrintingTest.ToastOnMainLooper::class])
    fun saleOnTwoDrawsThroughPreviewEndsInReceiptsAndNewBalanceThenPrints() {
        PrinterStandIn.pair()
        openSell()
        click("Chwazi Tiraj (Plizyè)")
        pickDraws(2)
        typeLine(0, "12", "50")
        // The second line is typed on the LOTO 3 tab, so each ticket carries one BORLETTE grid and
        // one LOTO3 grid.
        click("LOTO 3")
        typeLine(0, "123", "20")
        click("Wè Fich")
        waitFor("APÈSI AVAN ENPRESYON")
        click("KONFIME & ENPRIME")
        waitFor("Fich la soti avèk siksè !")
        val sold = stub.tickets.map { it.number }
        assertEquals(2, sold.size)
        sold.forEach { waitFor(it, substring = true) }
        // Grids marked gratis are left out, so only the two typed lines are compared.
        assertEquals(listOf("BORLETTE", "LOTO3"), stub.tickets[0].grids.filter { it.isGratis != true }.map { it.gameType })
        // Each of the two tickets costs 50 plus 20, so the stub's balance rises by 140, from 2500
        // to 2640, and the app's stored balance must follow.
        assertEquals(2500.0 + 2 * 70.0, stub.vendor("V001").balance, 0.001)
        compose.waitUntil(10_000) { prefs.getBalance() == 2640.0 }

        click("ENPRIME")
        compose.waitUntil(10_000) { sold.all { it in PrinterStandIn.text() } }
    }

    @Test
    fun withTheDefaultAmountSwitchOnALineWithoutAmountIsSoldAtTheDefault() {
        openSell()
        menu("Montan pa defo")
        // The default amount field is found by its initial text 0. The switch is the only
        // toggleable node on screen while this dialog is open.
        compose.onNode(hasSetTextAction() and hasText("0")).performTextReplacement("20")
        compose.onNode(isToggleable()).performClick()
        click("Anrejistre")
        click("Chwazi Tiraj (Plizyè)")
        pickDraws(1)
        // No amount is typed, so the sale must take the default of 20.
        typeLine(0, "36")
        click("Wè Fich")
        waitFor("APÈSI AVAN ENPRESYON")
        click("KONFIME & ENPRIME")
        waitFor("Fich la soti avèk siksè !")
        val sold = stub.tickets.single().grids.single { it.isGratis != true }
        assertEquals(Triple(listOf("36"), 20.0, "BORLETTE"), Triple(sold.numbers, sold.betAmount, sold.gameType))
    }

    @Test
    fun theReceiptOfASaleOnADrawWithNoSessionShowsThePeriodOfItsHour() {
        // The draw is set for 20:00 tomorrow in the stub's zone, and the receipt is expected to
        // name its period from that hour.
        val at = ZonedDateTime.now(stub.zone).plusDays(1).withHour(20).withMinute(0).toInstant()
        stub.draws += BackOfficeStub.Draw("draw-ny-900", stub.games[0], 900, "", at, Instant.now().plusSeconds(3600))
        openSell()
        click("Chwazi Tiraj (Plizyè)")
        pickDraws(1)
        typeLine(0, "12", "50")
        click("Wè Fich")
        waitFor("APÈSI AVAN ENPRESYON")
        click("KONFIME & ENPRIME")
        waitFor("Fich la soti avèk siksè !")
        assertEquals("draw-ny-900", stub.tickets.single().draw.id)
        waitFor("[ TIRAJ SOIR ]")
    }

    @Test
    fun noDrawEmptyLinesAndMissingAmountAreRefusedWithTheirMessages() {
        openSell()
        click("Wè Fich")
        // Each refusal is checked straight after its click, on the toast that click shows.
        assertEquals("Chwazi omwen yon tiraj ouvè", ShadowToast.getTextOfLatestToast())
        pickDraws(1)
        click("Wè Fich")
        assertEquals("Tanpri antre omwen yon nimewo", ShadowToast.getTextOfLatestToast())
        typeLine(0, "12")
        click("Wè Fich")
        assertEquals("Tanpri mete yon montan pou chak nimewo (12...)", ShadowToast.getTextOfLatestToast())
        waitFor("Atansyon : Montan Manke")
        // None of the refused attempts may reach the stub.
        assertTrue(stub.tickets.isEmpty())
    }

    @Test
    fun combinationToolFillsLoto4AndMariageTabsFromBorletteSources() {
        openSell()
        menu("Moteur Konbinezon (Loto 4, Maryaj...)")
        compose.onNode(hasSetTextAction() and hasText("02 20 22")).performTextReplacement("02 20 22")
        compose.onNode(hasSetTextAction() and hasText("Montan pou chak jwèt (HTG)")).performTextReplacement("10")
        // Three sources give six ordered Loto 4 pairs (0220, 0222, 2002, 2022, 2202, 2220) and
        // three mariages, nine lines in all.
        click("APLIKE NAN FICH (9)")
        // Six ordered Loto 4 pairs and three mariages, each line at the unit amount.
        waitFor("2220")
        listOf("0220", "0222", "2002", "2022", "2202").forEach { waitFor(it) }
        click("MARYAJ")
        listOf("02X20", "02X22", "20X22").forEach { waitFor(it) }
        // Each of the three mariage lines shows the unit amount 10.
        assertEquals(3, compose.onAllNodesWithText("10").fetchSemanticsNodes().size)
    }

    @Test
    fun searchByCodeLoadsASoldTicketIntoTheLines() {
        openSell()
        val draw = stub.openDraws().first()
        val grids = listOf(BetGrid(listOf("45"), 25.0, gameType = "BORLETTE"), BetGrid(listOf("12", "34"), 10.0, gameType = "MARIAGE"))
        // The ticket is sold with the app's own access token, so it belongs to the logged-in
        // vendor.
        val reply = stub.handle("POST", "api/v1/tickets/sell", emptyMap(), "Bearer ${prefs.getAccessToken()}",
            Gson().toJson(SellTicketRequest(draw.game.id, draw.id, "device", "key-1", grids)))
        assertEquals(200, reply.status)
        val number = stub.tickets.single().number

        menu("Chèche pa kòd fich")
        compose.onNode(hasSetTextAction() and hasText("Kòd fich la (egz: TCK-12345)...")).performTextReplacement(number)
        click("MODIFYE")
        waitFor("45")
        waitFor("25")
        click("MARYAJ")
        // The mariage grid of 12 and 34 comes back as one line, 12x34.
        waitFor("12x34")
    }
}
