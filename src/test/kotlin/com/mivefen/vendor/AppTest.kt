package com.mivefen.vendor

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.mivefen.vendor.data.local.PreferencesManager
import com.mivefen.vendor.stubs.BackOfficeStub
import org.junit.After
import org.junit.Before
import org.junit.Rule

/**
 * Runs MainActivity as the vendor uses it, against the back-office stand-in on 127.0.0.1: the
 * server URL setting points at the stand-in before the app starts.
 */
abstract class AppTest {
    @get:Rule val compose = createEmptyComposeRule()
    val stub = BackOfficeStub()
    lateinit var scenario: ActivityScenario<MainActivity>
    val prefs get() = PreferencesManager(ApplicationProvider.getApplicationContext())

    @Before fun startStub() { prefs.setServerUrl(stub.start()) }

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

    /** Logs in on screen: vendor code in its field, the PIN on the keypad, then OK. */
    fun login(code: String = "V001", pin: String = "1234") {
        launch()
        compose.onNode(hasSetTextAction()).performTextReplacement(code)
        pin.forEach { click(it.toString()) }
        click("OK")
    }
}
