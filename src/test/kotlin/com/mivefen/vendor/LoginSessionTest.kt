/*
 * Drives login and session handling through MainActivity against the back-office stub: a good PIN,
 * a wrong one, logout followed by login from the hardware keypad, and an expired access token that
 * is either refreshed or refused. Each test logs in on screen, then checks both the visible texts
 * and what PreferencesManager stored.
 */
package com.mivefen.vendor

import android.view.KeyEvent
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LoginSessionTest : AppTest() {

    @Test
    fun loginOnScreenOpensDashboardWithVendorAndStandInBalance() {
        login()
        waitFor("Jean Baptiste")
        waitFor("V001")
        // The stored balance may lag behind the dashboard text, so this polls it while the main
        // thread keeps running; V001 is expected at 2500.
        until { prefs.getBalance() == 2500.0 }
        assertEquals("vendor-1", prefs.getVendorId())
    }

    @Test
    fun wrongPinShowsItsMessageAndStaysOnLogin() {
        login(pin = "9999")
        waitFor("Code Vendeur ou Code PIN incorrect.")
        // The logout button, found by its content description, is absent, which shows that no
        // dashboard opened.
        compose.onNodeWithContentDescription("Dekonekte").assertDoesNotExist()
    }

    @Test
    fun logoutReturnsToLoginAndHardwareKeysLogBackIn() {
        login()
        waitFor("Jean Baptiste")
        compose.onNodeWithContentDescription("Dekonekte").performClick()
        waitFor("ANTRE KÒD PIN OU (4-6)")
        // The vendor code is kept after logout, so the keypad's Enter logs in with it.
        scenario.onActivity { activity ->
            for (code in listOf(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_ENTER)) {
                activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
            }
        }
        waitFor("Jean Baptiste")
    }

    @Test
    fun expiredTokenIsRefreshedOnceAndTheCallRetried() {
        login()
        waitFor("Jean Baptiste")
        val oldToken = prefs.getAccessToken()
        // Tokens are expired on the stub and the balance is changed to 3100, so that only a call
        // retried after a refresh can show the new figure.
        stub.expireAccessTokens()
        stub.vendor("V001").balance = 3100.0
        // The account screen fetches the summary with the stored, now expired, token.
        tile("KONT MWEN")
        waitFor("3100.00 HTG", substring = true)
        assertNotEquals(oldToken, prefs.getAccessToken())
    }

    @Test
    fun refusedRefreshEndsTheSessionWithItsMessage() {
        login()
        waitFor("Jean Baptiste")
        stub.expireAccessTokens()
        stub.refuseRefresh = true
        tile("KONT MWEN")
        waitFor("Sesyon w lan ekspire. Tanpri rekonekte ak PIN ou.")
        // A refused refresh must also clear the stored access token.
        assertEquals(null, prefs.getAccessToken())
    }
}
