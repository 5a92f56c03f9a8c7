/*
 * BackOfficeStub: a small in-memory stand-in for the lottery back office, for tests and local tries.
 * It is NOT the real server. It answers only the calls the app makes (RoeApiService and the
 * socket.io namespace /realtime), and computes every answer from what it was sent and its seed data.
 * Tests drive it through plain Kotlin methods (publishResults, forceLogout, pushBalance, ...).
 *
 * Balance: a vendor's balance is the cash the vendor holds for the lottery ("solde disponible"), the
 * money prizes are paid from. A sale adds its total, a cancel takes it back out, a paid prize takes
 * the prize out (refused when the balance cannot cover it), and a pushed credit adds its amount.
 */
package com.mivefen.vendor.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mivefen.vendor.data.api.*
import java.security.MessageDigest
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.UUID

class BackOfficeStub {

    class Vendor(
        val id: String, val code: String, val pin: String, val fullName: String,
        var balance: Double, val commissionRate: Double, val creditLimit: Double, val posAddress: String
    )

    class Game(val id: String, val code: String, val name: String, val minBet: Double, val maxBet: Double)

    class Draw(
        val id: String, val game: Game, val drawNumber: Int, val sessionName: String,
        val scheduledAt: Instant, var salesClosingAt: Instant,
        var numbers: List<String>? = null, var publishedAt: Instant? = null
    )

    class Ticket(
        val id: String, val number: String, val vendorId: String, val draw: Draw, val grids: List<BetGrid>,
        val total: Double, val checksum: String, val createdAt: Instant, val idempotencyKey: String,
        var cancelledAt: Instant? = null, var cancellationReason: String? = null, var paidAt: Instant? = null
    )

    /** A refused call: answered with this HTTP status and {"message": ...}. */
    class Refused(val status: Int, message: String) : Exception(message)

    /** One HTTP answer: status and JSON text. */
    data class Reply(val status: Int, val json: String)

    private class Session(val vendorId: String, var expiresAt: Instant)

    val zone: ZoneId = ZoneId.of("America/Port-au-Prince")
    private val gson = Gson()
    private val lock = Any()

    // ── Seed ────────────────────────────────────────────────────────────────

    val vendors: List<Vendor> = listOf(
        Vendor("vendor-1", "V001", "1234", "Jean Baptiste", 2500.0, 10.0, 50000.0, "Rue Capois 12"),
        Vendor("vendor-2", "V002", "5678", "Marie Joseph", 0.0, 8.0, 20000.0, "Route de Delmas 40")
    )

    /** The lotteries draws are held for; each draw takes every bet type below. */
    val games: List<Game> = listOf(
        Game("game-ny", "NY", "New York (NY)", 5.0, 1000.0),
        Game("game-fl", "FL", "Florida (FL)", 5.0, 1000.0)
    )

    /** Bet types the app sells (BetGrid.gameType) and what one unit of stake pays when it wins. */
    val payouts: Map<String, List<Double>> = mapOf(
        "BORLETTE" to listOf(50.0, 20.0, 10.0), // by rank of the matching lot
        "LOTO3" to listOf(500.0),
        "LOTO4" to listOf(5000.0),
        "LOTO5" to listOf(25000.0),
        "MARIAGE" to listOf(1000.0)
    )
    private val digits = mapOf("BORLETTE" to 2, "LOTO3" to 3, "LOTO4" to 4, "LOTO5" to 5, "MARIAGE" to 2)

    val draws: MutableList<Draw> = mutableListOf()
    val tickets: MutableList<Ticket> = mutableListOf()
    private val transactions = mutableMapOf<String, MutableList<VendorTransactionItem>>()
    private val accessTokens = mutableMapOf<String, Session>()
    private val refreshTokens = mutableMapOf<String, String>()
    private var ticketSeq = 100000000000L
    var accessTokenSeconds: Long = 3600
    var refuseRefresh: Boolean = false
    private var updateVersionCode: Int = 4
    private var updateVersionName: String = "1.0.4"

    init {
        val now = Instant.now().truncatedTo(ChronoUnit.SECONDS)
        val today = LocalDate.now(zone).atStartOfDay(zone).toInstant()
        val earlierToday = today.plusSeconds((now.epochSecond - today.epochSecond) / 2)
        games.forEachIndexed { gi, game ->
            listOf("MIDI", "SOIR").forEachIndexed { si, session ->
                val base = 100 + gi * 1000 + si * 500
                val tag = "${game.code.lowercase()}-${session.lowercase()}"
                // Two past days with results, then today's: published for MIDI only.
                for (daysAgo in 2 downTo 1) {
                    val at = earlierToday.minus(daysAgo.toLong(), ChronoUnit.DAYS)
                    val n = base + 2 - daysAgo
                    draws += Draw("draw-$tag-$n", game, n, session, at, at.minusSeconds(600),
                        seedNumbers(n), at.plusSeconds(300))
                }
                if (session == "MIDI") {
                    val n = base + 2
                    draws += Draw("draw-$tag-$n", game, n, session, earlierToday, earlierToday.minusSeconds(600),
                        seedNumbers(n), earlierToday.plusSeconds(300))
                }
                // Two open draws per session, closing in the future.
                for (k in 0..1) {
                    val n = base + 3 + k
                    val closing = now.plus((2L + si * 4 + k * 24), ChronoUnit.HOURS)
                    draws += Draw("draw-$tag-$n", game, n, session, closing.plusSeconds(600), closing)
                }
            }
        }
    }

    private fun seedNumbers(n: Int): List<String> =
        listOf("%03d".format((n * 37) % 1000), "%02d".format((n * 53) % 100), "%02d".format((n * 71) % 100))

    // ── Test-driving methods ────────────────────────────────────────────────

    fun vendor(code: String): Vendor = vendors.first { it.code == code }
    fun draw(id: String): Draw = synchronized(lock) { draws.first { it.id == id } }
    fun openDraws(): List<Draw> = synchronized(lock) { draws.filter { status(it) == "OPEN" } }

    /** Makes every access token given out so far (or those of one vendor) unknown to the API. */
    fun expireAccessTokens(vendorId: String? = null) = synchronized(lock) {
        accessTokens.values.filter { vendorId == null || it.vendorId == vendorId }.forEach { it.expiresAt = Instant.EPOCH }
    }

    /** Publishes a draw's numbers: lot 1 (3 digits: Loto 3, its last two the first borlette lot), lots 2 and 3. */
    fun publishResults(drawId: String, numbers: List<String>) = synchronized(lock) {
        require(numbers.size == 3 && numbers.all { n -> n.all { it.isDigit() } }) { "three lots of digits" }
        val d = draw(drawId)
        val now = Instant.now()
        if (d.salesClosingAt.isAfter(now)) d.salesClosingAt = now
        d.numbers = numbers
        d.publishedAt = now
    }

    /** Sets what the app-update record offers; the app offers an update only above code 4. */
    fun setUpdateVersionCode(code: Int, name: String = "1.0.$code") {
        synchronized(lock) { updateVersionCode = code; updateVersionName = name }
    }

    /** Moves a vendor's balance (a central credit when positive) and tells the vendor's devices. */
    fun pushBalance(vendorId: String, amount: Double, reason: String): Double {
        val newBalance = synchronized(lock) { move(vendorById(vendorId), amount, "CENTRAL_CREDIT", reason) }
        realtime?.emitToVendor(vendorId, "vendor:balance-updated",
            mapOf("newBalance" to newBalance, "amount" to amount, "reason" to reason))
        return newBalance
    }

    /** Sends FORCE_LOGOUT to the vendor's devices and forgets the vendor's tokens. */
    fun forceLogout(vendorId: String, reason: String) {
        synchronized(lock) {
            accessTokens.values.removeIf { it.vendorId == vendorId }
            refreshTokens.values.removeIf { it == vendorId }
        }
        realtime?.emitToVendor(vendorId, "FORCE_LOGOUT", mapOf("reason" to reason))
    }

    /** Device ids with an open socket for this vendor. */
    fun connectedDevices(vendorId: String): List<String> = realtime?.devices(vendorId) ?: emptyList()

    // ── Server ──────────────────────────────────────────────────────────────

    private var realtime: StubRealtimeServer? = null

    /** The base URL ("http://127.0.0.1:PORT/") once started; REST and socket.io share it. */
    var baseUrl: String = ""
        private set

    /** Starts on the given port (a restart where the app already points), or a free one. */
    fun start(port: Int = 0): String {
        val server = StubRealtimeServer(this)
        baseUrl = "http://127.0.0.1:${server.start(port)}/"
        realtime = server
        return baseUrl
    }

    fun stop() {
        realtime?.stop()
        realtime = null
    }

    // ── REST ────────────────────────────────────────────────────────────────

    /** Answers one REST call; path has no leading slash, query is already decoded. */
    fun handle(method: String, path: String, query: Map<String, String>, authorization: String?, body: String): Reply =
        try {
            val result = synchronized(lock) { route(method, path.trimStart('/').trimEnd('/'), query, authorization, body) }
            Reply(200, gson.toJson(result))
        } catch (e: Refused) {
            Reply(e.status, gson.toJson(mapOf("message" to e.message)))
        }

    private fun route(method: String, path: String, q: Map<String, String>, auth: String?, body: String): Any {
        val ticketByNumber = Regex("api/v1/tickets/number/(.+)").matchEntire(path)
        return when {
            method == "POST" && path == "api/v1/auth/vendor-pin" -> login(parse(body, PinLoginRequest::class.java, "code", "pin"))
            method == "POST" && path == "api/v1/auth/refresh" -> refresh(parse(body, RefreshTokenRequest::class.java, "refreshToken"))
            method == "GET" && path == "api/v1/settings" -> settings()
            method == "GET" && path == "api/v1/settings/app/update" -> AppUpdateInfo(updateVersionName, updateVersionCode,
                "${baseUrl}downloads/vendor-$updateVersionCode.apk", "Version $updateVersionName ($updateVersionCode)", false)
            method == "GET" && path == "api/v1/draws/open" -> openDraws().map { openDrawItem(it) }
            method == "GET" && path == "api/v1/draws/today/results" -> results(today = true, past = q["includePast"] == "true", limit = 200)
            method == "GET" && path == "api/v1/draws/past/results" -> results(today = false, past = true, limit = q["limit"]?.toIntOrNull() ?: 50)
            method == "POST" && path == "api/v1/tickets/sell" ->
                sell(vendorOf(auth), parse(body, SellTicketRequest::class.java, "drawId", "idempotencyKey", "grids"))
            method == "GET" && path == "api/v1/tickets" -> vendorOf(auth).let { v ->
                TicketsListResponse(tickets.filter { it.vendorId == v.id }.sortedByDescending { it.createdAt }
                    .take(q["limit"]?.toIntOrNull() ?: 30).map { ticketItem(it) })
            }
            method == "GET" && ticketByNumber != null -> vendorOf(auth).let { v ->
                val n = java.net.URLDecoder.decode(ticketByNumber.groupValues[1], "UTF-8")
                ticketItem(tickets.firstOrNull { it.number == n && it.vendorId == v.id } ?: throw Refused(404, "Ticket $n introuvable"))
            }
            method == "POST" && path == "api/v1/tickets/verify" -> verify(vendorOf(auth), parse(body, VerifyTicketRequest::class.java, "query"))
            method == "POST" && path == "api/v1/tickets/pay" -> pay(vendorOf(auth), parse(body, PayTicketRequest::class.java, "ticketId"))
            method == "POST" && path == "api/v1/tickets/cancel" -> cancel(vendorOf(auth), parse(body, CancelTicketRequest::class.java, "ticketId"))
            method == "POST" && path == "api/v1/sync/batch" -> syncBatch(vendorOf(auth), parse(body, BatchSyncRequest::class.java, "pendingTickets"))
            method == "GET" && path == "api/v1/reports/sales" -> salesReport(vendorOf(auth), q)
            method == "GET" && path == "api/v1/vendors/control-summary" -> controlSummary(vendorOf(auth), q["date"])
            else -> throw Refused(404, "No route for $method /$path")
        }
    }

    /** Reads a JSON body into an app class after checking the keys that must be there. */
    private fun <T> parse(body: String, type: Class<T>, vararg required: String): T {
        val json: JsonObject = try { JsonParser.parseString(body).asJsonObject } catch (e: Exception) { throw Refused(400, "Corps JSON invalide") }
        required.firstOrNull { !json.has(it) || json.get(it).isJsonNull }?.let { throw Refused(400, "Champ manquant : $it") }
        return gson.fromJson(json, type)
    }

    private fun vendorById(id: String) = vendors.firstOrNull { it.id == id } ?: throw Refused(404, "Vendeur inconnu")

    private fun vendorOf(authorization: String?): Vendor {
        val token = authorization?.removePrefix("Bearer ")?.takeIf { authorization.startsWith("Bearer ") }
        val session = token?.let { accessTokens[it] }
        if (session == null || !session.expiresAt.isAfter(Instant.now())) throw Refused(401, "Session expirée ou jeton invalide")
        return vendorById(session.vendorId)
    }

    // ── Auth ────────────────────────────────────────────────────────────────

    private fun issueTokens(v: Vendor): Pair<String, String> {
        val access = "at-" + UUID.randomUUID()
        val refresh = "rt-" + UUID.randomUUID()
        accessTokens[access] = Session(v.id, Instant.now().plusSeconds(accessTokenSeconds))
        refreshTokens[refresh] = v.id
        return access to refresh
    }

    private fun login(req: PinLoginRequest): LoginResponse {
        val v = vendors.firstOrNull { it.code.equals(req.code.trim(), ignoreCase = true) && it.pin == req.pin }
            ?: throw Refused(401, "Code vendeur ou PIN incorrect")
        val (access, refresh) = issueTokens(v)
        return LoginResponse(access, refresh, accessTokenSeconds, UserInfo(UserInfo.Vendor(v.id, v.code, v.fullName, v.balance)))
    }

    private fun refresh(req: RefreshTokenRequest): RefreshTokenResponse {
        val vendorId = refreshTokens[req.refreshToken]
        if (refuseRefresh || vendorId == null) throw Refused(401, "Jeton de renouvellement invalide")
        // The refresh token stays valid until the session ends (forced logout): calls made at once may each refresh.
        val (access, refresh) = issueTokens(vendorById(vendorId))
        return RefreshTokenResponse(access, refresh)
    }

    private fun settings() = SystemSettingsResponse("HTG", "G", LotteryInfo(
        companyName = "LOTO STAND-IN", companySlogan = "Stand-in for tests", companyPhone = "00000000",
        companyAddress = "Test City", bankRef = "Banque test", logoUrl = "", ticketHeaderNote = "*** FICHE DE TEST ***",
        ticketFooterNote = "FICHE DE TEST, SANS VALEUR.", ticketProviderInfo = "STAND-IN", ticketValidityDays = 90,
        mariageGratuitNote = "MARYAJ GRATIS"))

    // ── Draws ───────────────────────────────────────────────────────────────

    private fun status(d: Draw) = when {
        d.numbers != null -> "PUBLISHED"
        !d.salesClosingAt.isAfter(Instant.now()) -> "CLOSED"
        else -> "OPEN"
    }

    private fun iso(i: Instant?) = i?.truncatedTo(ChronoUnit.SECONDS)?.toString()
    private fun dayOf(i: Instant): LocalDate = i.atZone(zone).toLocalDate()

    private fun openDrawItem(d: Draw) = OpenDrawItem(d.id, d.drawNumber, status(d), iso(d.salesClosingAt)!!, iso(d.scheduledAt)!!,
        OpenDrawGame(d.game.id, d.game.code, d.game.name, d.game.minBet, d.game.maxBet), d.sessionName, null)

    private fun winningResults(d: Draw): Map<String, Any>? = d.numbers?.let { n ->
        mapOf("lot1" to n[0], "lot2" to n[1], "lot3" to n[2])
    }

    private fun results(today: Boolean, past: Boolean, limit: Int): List<DrawResultItem> {
        val day = LocalDate.now(zone)
        return draws.filter { it.numbers != null }
            .filter { (today && dayOf(it.scheduledAt) == day) || (past && dayOf(it.scheduledAt) < day) }
            .sortedByDescending { it.scheduledAt }.take(limit)
            .map { d ->
                DrawResultItem(d.id, d.drawNumber, d.game.code, d.game.name, d.sessionName, iso(d.scheduledAt),
                    iso(d.salesClosingAt), iso(d.publishedAt), winningResults(d), sha(d.id + d.numbers).take(16))
            }
    }

    // ── Tickets ─────────────────────────────────────────────────────────────

    private fun sha(s: String) = MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun gameType(g: BetGrid) = when (val t = (g.gameType ?: "BORLETTE").uppercase()) {
        "BOLET" -> "BORLETTE"
        "MARYAJ" -> "MARIAGE"
        else -> t
    }

    /** The plain digit groups a grid plays: a mariage "12x34" or ["12","34"] gives [12, 34]. */
    private fun played(g: BetGrid) = g.numbers.flatMap { it.split(Regex("[^0-9]+")) }.filter { it.isNotEmpty() }

    private fun cost(g: BetGrid) = if (g.isGratis == true) 0.0 else g.betAmount

    /** Winnings of one grid against published lots; a gratis grid wins nothing here. */
    private fun gridWin(g: BetGrid, lots: List<String>): Double {
        if (g.isGratis == true) return 0.0
        val two = listOf(lots[0].takeLast(2), lots[1], lots[2])
        val nums = played(g)
        val rates = payouts[gameType(g)] ?: return 0.0
        return when (gameType(g)) {
            "BORLETTE" -> two.indices.filter { two[it] == nums.firstOrNull() }.sumOf { g.betAmount * rates[it] }
            "LOTO3" -> if (nums.firstOrNull() == lots[0]) g.betAmount * rates[0] else 0.0
            "LOTO4" -> if (nums.joinToString("") == lots[1] + lots[2]) g.betAmount * rates[0] else 0.0
            "LOTO5" -> if (nums.joinToString("") == lots[0] + lots[1]) g.betAmount * rates[0] else 0.0
            "MARIAGE" -> if (nums.size == 2 && nums[0] != nums[1] && nums.all { it in two }) g.betAmount * rates[0] else 0.0
            else -> 0.0
        }
    }

    private fun won(t: Ticket): Double =
        if (t.cancelledAt != null) 0.0 else t.draw.numbers?.let { lots -> t.grids.sumOf { gridWin(it, lots) } } ?: 0.0

    private fun ticketStatus(t: Ticket) = when {
        t.cancelledAt != null -> "CANCELLED"
        t.paidAt != null -> "PAID"
        else -> "CONFIRMED"
    }

    private fun move(v: Vendor, amount: Double, type: String, description: String): Double {
        val before = v.balance
        v.balance = Math.round((before + amount) * 100) / 100.0
        val list = transactions.getOrPut(v.id) { mutableListOf() }
        list.add(0, VendorTransactionItem("tx-${list.size + 1}-${v.id}", "REF-${list.size + 1}", type, amount, before,
            v.balance, description, null, iso(Instant.now())))
        return v.balance
    }

    /** Validates and stores one sale; a repeated idempotency key gives back the ticket it made. */
    private fun sellTicket(v: Vendor, req: SellTicketRequest): Pair<Ticket, Boolean> {
        tickets.firstOrNull { it.vendorId == v.id && it.idempotencyKey == req.idempotencyKey }?.let { return it to false }
        val d = draws.firstOrNull { it.id == req.drawId } ?: throw Refused(404, "Tirage ${req.drawId} introuvable")
        if (status(d) != "OPEN") throw Refused(409, "Tirage ${d.game.name} #${d.drawNumber} fermé à la vente")
        if (req.grids.isEmpty()) throw Refused(400, "Fiche vide")
        for (g in req.grids) {
            val type = gameType(g)
            val want = digits[type] ?: throw Refused(400, "Jeu inconnu : ${g.gameType}")
            val nums = played(g)
            val count = if (type == "MARIAGE") 2 else 1
            if (nums.size != count || nums.any { it.length != want }) throw Refused(400, "Numéro invalide pour $type : ${g.numbers}")
            if (g.isGratis != true && (g.betAmount < d.game.minBet || g.betAmount > d.game.maxBet))
                throw Refused(400, "Mise hors limites (${d.game.minBet}–${d.game.maxBet}) pour ${nums.joinToString("x")}")
        }
        val total = req.grids.sumOf { cost(it) }
        val id = "ticket-" + UUID.randomUUID()
        val number = (++ticketSeq).toString()
        val t = Ticket(id, number, v.id, d, req.grids, total, sha("$id|$number|$total").take(12).uppercase(),
            Instant.now().truncatedTo(ChronoUnit.SECONDS), req.idempotencyKey)
        tickets += t
        move(v, total, "SALE", "Vente fiche $number")
        return t to true
    }

    private fun sell(v: Vendor, req: SellTicketRequest): SellTicketResponse {
        val (t, _) = sellTicket(v, req)
        return SellTicketResponse(t.id, t.number, t.checksum, t.draw.game.name, t.draw.drawNumber, iso(t.draw.scheduledAt),
            t.draw.sessionName, t.total, ticketStatus(t), iso(t.createdAt), v.balance, t.grids, v.code, v.posAddress,
            NestedTicketInfo(t.id, t.number, t.checksum, t.total, ticketStatus(t)))
    }

    private fun drawMap(d: Draw): Map<String, Any> = mapOf("id" to d.id, "drawNumber" to d.drawNumber,
        "scheduledAt" to iso(d.scheduledAt)!!, "salesClosingAt" to iso(d.salesClosingAt)!!, "sessionName" to d.sessionName,
        "status" to status(d), "game" to mapOf("id" to d.game.id, "code" to d.game.code, "name" to d.game.name))

    private fun ticketItem(t: Ticket) = VendorTicketItem(
        t.id, t.number, t.total, ticketStatus(t), won(t) > 0, won(t), if (t.paidAt != null) "PAID" else "UNPAID", iso(t.createdAt)!!,
        mapOf("id" to t.draw.game.id, "code" to t.draw.game.code, "name" to t.draw.game.name),
        drawMap(t.draw),
        t.checksum, t.grids, iso(t.cancelledAt), t.cancellationReason)

    private fun findTicket(key: String) = tickets.firstOrNull { it.number == key.trim() || it.id == key.trim() }
        ?: throw Refused(404, "Ticket $key introuvable")

    private fun verify(v: Vendor, req: VerifyTicketRequest): VerifyTicketResponse {
        val t = findTicket(req.query)
        val amount = won(t)
        val (key, label) = when {
            t.cancelledAt != null -> "CANCELLED" to "Ticket annulé"
            t.draw.numbers == null -> "PENDING" to "Tirage en cours"
            t.paidAt != null -> "ALREADY_PAID" to "Ticket déjà payé"
            amount > 0 -> "WINNER" to "Ticket gagnant"
            else -> "LOSER" to "Ticket non gagnant"
        }
        return VerifyTicketResponse(t.id, t.number, req.checksum == null || req.checksum.equals(t.checksum, ignoreCase = true),
            t.draw.game.name, t.draw.drawNumber, amount, amount > 0, if (t.paidAt != null) "PAID" else "UNPAID", key, label,
            key == "WINNER" && t.vendorId == v.id)
    }

    private fun pay(v: Vendor, req: PayTicketRequest): PayTicketResponse {
        val t = findTicket(req.ticketId)
        val amount = won(t)
        when {
            t.vendorId != v.id -> throw Refused(403, "Ticket vendu par un autre vendeur")
            t.cancelledAt != null -> throw Refused(409, "Ticket annulé")
            t.draw.numbers == null -> throw Refused(409, "Résultats du tirage pas encore publiés")
            t.paidAt != null -> throw Refused(409, "Ticket déjà payé")
            amount <= 0 -> throw Refused(409, "Ticket non gagnant")
            v.balance < amount -> throw Refused(402, "Solde insuffisant pour payer ${"%.2f".format(amount)} HTG")
        }
        t.paidAt = Instant.now()
        val newBalance = move(v, -amount, "PRIZE_PAYOUT", "Paiement fiche ${t.number}")
        return PayTicketResponse(true, "Ticket ${t.number} payé : ${"%.2f".format(amount)} HTG", PayVendorResult(v.id, newBalance))
    }

    private fun cancel(v: Vendor, req: CancelTicketRequest): CancelTicketResponse {
        val t = findTicket(req.ticketId)
        when {
            t.vendorId != v.id -> throw Refused(403, "Ticket vendu par un autre vendeur")
            t.cancelledAt != null -> throw Refused(409, "Ticket déjà annulé")
            status(t.draw) != "OPEN" -> throw Refused(409, "Tirage fermé : annulation impossible")
        }
        t.cancelledAt = Instant.now()
        t.cancellationReason = req.reason
        val newBalance = move(v, -t.total, "SALE_CANCEL", "Annulation fiche ${t.number}")
        return CancelTicketResponse(true, "Ticket ${t.number} annulé", newBalance)
    }

    // ── Sync ────────────────────────────────────────────────────────────────

    private fun syncBatch(v: Vendor, req: BatchSyncRequest): BatchSyncResponse {
        val processed = req.pendingTickets.map { p ->
            val known = tickets.any { it.vendorId == v.id && it.idempotencyKey == p.idempotencyKey }
            val status = if (known) "ALREADY_SYNCED" else try { sellTicket(v, p); "SUCCESS" } catch (e: Refused) { "REJECTED" }
            ProcessedSyncTicket(p.idempotencyKey, status)
        }
        fun count(s: String) = processed.count { it.status == s }
        return BatchSyncResponse(iso(Instant.now())!!, SyncSummary(processed.size, count("SUCCESS"), count("ALREADY_SYNCED"), count("REJECTED")),
            processed, SyncDelta(v.balance, v.creditLimit, openDraws().map { drawMap(it) },
                payouts.map { (code, rates) -> mapOf("code" to code, "payouts" to rates) }))
    }

    // ── Reports ─────────────────────────────────────────────────────────────

    private fun date(s: String?, name: String): LocalDate? = s?.takeIf { it.isNotBlank() }?.let {
        try { LocalDate.parse(it.take(10)) } catch (e: Exception) { throw Refused(400, "Date invalide ($name) : $it") }
    }

    private fun salesReport(v: Vendor, q: Map<String, String>): SalesReportResponse {
        val period = q["period"] ?: "day"
        val today = date(q["date"], "date") ?: LocalDate.now(zone)
        val drawId = q["drawId"]?.takeIf { it.isNotBlank() }
        val (start, end) = when (period) {
            "day" -> today to today
            "week" -> today.minusDays(6) to today
            "month" -> today.withDayOfMonth(1) to today
            "custom" -> (date(q["startDate"], "startDate") ?: throw Refused(400, "startDate requis")) to
                (date(q["endDate"], "endDate") ?: throw Refused(400, "endDate requis"))
            "draw" -> draws.firstOrNull { it.id == drawId }?.let { dayOf(it.scheduledAt) to dayOf(it.scheduledAt) }
                ?: throw Refused(400, "drawId requis")
            else -> throw Refused(400, "Période inconnue : $period")
        }
        if (end < start) throw Refused(400, "endDate avant startDate")
        val sold = tickets.filter { it.vendorId == v.id && it.cancelledAt == null && dayOf(it.createdAt) in start..end }
            .filter { drawId == null || it.draw.id == drawId }
        val winners = sold.filter { won(it) > 0 }
        val paid = winners.filter { it.paidAt != null }
        val total = sold.sumOf { it.total }
        val prizesPaid = paid.sumOf { won(it) }
        val commission = Math.round(total * v.commissionRate) / 100.0
        val global = SalesReportGlobal(total, sold.size, winners.size, winners.sumOf { won(it) }, prizesPaid, paid.size,
            total - prizesPaid, commission = commission, commissionRate = v.commissionRate,
            balanceTotale = total - prizesPaid - commission)
        val byDraw = sold.groupBy { it.draw }.map { (d, ts) ->
            DrawSalesReportItem(d.id, d.drawNumber, iso(d.scheduledAt), d.game.id, d.game.name, d.game.code, ts.size,
                ts.sumOf { it.total }, ts.count { won(it) > 0 }, ts.sumOf { won(it) })
        }.sortedBy { it.scheduledAt }
        return SalesReportResponse(period, start.toString(), end.toString(), "HTG", global = global, byDraw = byDraw,
            winningTickets = winners.map { WinningTicketReportItem(it.number, iso(it.createdAt)!!, it.total, won(it),
                if (it.paidAt != null) "PAID" else "UNPAID", "${it.draw.game.name} ${it.draw.sessionName} #${it.draw.drawNumber}") })
    }

    private fun controlSummary(v: Vendor, dateText: String?): ControlSummaryResponse {
        val day = date(dateText, "date") ?: LocalDate.now(zone)
        val sold = tickets.filter { it.vendorId == v.id && it.cancelledAt == null && dayOf(it.createdAt) == day }
        val paidToday = tickets.filter { it.vendorId == v.id && it.paidAt != null && dayOf(it.paidAt!!) == day }
        val unpaid = tickets.filter { it.vendorId == v.id && it.paidAt == null && won(it) > 0 }
        val txs = transactions[v.id].orEmpty()
        val total = sold.sumOf { it.total }
        val prizes = paidToday.sumOf { won(it) }
        val commission = Math.round(total * v.commissionRate) / 100.0
        val unpaidAmount = unpaid.sumOf { won(it) }
        return ControlSummaryResponse(v.id, v.code, v.fullName, v.posAddress, day.toString(), total, sold.size, v.commissionRate,
            commission, prizes, paidToday.size, unpaidAmount, unpaid.size, maxOf(0.0, unpaidAmount - maxOf(0.0, v.balance)),
            txs.filter { it.type == "CENTRAL_CREDIT" && it.createdAt?.let { c -> dayOf(Instant.parse(c)) } == day }.sumOf { it.amount },
            total - prizes - commission, total - prizes, v.balance, "HTG", txs.take(20))
    }
}
