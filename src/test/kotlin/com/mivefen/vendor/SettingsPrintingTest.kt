/*
 * Covers the settings screen: the server URL, its reset, the language, the Bluetooth printer
 * choice and the test print. Bluetooth permissions are granted before each test, and printers are
 * paired through PrinterStandIn. Results are read back from PreferencesManager, from the printer
 * address stored by ThermalPrinterService, from the latest toast and from the bytes the printer
 * received.
 */
package com.mivefen.vendor

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.widget.Toast
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mivefen.vendor.stubs.BackOfficeStub
import com.mivefen.vendor.util.ThermalPrinterService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
@Config(shadows = [PrinterStandIn::class, SettingsPrintingTest.ToastOnMainLooper::class])
class SettingsPrintingTest : AppTest() {
    /**
     * The test print runs in the composition's scope: the main thread on a device, but Compose's
     * test dispatcher resumes it on the Bluetooth I/O thread, which has no looper for the result
     * toast. This lets such a toast take the main looper, as on a device.
     */
    @Implements(Toast::class)
    class ToastOnMainLooper : ShadowToast() {
        /**
         * Uses the looper passed in, else the calling thread's, else the main looper, so a toast
         * made on a thread without a looper still gets one.
         */
        @Implementation
        protected fun getLooper(looper: Looper?): Looper = looper ?: Looper.myLooper() ?: Looper.getMainLooper()
    }

    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun grantBluetooth() {
        // Both permissions are granted on the application's shadow before each test, so Bluetooth
        // listing and printing run as they would with permission given.
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
    }

    private fun openSettings() {
        login()
        waitFor("Jean Baptiste")
        compose.onAllNodesWithText("PARAMÈT")[0].performClick()
        waitFor("Konfigirasyon tèminal la")
    }

    /**
     * The button sits lower on the settings screen, so it is scrolled into view before the click.
     */
    private fun printTest() = compose.onNodeWithText("TESTE ENPRIMANT TÈMIK").performScrollTo().performClick()

    /**
     * Polls the latest toast's text, because the print result toast arrives after the click
     * returns.
     */
    private fun waitForToast(text: String) = compose.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun newServerUrlIsUsedByTheNextLogin() {
        val second = BackOfficeStub()
        val url = second.start()
        // The second stub is stopped in finally even when an assertion fails, so its server does
        // not outlive the test.
        try {
            second.vendor("V001").balance = 7300.0
            openSettings()
            // The only text field on the screen holds the server URL.
            compose.onNode(hasSetTextAction()).performTextReplacement(url)
            click("Anrejistre")
            compose.onNodeWithContentDescription("Tounen").performClick()
            compose.onNodeWithContentDescription("Dekonekte").performClick()
            waitFor("ANTRE KÒD PIN OU (4-6)")
            compose.onNode(hasSetTextAction()).performTextReplacement("V001")
            "1234".forEach { click(it.toString()) }
            click("OK")
            waitFor("Jean Baptiste")
            // The balance comes from the login answer, so only the second stand-in can have sent 7300.
            assertEquals(7300.0, prefs.getBalance(), 0.0)
            assertEquals(url, prefs.getServerUrl())
        } finally {
            second.stop()
        }
    }

    @Test
    fun resetLeavesTheAppOnTheDefaultUrl() {
        openSettings()
        click("Anile")
        waitForToast("Konfigirasyon erèdi")
        // The reset restores the default URL, and after recreate the dashboard shows again.
        assertEquals("https://vendor-api.example/", prefs.getServerUrl())
        scenario.recreate()
        waitFor("Jean Baptiste")
    }

    @Test
    fun aDomainTypedWithoutSchemeIsSavedAsAnHttpsUrl() {
        openSettings()
        compose.onNode(hasSetTextAction()).performTextReplacement("vendor-api.example")
        click("Anrejistre")
        assertEquals("https://vendor-api.example/", prefs.getServerUrl())
    }

    @Test
    fun languageSwitchChangesTheTextsAndIsKept() {
        openSettings()
        click("Français")
        waitFor("Configuration du terminal")
        assertEquals("fr", prefs.getLanguage())
        compose.onNodeWithContentDescription("Retour").performClick()
        waitFor("PAYER TICKET")
        // The language is read back after recreate, so the French texts must come from the stored
        // choice.
        scenario.recreate()
        waitFor("PAYER TICKET")
    }

    @Test
    fun pickerListsBondedDevicesKeepsTheChoiceAndTestPrintGoesThere() {
        PrinterStandIn.pair("POS-58 Printer", "00:11:22:33:44:55")
        PrinterStandIn.pair("MPT-II", "66:77:88:99:AA:BB")
        openSettings()
        compose.onNodeWithText("Chanje").performScrollTo().performClick()
        waitFor("00:11:22:33:44:55")
        click("MPT-II")
        waitForToast("Enprimant MPT-II chwazi !")
        // Choosing the second printer stores its address as the preferred one.
        assertEquals("66:77:88:99:AA:BB", ThermalPrinterService.getPreferredPrinterMac(context))

        printTest()
        waitForToast("Test d'impression envoyé avec succès à l'imprimante !")
        assertEquals("66:77:88:99:AA:BB", PrinterStandIn.printedTo)
        val bytes = PrinterStandIn.received.toByteArray()
        // 0x1B 0x40 is the ESC/POS initialize command, expected as the first bytes sent.
        assertEquals(listOf<Byte>(0x1B, 0x40), bytes.take(2))
        assertTrue(PrinterStandIn.text().contains("TEST D'IMPRESSION POS"))
    }

    @Test
    fun testPrintWithNoPrinterPairedReportsTheFailure() {
        // Emptying the bonded set leaves the test print with no printer to use.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(emptySet())
        openSettings()
        printTest()
        waitForToast("Aucune imprimante Bluetooth appairée trouvée. Veuillez appairer votre imprimante dans les paramètres Bluetooth d'Android.")
    }
}
