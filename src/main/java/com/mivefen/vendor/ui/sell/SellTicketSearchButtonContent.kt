/*
 * Row-scoped content for the search button that depends on the shared isSearchingCode flag. While
 * a search runs, it shows only a small white progress spinner. Otherwise, it shows a search icon,
 * a small gap and the bold text for the "modify_or_replay" key. Because it reads the flag's value,
 * the content recomposes when SellTicketSearchAction sets the flag and when the result handler
 * clears it.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings

@Composable
internal fun RowScope.SellTicketSearchButtonContent(
    currentLanguage: AppLanguage,
    isSearchingCode: MutableState<Boolean>
) {
    if (isSearchingCode.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
    } else {
        // The icon has no content description of its own; the text next to it carries the label.
        Icon(Icons.Default.Search, contentDescription = null, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(4.dp))
        Text(
            text = Strings.t("modify_or_replay", currentLanguage),
            color = Color.White,
            fontWeight = FontWeight.Black
        )
    }
}
