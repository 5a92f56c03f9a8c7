/*
 * Declares the Retrofit HTTP contract the vendor app uses to reach the backend: PIN login and
 * token refresh, settings, draws and results, app update checks, ticket sale and lifecycle, batch
 * sync and reports. Every method is a suspend function returning a Retrofit Response, so callers
 * read the status code and error body themselves instead of catching exceptions for non-2xx
 * replies. The auth, settings, draw and update calls declare no Authorization parameter. The
 * ticket, sync and report calls need the caller to pass the full header value on every call.
 */
package com.mivefen.vendor.data.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RoeApiService {

    // ── Auth ─────────────────────────────────────────────────────────────────

    @POST("api/v1/auth/vendor-pin")
    suspend fun loginWithPin(
        @Body request: PinLoginRequest
    ): Response<LoginResponse>

    /**
     * The profile comes back as an untyped map, so callers pick fields by key and cast each value
     * themselves.
     */
    @GET("api/v1/auth/me")
    suspend fun getCurrentProfile(): Response<Map<String, Any>>

    @POST("api/v1/auth/refresh")
    suspend fun refreshToken(
        @Body request: RefreshTokenRequest
    ): Response<RefreshTokenResponse>

    // ── Settings ────────────────────────────────────────────────────────────

    @GET("api/v1/settings")
    suspend fun getSettings(): Response<SystemSettingsResponse>

    // ── Draws ───────────────────────────────────────────────────────────────

    @GET("api/v1/draws/open")
    suspend fun getOpenDraws(): Response<List<OpenDrawItem>>

    /**
     * This is a Kotlin default, so Retrofit still sends includePast=false when the caller leaves
     * the argument out.
     */
    @GET("api/v1/draws/today/results")
    suspend fun getTodayResults(
        @Query("includePast") includePast: Boolean = false
    ): Response<List<DrawResultItem>>

    /**
     * Without an argument the request carries limit=50.
     */
    @GET("api/v1/draws/past/results")
    suspend fun getPastResults(
        @Query("limit") limit: Int = 50
    ): Response<List<DrawResultItem>>

    // ── App Update ──────────────────────────────────────────────────────────

    @GET("api/v1/settings/app/update")
    suspend fun checkAppUpdate(): Response<AppUpdateInfo>

    // ── Tickets ─────────────────────────────────────────────────────────────

    @POST("api/v1/tickets/sell")
    suspend fun sellTicket(
        @Header("Authorization") authHeader: String,
        @Body request: SellTicketRequest
    ): Response<SellTicketResponse>

    /**
     * This follows the same pattern, with limit=30 by default. Elsewhere in this interface, such
     * as the report filters, Retrofit leaves any null query value out of the URL.
     */
    @GET("api/v1/tickets")
    suspend fun getVendorTickets(
        @Header("Authorization") authHeader: String,
        @Query("limit") limit: Int = 30
    ): Response<TicketsListResponse>

    /**
     * Retrofit URL-encodes the ticket number into the path segment, so characters such as a slash
     * don't change the route.
     */
    @GET("api/v1/tickets/number/{ticketNumber}")
    suspend fun getTicketByNumber(
        @Header("Authorization") authHeader: String,
        @Path("ticketNumber") ticketNumber: String
    ): Response<VendorTicketItem>

    @POST("api/v1/tickets/verify")
    suspend fun verifyTicket(
        @Header("Authorization") authHeader: String,
        @Body request: VerifyTicketRequest
    ): Response<VerifyTicketResponse>

    @POST("api/v1/tickets/pay")
    suspend fun payTicket(
        @Header("Authorization") authHeader: String,
        @Body request: PayTicketRequest
    ): Response<PayTicketResponse>

    @POST("api/v1/tickets/cancel")
    suspend fun cancelTicket(
        @Header("Authorization") authHeader: String,
        @Body request: CancelTicketRequest
    ): Response<CancelTicketResponse>

    // ── Sync ────────────────────────────────────────────────────────────────

    @POST("api/v1/sync/batch")
    suspend fun syncBatch(
        @Header("Authorization") authHeader: String,
        @Body request: BatchSyncRequest
    ): Response<BatchSyncResponse>

    // ── Reports ─────────────────────────────────────────────────────────────

    @GET("api/v1/reports/sales")
    suspend fun getSalesReport(
        @Header("Authorization") authHeader: String,
        @Query("period") period: String = "day",
        @Query("startDate") startDate: String? = null,
        @Query("endDate") endDate: String? = null,
        @Query("drawId") drawId: String? = null,
        @Query("date") date: String? = null,
        @Query("vendorId") vendorId: String? = null
    ): Response<SalesReportResponse>

    /** Résumé de contrôle vendeur. */
    @GET("api/v1/vendors/control-summary")
    suspend fun getControlSummary(
        @Header("Authorization") authHeader: String,
        @Query("date") date: String? = null
    ): Response<ControlSummaryResponse>
}
