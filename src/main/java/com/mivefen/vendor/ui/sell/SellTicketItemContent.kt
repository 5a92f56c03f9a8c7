/*
 * Renders the sold-ticket result at a given list index. invoke reads that response, wraps it in a
 * Surface card, then builds a SellTicketContent and calls it at once. Every card gets the same
 * lottery fields and the same five SnapshotStateList line lists. Only the ticket argument changes
 * from one index to the next.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.mivefen.vendor.data.api.SellTicketResponse

/**
 * Renders one sold-ticket result as a bordered white card. The lottery header and footer fields
 * and the line lists go to SellTicketContent unchanged.
 */
internal class SellTicketItemContent(
  private val items: List<SellTicketResponse>,
  private val lotteryLogoUrl: String,
  private val lotteryHeaderNote: String,
  private val lotteryName: String,
  private val lotterySlogan: String,
  private val lotteryBankRef: String,
  private val lotteryPhone: String,
  private val deviceUuid: String,
  private val lotteryFooterNote: String,
  private val lotteryMariageGratis: String,
  private val lotteryProvider: String,
  private val boletLines: SnapshotStateList<LineItem>,
  private val loto3Lines: SnapshotStateList<LineItem>,
  private val loto4Lines: SnapshotStateList<LineItem>,
  private val loto5Lines: SnapshotStateList<LineItem>,
  private val maryajLines: SnapshotStateList<LineItem>
) {
  /**
   * itemScope is never read. The method is shaped so that a LazyListScope.items itemContent lambda
   * can pass its receiver and index straight through.
   */
  @Composable
  fun invoke(itemScope: LazyItemScope, index: Int) {
    // index must be in 0 until items.size. The LazyColumn supplies it with count = items.size, so it
    // stays in that range.
    val response = items[index]

    // The card's content lambda holds the whole receipt, so the 1 dp light-grey border and rounded
    // corners wrap every field SellTicketContent draws.
    Surface(
      modifier = Modifier.fillMaxWidth(),
      shape = RoundedCornerShape(8.dp),
      color = Color.White,
      shadowElevation = 2.dp,
      border = BorderStroke(1.dp, Color(0xFFE0E0E0))
    ) {
      // A new SellTicketContent is built on each composition and called with (). Changes to the
      // shared line lists are read here, since they are snapshot state.
      SellTicketContent(
        lotteryLogoUrl = lotteryLogoUrl,
        lotteryHeaderNote = lotteryHeaderNote,
        lotteryName = lotteryName,
        lotterySlogan = lotterySlogan,
        lotteryBankRef = lotteryBankRef,
        lotteryPhone = lotteryPhone,
        ticket = response,
        deviceUuid = deviceUuid,
        lotteryFooterNote = lotteryFooterNote,
        lotteryMariageGratis = lotteryMariageGratis,
        lotteryProvider = lotteryProvider,
        boletLines = boletLines,
        loto3Lines = loto3Lines,
        loto4Lines = loto4Lines,
        loto5Lines = loto5Lines,
        maryajLines = maryajLines
      )()
    }
  }
}
