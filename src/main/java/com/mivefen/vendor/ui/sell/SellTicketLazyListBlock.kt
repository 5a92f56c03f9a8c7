/*
 * Adds the sold-ticket results to a lazy list. As a Function1<LazyListScope, Unit>, an instance
 * can be passed where LazyColumn expects its content lambda. With more than one result, a single
 * item holds a MultiTicketReceiptItem for all of them. Otherwise each result gets its own
 * SellTicketItemContent card. For example, 3 results give one list item, while 1 result gives one
 * item at index 0.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.mivefen.vendor.data.api.SellTicketResponse

internal class SellTicketLazyListBlock(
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
  private val maryajLines: SnapshotStateList<LineItem>
) : Function1<LazyListScope, Unit> {
  override operator fun invoke(lazyListScope: LazyListScope) {
    // More than one result is shown as a single list item; otherwise one item per result
    if (soldTicketResults.size > 1) {
      lazyListScope.item {
          // MultiTicketReceiptItem gets every lottery field and line list forwarded. It is invoked
          // with this item's LazyItemScope receiver.
          MultiTicketReceiptItem(
              soldTicketResults = soldTicketResults,
              lotteryLogoUrl = lotteryLogoUrl,
              lotteryHeaderNote = lotteryHeaderNote,
              lotteryName = lotteryName,
              lotterySlogan = lotterySlogan,
              lotteryBankRef = lotteryBankRef,
              lotteryPhone = lotteryPhone,
              lotteryFooterNote = lotteryFooterNote,
              lotteryMariageGratis = lotteryMariageGratis,
              lotteryProvider = lotteryProvider,
              deviceUuid = deviceUuid,
              boletLines = boletLines,
              loto3Lines = loto3Lines,
              loto4Lines = loto4Lines,
              loto5Lines = loto5Lines,
              maryajLines = maryajLines
          )(this)
      }
    } else {
      // This branch also runs for an empty list. items is then called with count 0 and adds
      // nothing. The content object is built once, outside the item lambda, so all indices share
      // one instance.
      val content = SellTicketItemContent(
        items = soldTicketResults,
        lotteryLogoUrl = lotteryLogoUrl,
        lotteryHeaderNote = lotteryHeaderNote,
        lotteryName = lotteryName,
        lotterySlogan = lotterySlogan,
        lotteryBankRef = lotteryBankRef,
        lotteryPhone = lotteryPhone,
        deviceUuid = deviceUuid,
        lotteryFooterNote = lotteryFooterNote,
        lotteryMariageGratis = lotteryMariageGratis,
        lotteryProvider = lotteryProvider,
        boletLines = boletLines,
        loto3Lines = loto3Lines,
        loto4Lines = loto4Lines,
        loto5Lines = loto5Lines,
        maryajLines = maryajLines
      )
      // With key = null, Compose uses each item's position as its key. The itemContent lambda
      // passes its LazyItemScope receiver and the index into content.invoke.
      lazyListScope.items(
        count = soldTicketResults.size, 
        key = null, 
        contentType = ItemContentTypeAt(NullContentType, soldTicketResults), 
        itemContent = { index -> content.invoke(this, index) }
      )
    }
  }
}
