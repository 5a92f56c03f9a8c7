package com.mivefen.vendor

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.mivefen.vendor.data.api.AppUpdateInfo
import com.mivefen.vendor.data.api.ControlSummaryResponse
import com.mivefen.vendor.data.api.DrawResultItem
import com.mivefen.vendor.data.api.OpenDrawItem
import com.mivefen.vendor.data.api.PinLoginRequest
import com.mivefen.vendor.data.api.RefreshTokenRequest
import com.mivefen.vendor.data.api.RoeApiService
import com.mivefen.vendor.data.api.SalesReportResponse
import com.mivefen.vendor.data.api.SellTicketRequest
import com.mivefen.vendor.data.api.SellTicketResponse
import com.mivefen.vendor.data.api.VendorTicketItem
import com.mivefen.vendor.data.api.VerifyTicketResponse
import com.mivefen.vendor.data.local.PreferencesManager
import com.mivefen.vendor.data.network.NetworkMonitor
import com.mivefen.vendor.data.socket.SocketManager
import com.mivefen.vendor.data.sync.SyncManager
import com.mivefen.vendor.ui.balance.BalanceScreen
import com.mivefen.vendor.ui.control.ControlScreen
import com.mivefen.vendor.ui.dashboard.DashboardScreen
import com.mivefen.vendor.ui.login.LoginScreen
import com.mivefen.vendor.ui.reports.SalesReportScreen
import com.mivefen.vendor.ui.results.ResultsScreen
import com.mivefen.vendor.ui.sell.SellTicketScreen
import com.mivefen.vendor.ui.settings.SettingsScreen
import com.mivefen.vendor.ui.theme.MiveFenTheme
import com.mivefen.vendor.ui.theme.RoeSurface
import com.mivefen.vendor.ui.tickets.TicketsListScreen
import com.mivefen.vendor.ui.verify.VerifyTicketScreen
import com.mivefen.vendor.util.AppLanguage
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class MainActivity : ComponentActivity() {

    private lateinit var prefs: PreferencesManager
    private lateinit var apiService: RoeApiService
    private lateinit var networkMonitor: NetworkMonitor
    
    private val socketManager = SocketManager.getInstance()
    private val syncManager = SyncManager.getInstance()

    /**
     * The result is ignored; the app continues whether or not the permissions are granted.
     */
    private val bluetoothPermissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { }

    // Set while the login screen is shown so a hardware keypad can type the PIN
    private var onHardwareKeyAction: ((KeyEvent) -> Boolean)? = null

    /**
     * The login hook sees each key first; the event reaches normal dispatch only when the hook
     * returns false.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        onHardwareKeyAction?.let {
            if (it(event)) return true
        }
        return super.dispatchKeyEvent(event)
    }

    private fun checkAndRequestBluetoothPermissions() {
        val permissionsNeeded = mutableListOf<String>()
        // From Android 12 Bluetooth access is split into CONNECT and SCAN. Earlier versions need
        // BLUETOOTH, plus fine location for scanning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.BLUETOOTH_CONNECT)
            }
            if (checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.BLUETOOTH_SCAN)
            }
        } else {
            if (checkSelfPermission(Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.BLUETOOTH)
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
        // Asks only for what is missing. This runs on every onCreate, including after a
        // configuration change.
        if (permissionsNeeded.isNotEmpty()) {
            bluetoothPermissionsLauncher.launch(permissionsNeeded.toTypedArray())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        prefs = (application as MiveFenApp).getPreferencesManager()
        networkMonitor = NetworkMonitor(applicationContext)
        
        initRetrofit()
        checkAndRequestBluetoothPermissions()

        setContent {
            MiveFenTheme {
                AppNavigator()
            }
        }
    }

    private fun initRetrofit() {
        // Request/response bodies carry PINs and tokens, so only request lines are logged
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }
        // Connect and read are limited to 15 s each; writes keep the OkHttp default.
        val client = OkHttpClient.Builder()
            .addInterceptor(logging)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()

        // Retrofit throws IllegalArgumentException for a base URL with a path that does not end in
        // '/'. The stored URL must have that form, both here in onCreate and when it is changed
        // from settings.
        val retrofit = Retrofit.Builder()
            .baseUrl(prefs.getServerUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        apiService = retrofit.create(RoeApiService::class.java)
    }

    @Composable
    private fun AppNavigator() {
        // At start, logged-in state comes only from a stored access token. An expired token shows
        // up later, through a 401 and a failed refresh.
        var isAuthenticated by remember { mutableStateOf(prefs.getAccessToken() != null) }
        var currentScreen by remember { mutableStateOf("DASHBOARD") }
        
        var vendorCode by remember { mutableStateOf(prefs.getVendorCode()) }
        var vendorName by remember { mutableStateOf(prefs.getVendorName()) }
        var balance by remember { mutableStateOf(prefs.getBalance()) }
        
        val isNetworkAvailable by networkMonitor.isOnline.collectAsState()
        val pendingSyncCount by syncManager.pendingCount.collectAsState()
        
        var errorMessage by remember { mutableStateOf<String?>(null) }
        var isLoading by remember { mutableStateOf(false) }
        var loginPin by remember { mutableStateOf("") }
        // Any stored language other than "fr", including none, falls back to Creole.
        var currentLanguage by remember { mutableStateOf(if (prefs.getLanguage() == "fr") AppLanguage.FRENCH else AppLanguage.CREOLE) }
        
        var verifyResult by remember { mutableStateOf<VerifyTicketResponse?>(null) }
        var verifyLoading by remember { mutableStateOf(false) }
        var verifyError by remember { mutableStateOf<String?>(null) }

        var openDraws by remember { mutableStateOf<List<OpenDrawItem>>(emptyList()) }
        var isLoadingDraws by remember { mutableStateOf(false) }
        var isSubmittingTicket by remember { mutableStateOf(false) }
        var sellTicketError by remember { mutableStateOf<String?>(null) }
        var soldTicketResults by remember { mutableStateOf<List<SellTicketResponse>?>(null) }
        var foundTicketForCancel by remember { mutableStateOf<VendorTicketItem?>(null) }
        
        var vendorTickets by remember { mutableStateOf<List<VendorTicketItem>>(emptyList()) }
        var isLoadingTickets by remember { mutableStateOf(false) }
        var isCancellingTicket by remember { mutableStateOf(false) }

        var drawResults by remember { mutableStateOf<List<DrawResultItem>>(emptyList()) }
        var isLoadingResults by remember { mutableStateOf(false) }
        var isShowingPastResults by remember { mutableStateOf(false) }

        var updateInfo by remember { mutableStateOf<AppUpdateInfo?>(null) }
        var showUpdateDialog by remember { mutableStateOf(false) }
        var isDownloading by remember { mutableStateOf(false) }
        var downloadProgress by remember { mutableStateOf(0) }
        var downloadStatus by remember { mutableStateOf("") }

        // Balance / Summary state
        var controlSummary by remember { mutableStateOf<ControlSummaryResponse?>(null) }
        var isLoadingControl by remember { mutableStateOf(false) }
        var controlError by remember { mutableStateOf<String?>(null) }

        // Reports state
        var salesReport by remember { mutableStateOf<SalesReportResponse?>(null) }
        var selectedReportPeriod by remember { mutableStateOf("day") }
        var isLoadingReport by remember { mutableStateOf(false) }
        var reportError by remember { mutableStateOf<String?>(null) }

        // Remembered once; the same id goes with login, sales, payments, the socket and sync.
        val deviceUuid = remember { prefs.getOrCreateDeviceUuid() }

        // Returns the new access token, or null when the session cannot be renewed
        suspend fun attemptTokenRefresh(): String? {
            // Without a refresh token there is nothing to renew, so callers end the session.
            val refreshToken = prefs.getRefreshToken() ?: return null
            return try {
                val response = apiService.refreshToken(RefreshTokenRequest(refreshToken))
                // On success both tokens are replaced in prefs; any other status, a null body or
                // an exception yields null.
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!
                    prefs.updateTokens(body.accessToken, body.refreshToken)
                    body.accessToken
                } else null
            } catch (e: Exception) { null }
        }

        // Does not disconnect the socket itself. Setting isAuthenticated to false triggers the
        // effect that calls disconnect.
        fun onSessionExpired() {
            prefs.clearSession()
            isAuthenticated = false
            // Reset so the next login lands on the dashboard rather than on the screen where the
            // session ended.
            currentScreen = "DASHBOARD"
            errorMessage = if (currentLanguage == AppLanguage.CREOLE)
                "Sesyon w lan ekspire. Tanpri rekonekte ak PIN ou."
            else
                "Votre session a expiré. Veuillez vous reconnecter avec votre code et PIN."
        }

        fun handleLanguageChange(lang: AppLanguage) {
            currentLanguage = lang
            prefs.setLanguage(lang.code)
        }

        fun fetchControlSummary() {
            lifecycleScope.launch {
                isLoadingControl = true
                controlError = null
                try {
                    val response = apiService.getControlSummary("Bearer ${prefs.getAccessToken()}")
                    if (response.code() == 401) {
                        // Retry once with a refreshed token, otherwise end the session
                        if (attemptTokenRefresh() != null) fetchControlSummary() else onSessionExpired()
                    } else if (response.isSuccessful && response.body() != null) {
                        val summary = response.body()!!
                        controlSummary = summary
                        balance = summary.balance
                    } else {
                        controlError = response.message()
                    }
                } catch (e: Exception) {
                    controlError = e.message
                } finally {
                    isLoadingControl = false
                }
            }
        }

        // The default period is read from selectedReportPeriod at call time. The new period is
        // stored before the request so the screen shows the selection at once.
        fun fetchSalesReport(
            period: String = selectedReportPeriod,
            startDate: String? = null,
            endDate: String? = null,
            drawId: String? = null
        ) {
            selectedReportPeriod = period
            lifecycleScope.launch {
                isLoadingReport = true
                reportError = null
                try {
                    val response = apiService.getSalesReport("Bearer ${prefs.getAccessToken()}", period, startDate, endDate, drawId)
                    if (response.code() == 401) {
                        if (attemptTokenRefresh() != null) fetchSalesReport(period, startDate, endDate, drawId) else onSessionExpired()
                    } else if (response.isSuccessful) {
                        // A success with no body clears the report to null.
                        salesReport = response.body()
                    } else {
                        reportError = response.message()
                    }
                } catch (e: Exception) {
                    reportError = e.message
                } finally {
                    isLoadingReport = false
                }
            }
        }

        // No 401 handling here. A non-2xx status keeps the previous list; only an exception
        // empties it.
        fun fetchOpenDraws() {
            lifecycleScope.launch {
                isLoadingDraws = true
                try {
                    val response = apiService.getOpenDraws("Bearer ${prefs.getAccessToken()}")
                    if (response.isSuccessful) {
                        openDraws = response.body() ?: emptyList()
                    }
                } catch (e: Exception) {
                    openDraws = emptyList()
                } finally {
                    isLoadingDraws = false
                }
            }
        }

        fun fetchVendorTickets() {
            lifecycleScope.launch {
                isLoadingTickets = true
                try {
                    val response = apiService.getVendorTickets("Bearer ${prefs.getAccessToken()}")
                    if (response.code() == 401) {
                        if (attemptTokenRefresh() != null) fetchVendorTickets() else onSessionExpired()
                    } else if (response.isSuccessful) {
                        vendorTickets = response.body() ?: emptyList()
                    }
                } catch (e: Exception) {
                    vendorTickets = vendorTickets
                } finally {
                    isLoadingTickets = false
                }
            }
        }

        fun cancelTicket(ticketId: String) {
            lifecycleScope.launch {
                isCancellingTicket = true
                try {
                    val response = apiService.cancelTicket("Bearer ${prefs.getAccessToken()}", ticketId)
                    if (response.code() == 401) {
                        if (attemptTokenRefresh() != null) cancelTicket(ticketId) else onSessionExpired()
                    } else if (response.isSuccessful) {
                        // The balance changes only when the response carries newBalance. The
                        // ticket list is then reloaded to show the cancellation.
                        response.body()?.newBalance?.let { balance = it }
                        fetchVendorTickets()
                    }
                } catch (e: Exception) {
                    isCancellingTicket = false
                } finally {
                    isCancellingTicket = false
                }
            }
        }

        fun searchTicketByNumber(code: String, callback: (VendorTicketItem?) -> Unit) {
            lifecycleScope.launch {
                try {
                    val response = apiService.searchTicket("Bearer ${prefs.getAccessToken()}", code)
                    if (response.code() == 401) {
                        // When the session expires here the callback is never invoked, so the
                        // caller gets neither a ticket nor null.
                        if (attemptTokenRefresh() != null) searchTicketByNumber(code, callback) else onSessionExpired()
                    } else {
                        // Any non-2xx status is reported to the caller as not found (null).
                        callback(if (response.isSuccessful) response.body() else null)
                    }
                } catch (e: Exception) {
                    callback(null)
                }
            }
        }

        fun fetchDrawResults(past: Boolean = isShowingPastResults) {
            isShowingPastResults = past
            lifecycleScope.launch {
                isLoadingResults = true
                try {
                    // Results are requested without a token.
                    val response = apiService.getDrawResults(past)
                    if (response.isSuccessful) {
                        drawResults = response.body() ?: emptyList()
                    }
                } catch (e: Exception) {
                    drawResults = emptyList()
                } finally {
                    isLoadingResults = false
                }
            }
        }

        // Flush offline sales once the network is back
        LaunchedEffect(isNetworkAvailable, isAuthenticated) {
            // pendingSyncCount is read here, not used as a key. Queuing a sale while already
            // online does not re-run this effect; only network or login changes do.
            if (isNetworkAvailable && isAuthenticated && pendingSyncCount > 0) {
                // Launched in the activity scope rather than the effect scope, so the sync keeps
                // running when the keys change or this composable leaves composition.
                lifecycleScope.launch {
                    syncManager.syncPending(apiService, prefs, deviceUuid)
                    balance = prefs.getBalance()
                }
            }
        }

        // Registered once per composition; the listeners write straight into this composable's
        // state.
        LaunchedEffect(Unit) {
            socketManager.setOnForceLogoutListener { reason ->
                prefs.clearSession()
                isAuthenticated = false
                currentScreen = "DASHBOARD"
                errorMessage = reason
            }
            // The pushed balance shows at once, then the summary is refetched for the other
            // figures.
            socketManager.setOnBalanceUpdatedListener { newBalance, _, _ ->
                balance = newBalance
                fetchControlSummary()
            }
        }
        
        // Runs on login and on logout. An empty vendor id skips the socket connection, but the
        // summary is still fetched.
        LaunchedEffect(isAuthenticated) {
            if (isAuthenticated) {
                val vendorId = prefs.getVendorId()
                if (vendorId.isNotEmpty()) {
                    socketManager.connect(prefs.getServerUrl(), vendorId, deviceUuid)
                }
                fetchControlSummary()
            } else {
                socketManager.disconnect()
            }
        }

        var isCheckingUpdateManual by remember { mutableStateOf(false) }

        fun checkUpdateManual() {
            lifecycleScope.launch {
                isCheckingUpdateManual = true
                try {
                    val response = apiService.checkForUpdate()
                    val info = response.body()
                    if (response.isSuccessful && info != null && info.updateAvailable) {
                        updateInfo = info
                        showUpdateDialog = true
                    } else {
                        Toast.makeText(
                            this@MainActivity,
                            if (currentLanguage == AppLanguage.CREOLE) "Aplikasyon an ajou" else "L'application est à jour",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(this@MainActivity, e.message ?: "", Toast.LENGTH_SHORT).show()
                } finally {
                    isCheckingUpdateManual = false
                }
            }
        }

        fun executePinLogin(code: String, pinVal: String) {
            // Guards against a second login while one is running, for example keypad Enter and the
            // on-screen button together.
            if (isLoading) return
            isLoading = true
            errorMessage = null
            lifecycleScope.launch {
                try {
                    val response = apiService.loginWithPin(PinLoginRequest(code, pinVal, deviceUuid))
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        // The session is saved before isAuthenticated flips, because the effect
                        // keyed on isAuthenticated reads the vendor id and token from prefs.
                        prefs.saveSession(body)
                        vendorCode = code
                        vendorName = body.vendorName
                        balance = body.balance
                        loginPin = ""
                        currentScreen = "DASHBOARD"
                        isAuthenticated = true
                    } else {
                        // A rejected PIN is cleared so the vendor retypes it; after an exception
                        // the PIN is kept.
                        errorMessage = response.message()
                        loginPin = ""
                    }
                } catch (e: Exception) {
                    errorMessage = e.message
                } finally {
                    isLoading = false
                }
            }
        }
        
        // The automatic check runs each time the network comes back and stays silent when there is
        // no update. checkUpdateManual shows a toast instead.
        LaunchedEffect(isNetworkAvailable) {
            if (isNetworkAvailable) {
                lifecycleScope.launch {
                    try {
                        val response = apiService.checkForUpdate()
                        val info = response.body()
                        if (response.isSuccessful && info != null && info.updateAvailable) {
                            updateInfo = info
                            showUpdateDialog = true
                        }
                    } catch (e: Exception) {
                        updateInfo = null
                    }
                }
            }
        }

        // Screen names are plain strings, and several labels map to one screen. Any other name,
        // including "DASHBOARD", shows the dashboard.
        if (isAuthenticated) {
            when (currentScreen) {
                "SETTINGS" -> {
                    SettingsScreen(
                        prefs.getServerUrl(),
                        deviceUuid,
                        isNetworkAvailable,
                        currentLanguage,
                        isCheckingUpdateManual,
                        { handleLanguageChange(it) },
                        { checkUpdateManual() },
                        { currentScreen = "DASHBOARD" },
                        { newUrl ->
                            prefs.setServerUrl(newUrl)
                            // Retrofit fixes the base URL when it is built, so a new server URL
                            // needs a new apiService. Every request reads the field at call time,
                            // so later calls go to the new server while calls already running
                            // finish against the old one.
                            initRetrofit()
                        }
                    )
                }
                
                "BALANCE_DETAILS" -> {
                    BalanceScreen(
                        vendorCode,
                        vendorName,
                        balance,
                        controlSummary,
                        isLoadingControl,
                        currentLanguage,
                        { fetchControlSummary() },
                        { currentScreen = "DASHBOARD" }
                    )
                }

                "DRAWS_RESULTS" -> {
                    ResultsScreen(
                        drawResults,
                        isLoadingResults,
                        isShowingPastResults,
                        currentLanguage,
                        {
                            // Reset so the next visit starts with current results, not past ones.
                            isShowingPastResults = false
                            currentScreen = "DASHBOARD"
                        },
                        { fetchDrawResults() },
                        { fetchDrawResults(!isShowingPastResults) }
                    )
                }
                
                "RAPÒ VANT", "RAPÒ", "RAPPORTS", "REPORTS" -> {
                    SalesReportScreen(
                        salesReport,
                        isLoadingReport,
                        reportError,
                        selectedReportPeriod,
                        currentLanguage,
                        vendorCode,
                        vendorName,
                        prefs.getLotteryLogoUrl(),
                        prefs.getLotteryName(),
                        { period, startDate, endDate, drawId ->
                            fetchSalesReport(period, startDate, endDate, drawId)
                        },
                        { newPeriod -> fetchSalesReport(newPeriod) },
                        { fetchSalesReport(selectedReportPeriod) },
                        { currentScreen = "DASHBOARD" }
                    )
                }

                "CONTRÔLE", "CONTROL" -> {
                    // One spinner and one error cover both requests; the control summary error is
                    // shown in preference to the report error.
                    ControlScreen(
                        vendorCode,
                        vendorName,
                        controlSummary,
                        salesReport,
                        selectedReportPeriod,
                        isLoadingControl || isLoadingReport,
                        controlError ?: reportError,
                        currentLanguage,
                        { newPeriod -> fetchSalesReport(newPeriod) },
                        {
                            fetchControlSummary()
                            fetchSalesReport(selectedReportPeriod)
                        },
                        {
                            currentScreen = "REPORTS"
                            fetchSalesReport()
                        },
                        { currentScreen = "DASHBOARD" }
                    )
                }

                "SELL_TICKET" -> {
                    SellTicketScreen(
                        openDraws,
                        isLoadingDraws,
                        isSubmittingTicket,
                        sellTicketError,
                        soldTicketResults,
                        currentLanguage,
                        vendorCode,
                        vendorName,
                        deviceUuid,
                        foundTicketForCancel,
                        { foundTicketForCancel = null },
                        {
                            currentScreen = "DASHBOARD"
                            sellTicketError = null
                        },
                        { targetDraws, grids ->
                            lifecycleScope.launch {
                                isSubmittingTicket = true
                                sellTicketError = null
                                try {
                                    val results = mutableListOf<SellTicketResponse>()
                                    // One request per selected draw, all with the same grids.
                                    // Sales can partly succeed: results holds only the accepted
                                    // tickets, sellTicketError keeps the message of the last
                                    // rejected draw, and balance ends at the newBalance of the
                                    // last accepted one.
                                    for (draw in targetDraws) {
                                        val response = apiService.sellTicket(
                                            "Bearer ${prefs.getAccessToken()}",
                                            SellTicketRequest(draw.id, grids, deviceUuid)
                                        )
                                        // A 401 ends the session only when the refresh also fails.
                                        // After a successful refresh this draw is not resent: its
                                        // response falls through to the error branch, and later
                                        // draws in the loop use the renewed token.
                                        if (response.code() == 401 && attemptTokenRefresh() == null) {
                                            onSessionExpired()
                                            return@launch
                                        }
                                        val body = response.body()
                                        if (response.isSuccessful && body != null) {
                                            results.add(body)
                                            balance = body.newBalance
                                        } else {
                                            sellTicketError = response.message()
                                        }
                                    }
                                    // Set even when every draw failed, so an empty list is
                                    // distinct from null, which means there is no sale result to
                                    // show.
                                    soldTicketResults = results
                                    fetchVendorTickets()
                                } catch (e: Exception) {
                                    sellTicketError = e.message
                                } finally {
                                    isSubmittingTicket = false
                                }
                            }
                        },
                        { soldTicketResults = null },
                        { code, callback -> searchTicketByNumber(code, callback) }
                    )
                }

                "TICKETS_LIST" -> {
                    TicketsListScreen(
                        "MES TICKETS VENDUS",
                        vendorTickets,
                        isLoadingTickets,
                        isCancellingTicket,
                        currentLanguage,
                        vendorCode,
                        vendorName,
                        deviceUuid,
                        { currentScreen = "DASHBOARD" },
                        { fetchVendorTickets() },
                        {
                            currentScreen = "REPORTS"
                            fetchSalesReport()
                        },
                        { ticket ->
                            foundTicketForCancel = ticket
                            // The chosen ticket reaches the sell screen through
                            // foundTicketForCancel, and the sell screen clears it through its
                            // callback.
                            currentScreen = "SELL_TICKET"
                            fetchOpenDraws()
                        },
                        { ticketId -> cancelTicket(ticketId) },
                        { code, callback -> searchTicketByNumber(code, callback) }
                    )
                }

                "PAY_TICKET", "VERIFY_TICKET" -> {
                    VerifyTicketScreen(
                        verifyLoading,
                        verifyResult,
                        verifyError,
                        currentLanguage,
                        vendorTickets,
                        { query ->
                            verifyLoading = true
                            verifyError = null
                            lifecycleScope.launch {
                                try {
                                    val response = apiService.verifyTicket("Bearer ${prefs.getAccessToken()}", query)
                                    // Same rule as selling: only a failed refresh ends the
                                    // session. After a successful refresh this 401 response is
                                    // still handled below and shows as verifyError.
                                    if (response.code() == 401 && attemptTokenRefresh() == null) {
                                        onSessionExpired()
                                        return@launch
                                    }
                                    if (response.isSuccessful) {
                                        verifyResult = response.body()
                                    } else {
                                        verifyError = response.message()
                                    }
                                } catch (e: Exception) {
                                    verifyError = e.message
                                } finally {
                                    verifyLoading = false
                                }
                            }
                        },
                        { ticketId ->
                            verifyLoading = true
                            lifecycleScope.launch {
                                try {
                                    val response = apiService.payTicket("Bearer ${prefs.getAccessToken()}", ticketId, deviceUuid)
                                    // As with verification, a 401 followed by a successful refresh
                                    // is not resent and surfaces as verifyError.
                                    if (response.code() == 401 && attemptTokenRefresh() == null) {
                                        onSessionExpired()
                                        return@launch
                                    }
                                    if (response.isSuccessful) {
                                        verifyResult = response.body()
                                        // A payment changes the balance, so the summary is
                                        // refetched.
                                        fetchControlSummary()
                                    } else {
                                        verifyError = response.message()
                                    }
                                } catch (e: Exception) {
                                    verifyError = e.message
                                } finally {
                                    verifyLoading = false
                                }
                            }
                        },
                        {
                            currentScreen = "DASHBOARD"
                            verifyResult = null
                            verifyError = null
                        }
                    )
                }

                else -> {
                    DashboardScreen(
                        vendorCode,
                        vendorName,
                        balance,
                        isNetworkAvailable,
                        pendingSyncCount,
                        currentLanguage,
                        { handleLanguageChange(it) },
                        { action ->
                            // Dashboard tiles send their label in Creole, French or English
                            when (action) {
                                "VERIFYE FICH", "VÉRIFIER TICKET", "VERIFY_TICKET" -> {
                                    currentScreen = "VERIFY_TICKET"
                                    verifyResult = null
                                    verifyError = null
                                    fetchControlSummary()
                                }
                                "SETTINGS", "PARAMÈT", "PARAMÈTRES" -> {
                                    currentScreen = "SETTINGS"
                                }
                                "PAYER TICKET", "PEYE FICH", "PAY_TICKET" -> {
                                    currentScreen = "VERIFY_TICKET"
                                    verifyResult = null
                                    verifyError = null
                                    fetchControlSummary()
                                    // The verify screen receives vendorTickets; the list is loaded
                                    // here only when nothing is held yet.
                                    if (vendorTickets.isEmpty()) {
                                        fetchVendorTickets()
                                    }
                                }
                                "HISTORIQUE", "ISTORIK", "TICKETS", "FICH YO", "HISTORY" -> {
                                    currentScreen = "TICKETS_LIST"
                                    fetchVendorTickets()
                                }
                                "SENKWO", "SYNCHRO", "SYNC" -> {
                                    // After the sync, balance is reread from prefs, then draws and
                                    // tickets reload.
                                    lifecycleScope.launch {
                                        syncManager.syncPending(apiService, prefs, deviceUuid)
                                        balance = prefs.getBalance()
                                        fetchOpenDraws()
                                        fetchVendorTickets()
                                    }
                                }
                                "RÉSULTATS", "RESULTS", "REZILTA" -> {
                                    currentScreen = "DRAWS_RESULTS"
                                    isShowingPastResults = false
                                    fetchDrawResults(false)
                                }
                                "RAPÒ VANT", "RAPÒ", "RAPPORTS", "REPORTS" -> {
                                    currentScreen = "REPORTS"
                                    fetchSalesReport("day")
                                }
                                "MON COMPTE", "BALANCE", "KONT MWEN", "COMPTE" -> {
                                    currentScreen = "BALANCE_DETAILS"
                                    fetchControlSummary()
                                }
                                "NOUVO VANT", "SELL", "VENTE", "NOUVELLE VENTE" -> {
                                    currentScreen = "SELL_TICKET"
                                    fetchOpenDraws()
                                }
                                "SOLDE", "KONTWÒL", "CONTRÔLE", "CONTROL" -> {
                                    currentScreen = "CONTROL"
                                    fetchControlSummary()
                                    fetchSalesReport(selectedReportPeriod)
                                }
                                else -> Toast.makeText(this@MainActivity, "Module $action", Toast.LENGTH_SHORT).show()
                            }
                        },
                        {
                            // Logout clears the session and disconnects the socket directly; the
                            // isAuthenticated effect also calls disconnect.
                            prefs.clearSession()
                            isAuthenticated = false
                            socketManager.disconnect()
                        }
                    )
                }
            }
        } else {
            // Re-registered whenever a key changes. onDispose clears the hook when the login
            // branch leaves composition, so authenticated screens get normal key handling.
            DisposableEffect(isAuthenticated, currentScreen, loginPin, vendorCode, isLoading) {
                // Only key-down is handled. Key-up, and any key while a login is running, return
                // false and go to normal dispatch.
                onHardwareKeyAction = { event ->
                    if (event.action != KeyEvent.ACTION_DOWN || isLoading) {
                        false
                    } else {
                        when (event.keyCode) {
                            in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> {
                                // KEYCODE_0 to KEYCODE_9 are consecutive, so the difference is the
                                // digit: KEYCODE_7 minus KEYCODE_0 gives 7. Numpad digit keys are
                                // outside this range and fall through. No length limit is applied
                                // here.
                                loginPin += (event.keyCode - KeyEvent.KEYCODE_0).toString()
                                errorMessage = null
                                true
                            }
                            KeyEvent.KEYCODE_DEL -> {
                                loginPin = loginPin.dropLast(1)
                                true
                            }
                            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                                // Enter with an empty PIN is still consumed and does nothing.
                                if (loginPin.isNotEmpty()) {
                                    // Keypad Enter logs in with the vendorCode state, the code
                                    // read from prefs or set by the last login. Only the on-screen
                                    // submit passes its own code.
                                    executePinLogin(vendorCode, loginPin)
                                }
                                true
                            }
                            else -> false
                        }
                    }
                }
                onDispose { onHardwareKeyAction = null }
            }

            LoginScreen(
                vendorCode,
                deviceUuid,
                errorMessage,
                isLoading,
                currentLanguage,
                loginPin,
                { loginPin = it },
                { handleLanguageChange(it) },
                { code, pinVal -> executePinLogin(code, pinVal) }
            )
        }

        // Drawn after either branch, so the update dialog can appear over the login screen as well
        // as over any authenticated screen.
        if (showUpdateDialog && updateInfo != null) {
            val info = updateInfo!!
            val isCreole = currentLanguage == AppLanguage.CREOLE
            AlertDialog(
                onDismissRequest = {
                    if (!info.isMandatory && !isDownloading) {
                        showUpdateDialog = false
                    }
                },
                confirmButton = {
                    Button(
                        onClick = {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)))
                        },
                        enabled = !isDownloading
                    ) {
                        Text(if (isCreole) "Mete ajou" else "Mettre à jour")
                    }
                },
                // A mandatory update, or one already downloading, cannot be postponed
                dismissButton = if (!info.isMandatory && !isDownloading) {
                    {
                        TextButton(onClick = { showUpdateDialog = false }) {
                            Text(if (isCreole) "Pita" else "Plus tard")
                        }
                    }
                } else null,
                title = {
                    Text(if (isCreole) "Nouvo vèsyon disponib" else "Nouvelle version disponible")
                },
                text = {
                    Column {
                        Text(info.versionName)
                        if (isDownloading) {
                            // downloadProgress is a percentage from 0 to 100; for example, 45 maps
                            // to 0.45.
                            LinearProgressIndicator(progress = downloadProgress / 100f)
                            Text(downloadStatus)
                        }
                    }
                },
                containerColor = RoeSurface
            )
        }
    }
}
