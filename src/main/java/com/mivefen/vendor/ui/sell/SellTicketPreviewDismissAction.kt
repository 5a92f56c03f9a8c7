/*
 * Hides the pre-validation preview by writing false to the shared flag, the same effect as
 * SellTicketModifyAction.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

internal class SellTicketPreviewDismissAction(private val showPreValidationPreview: MutableState<Boolean>) : Function0<Unit> {
  override operator fun invoke() {
    showPreValidationPreview.value = false
  }
}
