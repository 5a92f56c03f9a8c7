/*
 * Shows the localized "modify_ticket" text in bold 12 sp dark grey. The language is fixed when the
 * object is built, so showing a different language needs a new instance. The RowScope parameter is
 * unused.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings

internal class SellTicketModifyLabel(private val currentLanguage: AppLanguage) {
  @Composable
  fun invoke(rowScope: RowScope) {
    Text(text = Strings.t("modify_ticket", currentLanguage), color = Color(0xFF616161), fontSize = 12.sp, fontWeight = FontWeight.Bold)
  }
}
