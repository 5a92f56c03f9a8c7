/*
 * Hosts the vendor app's Compose screen tree and the HTTP client the screens talk through.
 * onCreate takes the preferences from the application, builds the Retrofit service from the stored
 * server URL, asks for any missing Bluetooth permissions and then sets the content. AppNavigator
 * keeps every piece of UI state as a remembered MutableState and reads it through delegates to
 * draw the screen named by currentScreen. It passes the MutableState objects themselves to
 * top-level helpers and callback classes, so they can write results back. Requests run in
 * lifecycleScope, and clearing isAuthenticated returns the user to the login screen and
 * disconnects the socket.
 */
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
import androidx.compose.runtime.MutableState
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

/**
 * Every screen shown here is a branch of AppNavigator, chosen by the currentScreen string rather
 * than by separate activities.
 */
class MainActivity : ComponentActivity() {

    /**
     * Assigned in onCreate before anything reads it; reading it earlier throws
     * UninitializedPropertyAccessException. Being internal, it can be reached from other code in
     * the same module.
     */
    internal lateinit var prefs: PreferencesManager
    /**
     * Replaced each time initRetrofit runs, including after a server URL change in settings, so
     * callers should read it when they make a call rather than keep their own copy.
     */
    internal lateinit var apiService: RoeApiService
    private lateinit var networkMonitor: NetworkMonitor
    
    /**
     * Shared instances: AppNavigator sets the socket's listeners and connects or disconnects it,
     * while syncManager's pendingCount feeds the dashboard and the auto-sync effect.
     */
    private val socketManager = SocketManager.instance
    internal val syncManager = SyncManager.instance

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started. The callback body is empty, so the grant result is not acted
     * on here.
     */
    private val bluetoothPermissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { }

    // Set while the login screen is shown so a hardware keypad can type the PIN
    internal var onHardwareKeyAction: ((KeyEvent) -> Boolean)? = null

    /**
     * Gives the login screen's key handler the first chance at each key. When it returns true, the
     * event is consumed and normal dispatch to views and Compose is skipped. With no handler, or a
     * false result, dispatch goes on as usual.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        onHardwareKeyAction?.let {
            if (it(event)) return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Collects only the permissions not yet granted and asks for all of them in one system prompt.
     * When everything is already granted, no prompt is shown.
     */
    private fun checkAndRequestBluetoothPermissions() {
        val permissionsNeeded = mutableListOf<String>()
        // From Android 12 (API 31), Bluetooth access is split into the CONNECT and SCAN runtime
        // permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.BLUETOOTH_CONNECT)
            }
            if (checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.BLUETOOTH_SCAN)
            }
        } else {
            // Below API 31, the legacy BLUETOOTH permission is checked along with fine location,
            // which older Android versions require for Bluetooth device scanning.
            if (checkSelfPermission(Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.BLUETOOTH)
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
        if (permissionsNeeded.isNotEmpty()) {
            bluetoothPermissionsLauncher.launch(permissionsNeeded.toTypedArray())
        }
    }

    /**
     * The order matters: prefs must be set before initRetrofit, which reads the server URL from
     * it, and apiService exists before setContent builds any UI whose effects start requests.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        prefs = (application as MiveFenApp).preferencesManager
        networkMonitor = NetworkMonitor(applicationContext)
        
        initRetrofit()
        checkAndRequestBluetoothPermissions()

        setContent {
            // OnCreateContent is given this activity, and the value it yields is invoked inside
            // MiveFenTheme.
            MiveFenTheme { OnCreateContent(this@MainActivity)() }
        }
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on each call, so a changed server URL
     * applies to requests started afterwards. Retrofit's baseUrl throws IllegalArgumentException
     * if the stored URL does not parse, or if its path does not end in a slash.
     */
    private fun initRetrofit() {
        // Request/response bodies carry PINs and tokens, so only request lines are logged
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }
        // Connecting and reading each wait at most 15 seconds before the call fails with an
        // exception; in attemptTokenRefresh, that exception becomes a null result.
        val client = OkHttpClient.Builder()
            .addInterceptor(logging)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(prefs.getServerUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        apiService = retrofit.create(RoeApiService::class.java)
    }

    // Returns the new access token, or null when the session cannot be renewed
    internal suspend fun attemptTokenRefresh(): String? {
        // With no stored refresh token there is nothing to send, so the caller learns at once that
        // the session cannot be renewed.
        val refreshToken = prefs.getRefreshToken() ?: return null
        // Network errors and timeouts thrown by the call are caught below and reported as null,
        // the same as a refused refresh.
        return try {
            val response = apiService.refreshToken(RefreshTokenRequest(refreshToken))
            // On success, both tokens are saved before returning, so later requests and any later
            // refresh use the new pair. A non-2xx status or an empty body gives null and leaves
            // the stored tokens as they were.
            if (response.isSuccessful && response.body() != null) {
                val body = response.body()!!
                prefs.updateTokens(body.accessToken, body.refreshToken)
                body.accessToken
            } else null
        } catch (e: Exception) { null }
    }

    /**
     * Wipes the stored session and clears isAuthenticated. AppNavigator then shows the login
     * branch, and its effect keyed on isAuthenticated disconnects the socket.
     */
    internal fun onSessionExpired(
        isAuthenticated: MutableState<Boolean>,
        currentScreen: MutableState<String>,
        currentLanguage: MutableState<AppLanguage>,
        errorMessage: MutableState<String?>
    ) {
        prefs.clearSession()
        isAuthenticated.value = false
        // Resetting to DASHBOARD makes the next login land on the dashboard, not on the screen
        // that was open when the session ended.
        currentScreen.value = "DASHBOARD"
        // The notice is in Creole only when Creole is selected, and in French for any other
        // language value.
        errorMessage.value = if (currentLanguage.value == AppLanguage.CREOLE)
            "Sesyon w lan ekspire. Tanpri rekonekte ak PIN ou."
        else
            "Votre session a expiré. Veuillez vous reconnecter avec votre code et PIN."
    }

    /**
     * Handler for the login submit. It takes the MutableStates so the launched login can write the
     * vendor details, balance and auth flag straight into AppNavigator's state.
     */
    internal fun executePinLogin(
        isLoading: MutableState<Boolean>,
        errorMessage: MutableState<String?>,
        deviceUuid: String,
        vendorCode: MutableState<String>,
        vendorName: MutableState<String>,
        balance: MutableState<Double>,
        isAuthenticated: MutableState<Boolean>,
        currentScreen: MutableState<String>,
        loginPin: MutableState<String>,
        code: String,
        pinVal: String
    ) {
        // A second submit while a login is already running, such as a double tap, is ignored.
        if (isLoading.value) return
        // The busy flag is raised and the old error cleared before the coroutine starts, so the
        // screen updates at once. The same isLoading state goes to the suspending overload as its
        // last argument.
        isLoading.value = true
        errorMessage.value = null
        lifecycleScope.launch {
            // Calls the executePinLogin that takes this longer parameter list, in lifecycleScope,
            // so the login keeps running across recompositions until the activity is destroyed.
            executePinLogin(code, pinVal, deviceUuid, this@MainActivity, vendorCode, vendorName, balance, isAuthenticated, currentScreen, errorMessage, loginPin, isLoading)
        }
    }

    /**
     * What the navigator's callback classes reach on MainActivity: state accessors, and the steps
     * they start from a plain callback, each launched in the activity's scope.
     */
    companion object {
        /**
         * These accessors only read or write the MutableState they are given and hold no state of
         * their own. Any composable reading the same state object sees the change on its next
         * recomposition.
         */
        fun setScreen(currentScreen: MutableState<String>, screen: String) { currentScreen.value = screen }
        fun setBalance(balance: MutableState<Double>, newBalance: Double) { balance.value = newBalance }
        fun getBalance(balance: MutableState<Double>): Double = balance.value
        fun getLanguage(currentLanguage: MutableState<AppLanguage>): AppLanguage = currentLanguage.value
        fun isPastResultsShown(isShowingPastResults: MutableState<Boolean>): Boolean = isShowingPastResults.value
        fun getReportPeriod(selectedReportPeriod: MutableState<String>): String = selectedReportPeriod.value

        /**
         * The forwarded call is written fully qualified because, inside this object, the bare name
         * with the same nine arguments would resolve to this method and call itself.
         */
        fun fetchControlSummary(
            activity: MainActivity,
            isLoadingControl: MutableState<Boolean>,
            controlError: MutableState<String?>,
            isAuthenticated: MutableState<Boolean>,
            currentScreen: MutableState<String>,
            currentLanguage: MutableState<AppLanguage>,
            errorMessage: MutableState<String?>,
            controlSummary: MutableState<ControlSummaryResponse?>,
            balance: MutableState<Double>
        ) {
            activity.lifecycleScope.launch {
                com.mivefen.vendor.fetchControlSummary(activity, isLoadingControl, controlError, isAuthenticated, currentScreen, currentLanguage, errorMessage, controlSummary, balance)
            }
        }

        // The new period is stored before the request so the screen shows the selection at once.
        fun fetchSalesReport(
            activity: MainActivity,
            selectedReportPeriod: MutableState<String>,
            isLoadingReport: MutableState<Boolean>,
            reportError: MutableState<String?>,
            isAuthenticated: MutableState<Boolean>,
            currentScreen: MutableState<String>,
            currentLanguage: MutableState<AppLanguage>,
            errorMessage: MutableState<String?>,
            salesReport: MutableState<SalesReportResponse?>,
            period: String
        ) {
            selectedReportPeriod.value = period
            activity.lifecycleScope.launch {
                // Only the period is given; the three nulls leave the start date, end date and
                // draw filter unspecified. The call uses activity as its receiver, so it cannot
                // resolve back to this companion method.
                activity.fetchSalesReport(period, null, null, null, isLoadingReport, reportError, isAuthenticated, currentScreen, currentLanguage, errorMessage, salesReport)
            }
        }

        /**
         * Calls the two-argument fetchOpenDraws with activity as receiver, inside the activity's
         * scope.
         */
        fun fetchOpenDraws(activity: MainActivity, isLoadingDraws: MutableState<Boolean>, openDraws: MutableState<List<OpenDrawItem>>) {
            activity.lifecycleScope.launch { activity.fetchOpenDraws(isLoadingDraws, openDraws) }
        }

        /**
         * Same forwarding pattern as fetchControlSummary: the call below is fully qualified, so it
         * does not resolve to this companion method.
         */
        fun fetchVendorTickets(
            activity: MainActivity,
            isLoadingTickets: MutableState<Boolean>,
            isAuthenticated: MutableState<Boolean>,
            currentScreen: MutableState<String>,
            currentLanguage: MutableState<AppLanguage>,
            errorMessage: MutableState<String?>,
            vendorTickets: MutableState<List<VendorTicketItem>>
        ) {
            activity.lifecycleScope.launch {
                com.mivefen.vendor.fetchVendorTickets(activity, isLoadingTickets, isAuthenticated, currentScreen, currentLanguage, errorMessage, vendorTickets)
            }
        }

        fun fetchDrawResults(
            activity: MainActivity,
            isShowingPastResults: MutableState<Boolean>,
            isLoadingResults: MutableState<Boolean>,
            drawResults: MutableState<List<DrawResultItem>>,
            past: Boolean
        ) {
            // The past/current flag is set before the launch, so the results screen switches its
            // toggle at once. The same value is then passed on, so the request matches the flag.
            isShowingPastResults.value = past
            activity.lifecycleScope.launch { com.mivefen.vendor.fetchDrawResults(past, activity, isLoadingResults, drawResults) }
        }
    }

    /**
     * Each value is held twice. The remembered MutableState object (the names ending in State)
     * goes to helpers and callback classes that must write it. The delegated property is read
     * here, so composition tracks it. remember keeps values across recompositions but not across
     * activity recreation, after which every value starts again from prefs or its default.
     */
    @Composable
    internal fun AppNavigator() {
        // The session starts as logged in whenever an access token is stored; the token is not
        // checked against the server at this point.
        val isAuthenticatedState = remember { mutableStateOf(prefs.getAccessToken() != null) }
        var isAuthenticated by isAuthenticatedState
        val currentScreenState = remember { mutableStateOf("DASHBOARD") }
        var currentScreen by currentScreenState
        
        val vendorCodeState = remember { mutableStateOf(prefs.getVendorCode()) }
        val vendorCode by vendorCodeState
        val vendorNameState = remember { mutableStateOf(prefs.getVendorName()) }
        val vendorName by vendorNameState
        val balanceState = remember { mutableStateOf(prefs.getBalance()) }
        val balance by balanceState
        
        // collectAsState without an initial value is the StateFlow form. These two read each
        // flow's current value and recompose on every change.
        val isNetworkAvailable by networkMonitor.isOnline.collectAsState()
        val pendingSyncCount by syncManager.pendingCount.collectAsState()
        
        val errorMessageState = remember { mutableStateOf<String?>(null) }
        val errorMessage by errorMessageState
        val isLoadingState = remember { mutableStateOf(false) }
        val isLoading by isLoadingState
        val loginPinState = remember { mutableStateOf("") }
        val loginPin by loginPinState
        // Only the stored code "fr" selects French; any other stored value, or none at all, gives
        // Creole.
        val currentLanguageState = remember { mutableStateOf(if (prefs.getLanguage() == "fr") AppLanguage.FRENCH else AppLanguage.CREOLE) }
        var currentLanguage by currentLanguageState
        
        val verifyResultState = remember { mutableStateOf<VerifyTicketResponse?>(null) }
        var verifyResult by verifyResultState
        val verifyLoadingState = remember { mutableStateOf(false) }
        var verifyLoading by verifyLoadingState
        val verifyErrorState = remember { mutableStateOf<String?>(null) }
        var verifyError by verifyErrorState

        val openDrawsState = remember { mutableStateOf<List<OpenDrawItem>>(emptyList()) }
        val openDraws by openDrawsState
        val isLoadingDrawsState = remember { mutableStateOf(false) }
        val isLoadingDraws by isLoadingDrawsState
        val isSubmittingTicketState = remember { mutableStateOf(false) }
        val isSubmittingTicket by isSubmittingTicketState
        val sellTicketErrorState = remember { mutableStateOf<String?>(null) }
        val sellTicketError by sellTicketErrorState
        val soldTicketResultsState = remember { mutableStateOf<List<SellTicketResponse>?>(null) }
        val soldTicketResults by soldTicketResultsState
        val replayTicketState = remember { mutableStateOf<VendorTicketItem?>(null) }
        val replayTicket by replayTicketState
        
        val vendorTicketsState = remember { mutableStateOf<List<VendorTicketItem>>(emptyList()) }
        val vendorTickets by vendorTicketsState
        val isLoadingTicketsState = remember { mutableStateOf(false) }
        val isLoadingTickets by isLoadingTicketsState
        val isCancellingTicketState = remember { mutableStateOf(false) }
        val isCancellingTicket by isCancellingTicketState

        val drawResultsState = remember { mutableStateOf<List<DrawResultItem>>(emptyList()) }
        val drawResults by drawResultsState
        val isLoadingResultsState = remember { mutableStateOf(false) }
        val isLoadingResults by isLoadingResultsState
        val isShowingPastResultsState = remember { mutableStateOf(false) }
        var isShowingPastResults by isShowingPastResultsState

        val updateInfoState = remember { mutableStateOf<AppUpdateInfo?>(null) }
        val updateInfo by updateInfoState
        val showUpdateDialogState = remember { mutableStateOf(false) }
        val showUpdateDialog by showUpdateDialogState
        val isDownloadingState = remember { mutableStateOf(false) }
        val isDownloading by isDownloadingState
        // Download progress and status are created here and passed as state objects to
        // UpdateInfoContent inside the update dialog.
        val downloadProgressState = remember { mutableStateOf(0) }
        val downloadStatusState = remember { mutableStateOf("") }

        // Balance / Summary state
        val controlSummaryState = remember { mutableStateOf<ControlSummaryResponse?>(null) }
        val controlSummary by controlSummaryState
        val isLoadingControlState = remember { mutableStateOf(false) }
        val isLoadingControl by isLoadingControlState
        val controlErrorState = remember { mutableStateOf<String?>(null) }
        val controlError by controlErrorState

        // Reports state
        val salesReportState = remember { mutableStateOf<SalesReportResponse?>(null) }
        val salesReport by salesReportState
        // Reports start on the "day" period until another is picked. The reports and control
        // screens share this value.
        val selectedReportPeriodState = remember { mutableStateOf("day") }
        var selectedReportPeriod by selectedReportPeriodState
        val isLoadingReportState = remember { mutableStateOf(false) }
        val isLoadingReport by isLoadingReportState
        val reportErrorState = remember { mutableStateOf<String?>(null) }
        val reportError by reportErrorState

        // Read or created once for this composition and reused for login, socket, sync, selling
        // and payment, so all of them send the same device id.
        val deviceUuid = remember { prefs.getOrCreateDeviceUuid() }

        // Changes the screen language at once and stores its code, so the choice is read back into
        // currentLanguageState the next time AppNavigator is composed.
        fun handleLanguageChange(lang: AppLanguage) {
            currentLanguage = lang
            prefs.setLanguage(lang.code)
        }

        // These local functions share names with the companion versions but take fewer arguments.
        // Each binds the current state objects and forwards to the full version, which keeps the
        // UI callbacks short.
        fun fetchControlSummary() = fetchControlSummary(this@MainActivity, isLoadingControlState, controlErrorState, isAuthenticatedState, currentScreenState, currentLanguageState, errorMessageState, controlSummaryState, balanceState)

        // The default period is read from selectedReportPeriod when the call is made, so a bare
        // call reloads whichever period is selected right now.
        fun fetchSalesReport(
            period: String = selectedReportPeriod,
            startDate: String? = null,
            endDate: String? = null,
            drawId: String? = null
        ) {
            // Unlike the companion version, this one passes the date range and draw filter through
            // to the request.
            selectedReportPeriod = period
            lifecycleScope.launch {
                fetchSalesReport(period, startDate, endDate, drawId, isLoadingReportState, reportErrorState, isAuthenticatedState, currentScreenState, currentLanguageState, errorMessageState, salesReportState)
            }
        }

        fun fetchOpenDraws() = fetchOpenDraws(this@MainActivity, isLoadingDrawsState, openDrawsState)

        fun fetchVendorTickets() = fetchVendorTickets(this@MainActivity, isLoadingTicketsState, isAuthenticatedState, currentScreenState, currentLanguageState, errorMessageState, vendorTicketsState)

        // Gives the cancelTicket with the longer parameter list the cancelling flag, the session
        // states, the balance and the ticket list. That overload is chosen by its parameter list,
        // not this one-argument local function.
        fun cancelTicket(ticketId: String) {
            lifecycleScope.launch {
                cancelTicket(this@MainActivity, ticketId, isCancellingTicketState, isAuthenticatedState, currentScreenState, currentLanguageState, errorMessageState, balanceState, isLoadingTicketsState, vendorTicketsState)
            }
        }

        // The answer comes back through callback rather than shared state, so the sell screen and
        // the tickets list each receive only the result of their own lookup.
        fun searchTicketByNumber(code: String, callback: (VendorTicketItem?) -> Unit) {
            lifecycleScope.launch {
                searchTicketByNumber(this@MainActivity, code, isAuthenticatedState, currentScreenState, currentLanguageState, errorMessageState, callback)
            }
        }

        // Defaults to the mode currently shown, so a plain refresh keeps showing past or current
        // results as before.
        fun fetchDrawResults(past: Boolean = isShowingPastResults) = fetchDrawResults(this@MainActivity, isShowingPastResultsState, isLoadingResultsState, drawResultsState, past)

        // Flush offline sales once the network is back
        LaunchedEffect(isNetworkAvailable, isAuthenticated) {
            // The effect restarts on any change of connectivity or login. pendingSyncCount is read
            // but is not a key, so a new pending sale on its own does not start a sync. The sync
            // runs in lifecycleScope rather than the effect's scope, so a later key change does
            // not cancel it.
            if (isNetworkAvailable && isAuthenticated && pendingSyncCount > 0) {
                lifecycleScope.launch {
                    autoSync(this@MainActivity, deviceUuid, balanceState)
                }
            }
        }

        // Keyed on Unit, so both listeners are set once each time AppNavigator enters composition.
        // They capture the state objects, so socket events write the same state the screens read.
        LaunchedEffect(Unit) {
            socketManager.setOnForceLogoutListener(SessionLockHandler(this@MainActivity, isAuthenticatedState, currentScreenState, errorMessageState))
            socketManager.setOnBalanceUpdatedListener(BalanceUpdateCallback(this@MainActivity, balanceState, isLoadingControlState, controlErrorState, isAuthenticatedState, currentScreenState, currentLanguageState, errorMessageState, controlSummaryState))
        }
        
        // Runs on first composition and on every change of the login flag. After a login, the
        // socket connects only when a vendor id is stored, and the summary is loaded either way.
        // Logging out, or starting logged out, disconnects the socket.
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

        val isCheckingUpdateManualState = remember { mutableStateOf(false) }
        val isCheckingUpdateManual by isCheckingUpdateManualState

        // Given its own checking flag, so the settings screen can show progress for the manual
        // check apart from the automatic one.
        fun checkUpdateManual() {
            lifecycleScope.launch {
                checkUpdateManual(this@MainActivity, isCheckingUpdateManualState, updateInfoState, showUpdateDialogState, currentLanguageState)
            }
        }
        
        // Each switch to online reruns the update and settings load. Going offline also restarts
        // the effect, but then it does nothing.
        LaunchedEffect(isNetworkAvailable) {
            if (isNetworkAvailable) {
                lifecycleScope.launch {
                    loadUpdateAndSettings(this@MainActivity, updateInfoState, showUpdateDialogState)
                }
            }
        }

        // Routing is a when over currentScreen. Any value that no branch matches, including the
        // initial "DASHBOARD", falls through to the dashboard.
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
                        NavigateToDashboardAction(currentScreenState),
                        { newUrl ->
                            prefs.setServerUrl(newUrl)
                            // Saving a new URL rebuilds Retrofit, so requests started after this
                            // go to the new server. Calls already running keep the service they
                            // began with.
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
                        NavigateToDashboardAction2(currentScreenState)
                    )
                }

                "DRAWS_RESULTS" -> {
                    // The close, load and toggle actions receive the past-results flag and the
                    // results state objects, so they can change what is shown without going
                    // through this function.
                    ResultsScreen(
                        drawResults,
                        isLoadingResults,
                        isShowingPastResults,
                        currentLanguage,
                        CloseResultsToDashboard(isShowingPastResultsState, currentScreenState),
                        LoadDrawResultsAction(isShowingPastResultsState, this@MainActivity, isLoadingResultsState, drawResultsState),
                        ToggleDrawResultsAction(isShowingPastResultsState, this@MainActivity, isLoadingResultsState, drawResultsState)
                    )
                }
                
                "RAPÒ VANT", "RAPÒ", "RAPPORTS", "REPORTS" -> {
                    // Several labels lead here, and the dashboard itself sets "REPORTS". The first
                    // callback forwards the full filter set; the second sends only a new period.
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
                        ReportPeriodRefreshAction(selectedReportPeriodState, this@MainActivity, isLoadingReportState, reportErrorState, isAuthenticatedState, currentScreenState, currentLanguageState, errorMessageState, salesReportState),
                        NavigateToDashboardAction2(currentScreenState)
                    )
                }

                "CONTRÔLE", "CONTROL" -> {
                    // Control combines the summary and the sales report. It shows loading while
                    // either request runs and shows the summary error in preference to the report
                    // error.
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
                            // Refresh reloads both parts, with the report for the period already
                            // selected.
                            fetchControlSummary()
                            fetchSalesReport(selectedReportPeriod)
                        },
                        OpenReportsAction(currentScreenState, this@MainActivity, selectedReportPeriodState, isLoadingReportState, reportErrorState, isAuthenticatedState, currentLanguageState, errorMessageState, salesReportState),
                        NavigateToDashboardAction2(currentScreenState)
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
                        replayTicket,
                        ClearReplayTicket(replayTicketState),
                        ReturnToDashboard(currentScreenState, sellTicketErrorState),
                        { targetDraws, grids ->
                            lifecycleScope.launch {
                                // Selling is launched with the draws and grids chosen on screen
                                // and the states for the submit flag, error, balance, sold results
                                // and ticket list, all passed as state objects.
                                sellTicketsForDraws(this@MainActivity, targetDraws, deviceUuid, grids, isSubmittingTicketState, sellTicketErrorState, isAuthenticatedState, currentScreenState, currentLanguageState, errorMessageState, balanceState, soldTicketResultsState, isLoadingTicketsState, vendorTicketsState)
                            }
                        },
                        clearSoldTicketResults(soldTicketResultsState),
                        { code, callback -> searchTicketByNumber(code, callback) }
                    )
                }

                "TICKETS_LIST" -> {
                    // The title is fixed French text, whatever the current language.
                    TicketsListScreen(
                        "MES TICKETS VENDUS",
                        vendorTickets,
                        isLoadingTickets,
                        isCancellingTicket,
                        currentLanguage,
                        vendorCode,
                        vendorName,
                        deviceUuid,
                        GoToDashboard(currentScreenState),
                        { fetchVendorTickets() },
                        OpenReports(currentScreenState, this@MainActivity, selectedReportPeriodState, isLoadingReportState, reportErrorState, isAuthenticatedState, currentLanguageState, errorMessageState, salesReportState),
                        // The chosen ticket reaches the sell screen through
                        // replayTicket, and the sell screen clears it through its
                        // callback.
                        ReplayTicketSelected(replayTicketState, currentScreenState, this@MainActivity, isLoadingDrawsState, openDrawsState),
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
                            // The old result and error are cleared and loading is raised before
                            // the launch, so an earlier result is not shown during the new search.
                            verifyError = null
                            verifyResult = null
                            lifecycleScope.launch {
                                verifyTicket(this@MainActivity, query, isAuthenticatedState, currentScreenState, currentLanguageState, errorMessageState, verifyResultState, verifyErrorState, verifyLoadingState)
                            }
                        },
                        { ticketId ->
                            verifyLoading = true
                            // Only loading is raised here, and the previous verification stays on
                            // screen while the payment runs. PayTicketAction is built with every
                            // state it is given to update and is invoked inside the coroutine.
                            lifecycleScope.launch {
                                PayTicketAction(this@MainActivity, ticketId, deviceUuid, isAuthenticatedState, currentScreenState, currentLanguageState, errorMessageState, balanceState, isLoadingControlState, controlErrorState, controlSummaryState, verifyResultState, verifyErrorState, verifyLoadingState)()
                            }
                        },
                        ClearVerifyResult(currentScreenState, verifyResultState, verifyErrorState)
                    )
                }

                else -> {
                    // Dashboard tiles report an action label. The handler below maps each accepted
                    // spelling to a screen and starts the loads that screen needs. Any other label
                    // only shows a short "Module" toast.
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
                                    // Verify and pay open the same screen. Both clear the last
                                    // verification and refresh the control summary.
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
                                    // Pay also loads the vendor's tickets when none are held yet,
                                    // because VerifyTicketScreen is given that list.
                                    if (vendorTickets.isEmpty()) {
                                        fetchVendorTickets()
                                    }
                                }
                                "HISTORIQUE", "ISTORIK", "TICKETS", "FICH YO", "HISTORY" -> {
                                    currentScreen = "TICKETS_LIST"
                                    // The ticket list is reloaded every time it is opened, not
                                    // only when it is empty.
                                    fetchVendorTickets()
                                }
                                "SENKWO", "SYNCHRO", "SYNC" -> {
                                    // After the sync the balance is updated, then draws and
                                    // tickets reload.
                                    lifecycleScope.launch(block = SyncDataAction(this@MainActivity, deviceUuid, currentLanguageState, balanceState, isLoadingDrawsState, openDrawsState, isLoadingTicketsState, isAuthenticatedState, currentScreenState, errorMessageState, vendorTicketsState))
                                }
                                "RÉSULTATS", "RESULTS", "REZILTA" -> {
                                    currentScreen = "DRAWS_RESULTS"
                                    // Opening results always starts on current rather than past
                                    // results, and the fetch asks for the same.
                                    isShowingPastResults = false
                                    fetchDrawResults(false)
                                }
                                "RAPÒ VANT", "RAPÒ", "RAPPORTS", "REPORTS" -> {
                                    currentScreen = "REPORTS"
                                    // Reports always reopen on "day", which also becomes the
                                    // selected period seen by the control screen.
                                    fetchSalesReport("day")
                                }
                                "MON COMPTE", "BALANCE", "KONT MWEN", "COMPTE" -> {
                                    currentScreen = "BALANCE_DETAILS"
                                    fetchControlSummary()
                                }
                                "NOUVO VANT", "SELL", "VENTE", "NOUVELLE VENTE" -> {
                                    currentScreen = "SELL_TICKET"
                                    // Open draws are fetched each time the sell screen is opened,
                                    // so the choices reflect the server at that moment.
                                    fetchOpenDraws()
                                }
                                "SOLDE", "KONTWÒL", "CONTRÔLE", "CONTROL" -> {
                                    currentScreen = "CONTROL"
                                    fetchControlSummary()
                                    // Control reloads the summary and the report for the period
                                    // that was last selected.
                                    fetchSalesReport(selectedReportPeriod)
                                }
                                else -> Toast.makeText(this@MainActivity, "Module $action", Toast.LENGTH_SHORT).show()
                            }
                        },
                        {
                            // Logout clears the stored session and the flag and disconnects the
                            // socket here. The effect keyed on isAuthenticated calls disconnect
                            // again when it reruns for the change.
                            prefs.clearSession()
                            isAuthenticated = false
                            socketManager.disconnect()
                        }
                    )
                }
            }
        } else {
            // Whenever one of these keys changes, the hardware key handler is rebuilt so it holds
            // current values. The returned disposable runs before each rebuild and when the login
            // branch leaves composition.
            DisposableEffect(isAuthenticated, currentScreen, loginPin, vendorCode, isLoading) {
                onHardwareKeyAction = PinKeyListener(isLoadingState, loginPinState, vendorCodeState, this@MainActivity, errorMessageState, deviceUuid, vendorNameState, balanceState, isAuthenticatedState, currentScreenState)
                PinKeyListenerDisposable(this@MainActivity)
            }

            // The button path calls the member executePinLogin, whose isLoading check drops a
            // second submit while a login is running.
            LoginScreen(
                vendorCode,
                deviceUuid,
                errorMessage,
                isLoading,
                currentLanguage,
                loginPin,
                LoginPinInputHandler(loginPinState),
                { handleLanguageChange(it) },
                { code, pinVal -> executePinLogin(isLoadingState, errorMessageState, deviceUuid, vendorCodeState, vendorNameState, balanceState, isAuthenticatedState, currentScreenState, loginPinState, code, pinVal) }
            )
        }

        // updateInfo is a delegated property, so Kotlin cannot smart-cast it after the null check.
        // info holds the checked value for the whole dialog.
        if (showUpdateDialog && updateInfo != null) {
            val info = updateInfo!!
            // Every text in the dialog is Creole only for AppLanguage.CREOLE and French for any
            // other language.
            val isCreole = currentLanguage == AppLanguage.CREOLE
            // The confirm button opens apkUrl with ACTION_VIEW, handing the download to whichever
            // app handles that URL. The button is disabled while isDownloading is true.
            AlertDialog(
                onDismissRequest = UpdateDialogDismissAction(info, isDownloadingState, showUpdateDialogState),
                confirmButton = {
                    Button(
                        onClick = {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.apkUrl)))
                        },
                        enabled = !isDownloading
                    ) {
                        Text(if (isCreole) "Mete ajou" else "Mettre à jour")
                    }
                },
                // A mandatory update, or one already downloading, cannot be postponed
                dismissButton = if (!info.isMandatory && !isDownloading) {
                    { UpdateDialogCancelButton(showUpdateDialogState, isCreole)() }
                } else null,
                title = {
                    Text(if (isCreole) "Nouvo vèsyon disponib" else "Nouvelle version disponible")
                },
                text = {
                    Column {
                        // The version name appears above the content from UpdateInfoContent, which
                        // receives the downloading flag and the progress and status states.
                        Text(info.latestVersionName)
                        UpdateInfoContent(info, isCreole, isDownloadingState, downloadProgressState, downloadStatusState)()
                    }
                },
                containerColor = RoeSurface
            )
        }
    }
}
