/*
 * Provides the body of one lazy-list item that draws a receipt card for a batch of sold tickets.
 * It holds the sell responses, the lottery header, footer and contact texts, the device id and the
 * five line lists, and forwards them to MultiTicketReceiptCard each time the item composes.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.mivefen.vendor.data.api.SellTicketResponse

internal class MultiTicketReceiptItem(
    private val soldTicketResults: List<SellTicketResponse>,
    private val lotteryLogoUrl: String,
    private val lotteryHeaderNote: String,
    private val lotteryName: String,
    private val lotterySlogan: String,
    private val lotteryBankRef: String,
    private val lotteryPhone: String,
    private val lotteryFooterNote: String,
    private val lotteryMariageGratis: String,
    private val lotteryProvider: String,
    private val deviceUuid: String,
    private val boletLines: SnapshotStateList<LineItem>,
    private val loto3Lines: SnapshotStateList<LineItem>,
    private val loto4Lines: SnapshotStateList<LineItem>,
    private val loto5Lines: SnapshotStateList<LineItem>,
    private val maryajLines: SnapshotStateList<LineItem>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // getAllValidGrids is called inside the composable body, so it uses the lists as they are
        // at each composition rather than as they were when this object was built.
        MultiTicketReceiptCard(
            soldTicketResults,
            lotteryLogoUrl, lotteryHeaderNote, lotteryName, lotterySlogan,
            lotteryBankRef, lotteryPhone, lotteryFooterNote,
            lotteryMariageGratis, lotteryProvider,
            deviceUuid, getAllValidGrids(boletLines, loto3Lines, loto4Lines, loto5Lines, maryajLines),
        )
    }
}
