/*
 * Keeps an in-memory queue of sell-ticket requests and uploads the whole queue in one batch call.
 * It publishes the queue size, the sync status and a user-facing summary as state flows. Callers
 * may enqueue at any time. syncPendingBatch snapshots the queue, sends it, then removes only the
 * tickets the server reports as accepted or already synced. One shared instance holds the queue.
 */
package com.mivefen.vendor.data.sync

import com.mivefen.vendor.data.api.BatchSyncRequest
import com.mivefen.vendor.data.api.BatchSyncResponse
import com.mivefen.vendor.data.api.RoeApiService
import com.mivefen.vendor.data.api.SellTicketRequest
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SyncManager private constructor() {

    /**
     * ConcurrentLinkedQueue lets other threads add tickets while a sync is removing entries.
     */
    private val pendingQueue = ConcurrentLinkedQueue<SellTicketRequest>()
    
    private val _pendingCount = MutableStateFlow(0)
    val pendingCount: StateFlow<Int> = _pendingCount.asStateFlow()

    private val _syncStatus = MutableStateFlow(SyncStatus.IDLE)
    val syncStatus: StateFlow<SyncStatus> = _syncStatus.asStateFlow()

    private val _lastSyncSummary = MutableStateFlow<String?>(null)
    val lastSyncSummary: StateFlow<String?> = _lastSyncSummary.asStateFlow()

    fun enqueueTicket(ticket: SellTicketRequest) {
        pendingQueue.add(ticket)
        // The count is read back from the queue rather than incremented, so after each add it
        // matches the queue's current size.
        _pendingCount.value = pendingQueue.size
    }

    suspend fun syncPendingBatch(
        apiService: RoeApiService,
        authToken: String?,
        deviceUuid: String?
    ): BatchSyncResponse? {
        // This snapshot is what gets sent. Tickets enqueued during the request are not in it, and
        // they stay queued because removal matches only the keys the server returns.
        val currentQueue = pendingQueue.toList()
        
        _syncStatus.value = SyncStatus.SYNCING
        return try {
            val batchRequest = BatchSyncRequest(
                deviceUuid = deviceUuid ?: "",
                pendingTickets = currentQueue
            )

            val response = apiService.syncBatch("Bearer $authToken", batchRequest)

            if (response.isSuccessful && response.body() != null) {
                val batchResponse = response.body()!!
                
                // Drop tickets the server accepted or already knew about; the rest stay queued
                batchResponse.processedTickets.forEach { ticketResult ->
                    if (ticketResult.status == "SUCCESS" || ticketResult.status == "ALREADY_SYNCED") {
                        // removeIf drops every queued entry that has this key, so duplicates
                        // enqueued under one key all leave together.
                        pendingQueue.removeIf { 
                            it.idempotencyKey == ticketResult.idempotencyKey 
                        }
                    }
                }
                
                _pendingCount.value = pendingQueue.size
                _syncStatus.value = SyncStatus.SUCCESS
                
                val summary = batchResponse.summary
                // Builds French text from the server's counts, for example "3 validés, 1 doublons,
                // 0 rejetés".
                _lastSyncSummary.value = "${summary.success} validés, ${summary.duplicates} doublons, ${summary.rejected} rejetés"
                batchResponse
            } else {
                // A non-2xx response or an empty body leaves the queue untouched, so the next sync
                // resends every ticket.
                _syncStatus.value = SyncStatus.ERROR
                _lastSyncSummary.value = "Erreur serveur HTTP ${response.code()}"
                null
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being reported as a
            // connection error; the status is not reset on this path.
            throw e
        } catch (e: Exception) {
            _syncStatus.value = SyncStatus.ERROR
            _lastSyncSummary.value = "Échec de connexion : ${e.localizedMessage ?: "Réseau indisponible"}"
            null
        }
    }

    companion object {
        /**
         * Created lazily on first access; the private constructor leaves this as the only
         * instance.
         */
        val instance: SyncManager by lazy { SyncManager() }
    }
}
