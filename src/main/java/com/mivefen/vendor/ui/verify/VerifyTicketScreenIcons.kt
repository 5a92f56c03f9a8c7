/*
 * Holds two composable icon lambdas for the verify ticket screen, a gold QR scanner icon and a
 * muted clear icon, which can fill any parameterless composable slot.
 */
package com.mivefen.vendor.ui.verify

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.mivefen.vendor.ui.theme.roeGold
import com.mivefen.vendor.ui.theme.roeTextMuted

// Icon lambdas shared by the verify ticket screen.
object VerifyTicketScreenIcons {

  /**
   * Its content description is null, so accessibility services treat this icon as decorative.
   */
  internal val scanIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.QrCodeScanner,
      contentDescription = null,
      tint = roeGold
    )
  }

  /**
   * Screen readers announce this icon by its label "Effacer".
   */
  internal val clearIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.Clear,
      contentDescription = "Effacer",
      tint = roeTextMuted
    )
  }

}
