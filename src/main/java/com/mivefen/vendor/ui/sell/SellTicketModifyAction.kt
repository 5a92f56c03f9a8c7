/*
 * Clears the shared showPreValidationPreview flag so the preview is hidden. No ticket data is
 * changed.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

internal class SellTicketModifyAction(private val showPreValidationPreview: MutableState<Boolean>) :
    Function0<Unit> {
  override operator fun invoke() {
    showPreValidationPreview.value = false
  }
}
