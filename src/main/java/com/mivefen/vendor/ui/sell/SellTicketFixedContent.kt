/*
 * Holds fixed composable lambdas (icons, emoji text, currency suffixes, a placeholder and prefix
 * labels) as properties of a singleton object. Any slot expecting a composable () -> Unit can take
 * one of them. Each lambda is created once when the object initializes, so every read returns the
 * same instance. The object keeps no mutable state, and its lambdas can only be invoked from
 * inside a composition.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.ui.theme.roeDanger
import com.mivefen.vendor.ui.theme.roeGold

/** Fixed composable contents (icons and labels) shared by the sell ticket screen. */
object SellTicketFixedContent {

    /**
     * Sized 24dp and tinted white, unlike the gray close icons further down; its content
     * description is what accessibility services announce.
     */
    internal val closeScreenIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "F\u00e8men", modifier = Modifier.size(24.dp), tint = Color.White)
    }

    /**
     * Draws an emoji glyph as Text rather than an Icon, so its size is set by fontSize in sp and
     * follows the user's font scale.
     */
    internal val combinationTitleIcon: @Composable () -> Unit = {
        Text("\u26a1", fontSize = 20.sp)
    }

    internal val optionsMenuIcon: @Composable () -> Unit = {
        Icon(Icons.Default.MoreVert, "Opsyon", modifier = Modifier.size(22.dp), tint = Color.White)
    }

    internal val amountForAllTitleIcon: @Composable () -> Unit = {
        Text("\ud83d\udcb5", fontSize = 16.sp)
    }

    /**
     * Same glyph as combinationTitleIcon, but at 16sp instead of 20sp.
     */
    internal val smallLightningIcon: @Composable () -> Unit = {
        Text("\u26a1", fontSize = 16.sp)
    }

    internal val diceIcon: @Composable () -> Unit = {
        Text("\ud83c\udfb2", fontSize = 16.sp)
    }

    /**
     * A null content description marks the icon as decorative, so accessibility services skip it;
     * deleteIcon, searchCodeIcon and ticketCodeScannerIcon do the same.
     */
    internal val defaultAmountSettingsIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Settings, null, tint = TopBarPurple)
    }

    internal val deleteIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Delete, null, tint = roeDanger)
    }

    internal val searchCodeIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Search, null, tint = roeGold)
    }

    /**
     * Draws the same gray close icon as closeIconFrench and clearSearchCodeIcon; only the content
     * description string differs.
     */
    internal val closeIconCreole: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "F\u00e8men", tint = Color.Gray)
    }

    internal val closeIconFrench: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Fermer", tint = Color.Gray)
    }

    /**
     * The HTG suffixes vary only in color and size: this one has its own color at 13sp, htgSuffix
     * uses another color at 13sp, and largeHtgSuffix keeps htgSuffix's color at 14sp.
     */
    internal val slateHtgSuffix: @Composable () -> Unit = {
        Text("HTG", color = Color(0xFF334155), fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }

    internal val htgSuffix: @Composable () -> Unit = {
        Text("HTG", color = Color(0xFF1E293B), fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }

    internal val largeHtgSuffix: @Composable () -> Unit = {
        Text("HTG", color = Color(0xFF1E293B), fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }

    /**
     * This matches largeHtgSuffix but is a separate instance, so changing one leaves the other as it
     * is.
     */
    internal val defaultAmountHtgSuffix: @Composable () -> Unit = {
        Text("HTG", color = Color(0xFF1E293B), fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }

    /**
     * Shares TopBarPurple with defaultAmountSettingsIcon.
     */
    internal val ticketCodeScannerIcon: @Composable () -> Unit = {
        Icon(Icons.Default.QrCodeScanner, null, tint = TopBarPurple)
    }

    internal val clearSearchCodeIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Effacer", tint = Color.Gray)
    }

    /**
     * Drawn in a lighter color and a larger size than the prefix labels below.
     */
    internal val sourcesPlaceholder: @Composable () -> Unit = {
        Text("Eg: 02 20 22", color = Color(0xFF94A3B8), fontSize = 12.sp)
    }

    /**
     * Styled exactly like loto5PrefixLabel; only the text differs.
     */
    internal val loto3PrefixLabel: @Composable () -> Unit = {
        Text("Prefiks Loto 3", color = Color(0xFF475569), fontSize = 10.sp)
    }

    internal val loto5PrefixLabel: @Composable () -> Unit = {
        Text("Prefiks Loto 5", color = Color(0xFF475569), fontSize = 10.sp)
    }

    /**
     * At 16dp this is the smallest sized Icon here, and it shares roeDanger with deleteIcon.
     */
    internal val removeCombinationIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Efase", modifier = Modifier.size(16.dp), tint = roeDanger)
    }
}
