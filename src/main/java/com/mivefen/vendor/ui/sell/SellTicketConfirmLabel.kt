/*
 * Supplies the two confirm-button labels for the sell-ticket screen. invoke draws a 16 dp check
 * icon, a 4 dp gap and the localized "confirm_and_print" text. confirmAndClose shows a bold white
 * label. Both take a RowScope they never use, so they fit a Row-shaped content slot.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings

internal class SellTicketConfirmLabel(
  private val currentLanguage: AppLanguage,
  private val isCreole: Boolean = currentLanguage == AppLanguage.CREOLE
) {
  @Composable
  fun invoke(rowScope: RowScope) {
    Icon(
      imageVector = Icons.Default.Check,
      contentDescription = null,
      modifier = Modifier.size(16.dp)
    )
    Spacer(Modifier.width(4.dp))
    Text(
      text = Strings.t("confirm_and_print", currentLanguage), 
      color = Color.White, 
      fontSize = 12.sp, 
      fontWeight = FontWeight.Black
    )
  }

    // Label of the confirm-and-close button, in Creole or French.
    @Composable
    fun confirmAndClose(rowScope: RowScope) {
        // This label is chosen by the isCreole flag rather than looked up through Strings.t. A
        // caller can pass an isCreole that disagrees with currentLanguage, and every language
        // other than CREOLE gets the French text.
        Text(text = if (this.isCreole) "Valide & Fèmen" else "Confirmer & Fermer", color = Color.White, fontWeight = FontWeight.Bold)
    }
}
