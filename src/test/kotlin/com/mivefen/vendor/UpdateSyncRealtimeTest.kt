package com.mivefen.vendor

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mivefen.vendor.data.api.BetGrid
import com.mivefen.vendor.data.api.SellTicketRequest
import com.mivefen.vendor.data.socket.SocketManager
import com.mivefen.vendor.data.sync.SyncManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class UpdateSyncRealtimeTest : AppTest() {

    // Robolectric's default network has no capabilities, which the app reads as offline.
    @Before fun online() {
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        // The capabilities are attached to the active network, the one the app queries.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    }

    // The socket is process-wide: close it so other test classes start without it.
    @After fun disconnectSocket() = SocketManager.instance.disconnect()

    @Test
    fun updateAboveTheAppsVersionOpensTheDialogWhoseButtonOpensTheApk() {
        stub.setUpdateVersionCode(5)
        launch()
        waitFor("Mete ajou")
        click("Mete ajou")
        scenario.onActivity { activity ->
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals("${stub.baseUrl}downloads/vendor-5.apk", started.dataString)
        }
    }

    @Test
    fun manualCheckSaysTheAppIsUpToDate() {
        login()
        waitFor("Jean Baptiste")
        tile("PARAMÈT")
        compose.onNodeWithText("VERIFYE MIZAJOU APLIKASYON").performScrollTo().performClick()
        until { ShadowToast.getTextOfLatestToast() == "Aplikasyon w lan ajou deja (v1.0.3)" }
        compose.onNodeWithText("Mete ajou").assertDoesNotExist()
    }

    @Test
    fun fetchedLotterySettingsShowOnTheReportReceipt() {
        login()
        waitFor("Jean Baptiste")
        until { prefs.getLotteryName() == "LOTO STAND-IN" }
        tile("RAPÒ VANT")
        waitFor("Tèks Rapò")
        click("Tèks Rapò")
        // The report text pads the name with asterisks, hence the substring match.
        waitFor("LOTO STAND-IN*****", substring = true)
    }

    @Test
    fun syncTileRefreshesTheBalanceThenSendsAQueuedSaleOnce() {
        login()
        waitFor("Jean Baptiste")
        until { prefs.getBalance() == 2500.0 }
        stub.vendor("V001").balance = 2600.0
        tile("SENKWO")
        until { prefs.getBalance() == 2600.0 }

        val draw = stub.openDraws().first()
        // The queued sale stakes 50 on the first open draw, under idempotency key offline-1.
        SyncManager.instance.enqueueTicket(SellTicketRequest(draw.game.id, draw.id, prefs.getOrCreateDeviceUuid(), "offline-1",
            listOf(BetGrid(listOf("12"), 50.0, gameType = "BORLETTE"))))
        // This waits for the queue counter to show one pending sale.
        waitFor("1")
        tile("SENKWO")
        // Sending the queued sale adds its total: 2600 + 50 = 2650.
        until { prefs.getBalance() == 2650.0 }
        compose.onNodeWithText("1").assertDoesNotExist()
        assertEquals(1, stub.tickets.count { it.idempotencyKey == "offline-1" })
    }

    @Test
    fun connectingAgainBeforeTheFirstSocketIsUpLeavesOneSocket() {
        // The second connect happens before the first socket is up.
        repeat(2) { SocketManager.instance.connect(prefs.getServerUrl(), "vendor-1", "device-1") }
        until { stub.connectedDevices("vendor-1").isNotEmpty() }
        // The pause gives a second socket, if one was opened, time to register before the device
        // list is compared.
        Thread.sleep(2_000)
        assertEquals(listOf("device-1"), stub.connectedDevices("vendor-1"))
    }

    @Test
    fun forceLogoutReturnsToLoginWithItsReason() {
        login()
        waitFor("Jean Baptiste")
        until { stub.connectedDevices("vendor-1").isNotEmpty() }
        stub.forceLogout("vendor-1", "Kont sispann")
        waitFor("🚨 VERROUILLAGE SÉCURITÉ : Kont sispann")
        waitFor("ANTRE KÒD PIN OU (4-6)")
        // The stored access token must be cleared on logout.
        assertEquals(null, prefs.getAccessToken())
    }

    @Test
    fun balancePushShowsTheNewBalanceOnTheAccountScreen() {
        login()
        waitFor("Jean Baptiste")
        until { stub.connectedDevices("vendor-1").isNotEmpty() }
        tile("KONT MWEN")
        waitFor("2500.00 HTG")
        stub.pushBalance("vendor-1", 250.0, "Kredi santral")
        waitFor("2750.00 HTG")
        assertEquals(2750.0, prefs.getBalance(), 0.0)
    }
}
