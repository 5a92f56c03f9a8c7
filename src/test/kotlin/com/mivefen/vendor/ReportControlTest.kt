/*
 * Checks the sales report and control screens against tickets sold directly on the back-office
 * stub before login, so the summary fetched at login already holds them. Most tests sell 50 on the
 * New York draw 103, and 25 plus 10 on the Florida draw 1603. These give the by-draw lines in
 * nyLine and flLine and an 85 total. Printing goes to PrinterStandIn, whose recorded bytes are
 * read back as text; sharing and copying are read from Robolectric's started intents and from the
 * clipboard.
 */
package com.mivefen.vendor

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(AndroidJUnit4::class)
@Config(shadows = [PrinterStandIn::class])
class ReportControlTest : AppTest() {

    /**
     * Expected by-draw lines: one ticket of 50 on draw 103, and one ticket of two grids, 25 plus
     * 10, on draw 1603.
     */
    private val nyLine = "New York (NY) (N°103): 50.00 G (1 fich)"
    private val flLine = "Florida (FL) (N°1603): 35.00 G (1 fich)"

    /** Sells on two draws on the stand-in, logs in (the summary fetched at login holds them), then taps a dashboard tile. */
    private fun sellOnTwoDrawsAndOpen(tile: String) {
        sellOnStandIn("draw-ny-midi-103", borlette("12", 50.0))
        sellOnStandIn("draw-fl-soir-1603", borlette("34", 25.0), borlette("56", 10.0))
        login()
        waitFor("Jean Baptiste")
        compose.onAllNodesWithText(tile)[0].performClick()
    }

    /**
     * Formats a date as dd/MM/yyyy to match the period shown on screen; day 1, month 1, year 2020
     * gives 01/01/2020.
     */
    private fun display(date: LocalDate) = "%02d/%02d/%04d".format(date.dayOfMonth, date.monthValue, date.year)

    @Test
    fun dayReportShowsTheStandInsTotalsAndByDrawLines() {
        sellOnTwoDrawsAndOpen("RAPÒ VANT")
        waitFor("85.00 HTG")
        compose.onNode(hasText("Fich ki vann")).assertExists()
        // Two tickets were sold, one per draw.
        compose.onNode(hasText("2")).assertExists()
        waitFor(nyLine)
        waitFor(flLine)
        waitFor("Pa gen okenn fich ganyan pou peryòd sa a.")
    }

    // A text field in a dialog never gets idle under Robolectric above 320dp of width (its issue
    // 8460), so this test runs on a 320dp-wide screen.
    @Test
    @Config(qualifiers = "w320dp-h860dp")
    fun anotherPeriodAndACustomRangeReloadTheReport() {
        sellOnTwoDrawsAndOpen("RAPÒ VANT")
        waitFor(nyLine)
        // The week is counted in the stub's zone: today and the six days before it, seven days in
        // all.
        val today = LocalDate.now(stub.zone)
        click("Semèn sa a")
        waitFor("${display(today.minusDays(6))} - ${display(today)}")
        waitFor(flLine)
        compose.onNodeWithContentDescription("Calendrier").performClick()
        waitFor("Klike sou ikòn kalandriye a", substring = true)
        // The first text field takes the start of the range and the second its end, both as
        // yyyy-MM-dd.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("2020-01-01")
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("2020-01-31")
        click("Filtre")
        waitFor("01/01/2020 - 31/01/2020")
        // All sales were made today, so a January 2020 range totals zero and drops the New York
        // line.
        waitFor("0.00 HTG", substring = true)
        compose.onNode(hasText(nyLine)).assertDoesNotExist()
        waitFor("Pa gen okenn fich ganyan pou peryòd sa a.")
    }

    @Test
    fun reportOnOneDrawIsPrintedSharedAndCopiedUnderItsName() {
        PrinterStandIn.pair()
        sellOnTwoDrawsAndOpen("RAPÒ VANT")
        waitFor(nyLine)
        click(nyLine)
        waitFor("50.00 HTG")
        click("Tèks Rapò")
        waitFor("New York (NY) (N°103)\nBanque : V001", substring = true)
        click("Partager")
        lateinit var chooser: Intent
        scenario.onActivity { chooser = shadowOf(it).nextStartedActivity }
        // The share chooser wraps the real send intent in EXTRA_INTENT, and that intent's
        // EXTRA_TEXT is the report text.
        val shared = (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!).getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared, shared.contains("Banque : V001"))
        click("Copier")
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)!!
        assertEquals(shared, clipboard.primaryClip!!.getItemAt(0).text.toString())
        click("Imprimer")
        // The check skips the degree sign of N°, so it holds however that character is encoded for
        // the printer.
        compose.waitUntil(10_000) { PrinterStandIn.text().contains("(N") && PrinterStandIn.text().contains("103)\nBanque : V001") }
    }

    @Test
    fun winningTicketsTextGivesEachTicketsSaleTimeInHaiti() {
        val number = sellOnStandIn("draw-ny-midi-103", borlette("37", 10.0))
        stub.publishResults("draw-ny-midi-103", listOf("137", "45", "68"))
        login()
        waitFor("Jean Baptiste")
        tile("RAPÒ VANT")
        waitFor(number, substring = true)
        compose.onNodeWithContentDescription("ENPRIME FICH").performClick()
        // The expected sale time is the stub's creation instant, shown in the stub's zone as
        // dd/MM/yyyy HH:mm.
        val sold = stub.tickets.first().createdAt.atZone(stub.zone).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"))
        waitFor("$number $sold", substring = true)
    }

    @Test
    fun controlShowsTheSummarySwitchesTabsAndPrints() {
        PrinterStandIn.pair()
        sellOnTwoDrawsAndOpen("KONTWÒL")
        waitFor("RÈGLEMAN KACH")
        waitFor("85.00 HTG")
        // 2585 is the starting 2500 plus the 85 sold.
        waitFor("2585.00 HTG")
        click("VANT PA TIRAJ (2)")
        waitFor(nyLine)
        waitFor(flLine)
        click("RÈGLEMAN KACH")
        click("Enprime Kontwòl")
        compose.waitUntil(10_000) { PrinterStandIn.text().contains("V001 - Jean Baptiste") }
    }

    @Test
    fun controlErrorShowsRetry() {
        login()
        waitFor("Jean Baptiste")
        // The port is kept so that the stub can restart on the same port, where the app's stored
        // server URL still points.
        val port = java.net.URI(stub.baseUrl).port
        stub.stop()
        compose.onAllNodesWithText("KONTWÒL")[0].performClick()
        waitFor("Rekòmanse")
        compose.onNode(hasText("RÈGLEMAN KACH")).assertDoesNotExist()
        stub.start(port)
        click("Rekòmanse")
        waitFor("RÈGLEMAN KACH")
        waitFor("2500.00 HTG")
        // Once the retry succeeds, the retry button must be gone.
        compose.onNode(hasText("Rekòmanse")).assertDoesNotExist()
    }
}
