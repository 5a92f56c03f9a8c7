/*
 * Submits from the preview. It first clears the shared flag, then passes the draws and grids
 * captured at construction to onSubmitTicket, so the preview is closed even if the callback
 * throws.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.BetGrid
import com.mivefen.vendor.data.api.OpenDrawItem

internal class SellTicketSubmitAction(
  private val onSubmitTicket: (List<OpenDrawItem>, List<BetGrid>) -> Unit,
  private val selectedDraws: List<OpenDrawItem>,
  private val validGrids: List<BetGrid>,
  private val showPreValidationPreview: MutableState<Boolean>
) : Function0<Unit> {
  override operator fun invoke() {
    showPreValidationPreview.value = false
    onSubmitTicket(selectedDraws, validGrids)
  }
}
