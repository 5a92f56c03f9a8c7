package com.mivefen.vendor

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.mivefen.vendor.data.api.BetGrid
import com.mivefen.vendor.data.api.SellTicketRequest
import com.mivefen.vendor.data.local.PreferencesManager
import com.mivefen.vendor.stubs.BackOfficeStub
import org.junit.After
import org.junit.Before
import org.junit.Rule
import java.util.UUID

/**
 * Runs MainActivity as the vendor uses it, against the back-office stand-in on 127.0.0.1: the
 * server URL setting points at the stand-in before the app starts.
 */
abstract class AppTest {
    @get:Rule val compose = createEmptyComposeRule()
    val stub = BackOfficeStub()
    lateinit var scenario: ActivityScenario<MainActivity>
    val prefs get() = PreferencesManager(ApplicationProvider.getApplicationContext())

    @Before fun startStub() {
        PrinterStandIn.clearReceived()
        prefs.setServerUrl(stub.start())
    }

    @After fun stopStub() {
        if (::scenario.isInitialized) scenario.close()
        stub.stop()
    }

    fun launch() { scenario = ActivityScenario.launch(MainActivity::class.java) }

    fun waitFor(text: String, substring: Boolean = false, millis: Long = 10_000) =
        compose.waitUntil(millis) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    fun click(text: String) = compose.onNodeWithText(text).performClick()

    /** A dashboard tile: its label stands twice (text and icon description). */
    fun tile(label: String) = compose.onAllNodesWithText(label)[0].performClick()

    /** Waits for a condition outside the UI, letting the main thread run the app's callbacks meanwhile. */
    fun until(condition: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); condition() }

    /** V001's own session on the stand-in, so that sales can be made before the app logs in. */
    private val standInToken by lazy {
        val reply = stub.handle("POST", "api/v1/auth/vendor-pin", emptyMap(), null, """{"code":"V001","pin":"1234"}""")
        JsonParser.parseString(reply.json).asJsonObject.get("accessToken").asString
    }

    /** Sells a ticket for V001 on the stand-in in-process; gives its number. */
    fun sellOnStandIn(drawId: String, vararg grids: BetGrid): String {
        val request = SellTicketRequest("game", drawId, "test-device", UUID.randomUUID().toString(), grids.toList())
        val reply = stub.handle("POST", "api/v1/tickets/sell", emptyMap(), "Bearer $standInToken", Gson().toJson(request))
        return JsonParser.parseString(reply.json).asJsonObject.get("ticketNumber").asString
    }

    fun borlette(number: String, amount: Double) = BetGrid(listOf(number), amount, gameType = "BORLETTE")

    /** Logs in on screen: vendor code in its field, the PIN on the keypad, then OK. */
    fun login(code: String = "V001", pin: String = "1234") {
        launch()
        compose.onNode(hasSetTextAction()).performTextReplacement(code)
        pin.forEach { click(it.toString()) }
        click("OK")
    }
}
