package com.mivefen.vendor.ui.verify

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.mivefen.vendor.ui.theme.roeGold
import com.mivefen.vendor.ui.theme.roeTextMuted

// Icon lambdas shared by the verify ticket screen.
// Named after its file: the compiler gives VerifyTicketScreen.kt's own lambdas the class ComposableSingletons$VerifyTicketScreenKt.
object ComposableSingletonsVerifyTicketScreen {

  /**
   * Null content description makes accessibility services skip this icon, so any label must come
   * from the surrounding element.
   */
  internal val lambda_1: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.QrCodeScanner,
      contentDescription = null,
      tint = roeGold
    )
  }

  /**
   * This label is what screen readers announce for the icon.
   */
  internal val lambda_2: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.Clear,
      contentDescription = "Effacer",
      tint = roeTextMuted
    )
  }

}
