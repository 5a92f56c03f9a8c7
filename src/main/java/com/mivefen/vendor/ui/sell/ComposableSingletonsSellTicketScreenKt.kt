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
object `ComposableSingletons$SellTicketScreenKt` {

    /**
     * Each lambda is built once and held in a val, so every recomposition gets the same instance
     * and nothing captured can change between frames. Editing one entry changes every screen spot
     * that uses it.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "F\u00e8men", modifier = Modifier.size(24.dp), tint = Color.White)
    }

    internal val lambda_2: @Composable () -> Unit = {
        Text("\u26a1", fontSize = 20.sp)
    }

    internal val lambda_3: @Composable () -> Unit = {
        Icon(Icons.Default.MoreVert, "Opsyon", modifier = Modifier.size(22.dp), tint = Color.White)
    }

    internal val lambda_4: @Composable () -> Unit = {
        Text("\ud83d\udcb5", fontSize = 16.sp)
    }

    internal val lambda_5: @Composable () -> Unit = {
        Text("\u26a1", fontSize = 16.sp)
    }

    internal val lambda_6: @Composable () -> Unit = {
        Text("\ud83c\udfb2", fontSize = 16.sp)
    }

    /**
     * A null content description marks the icon as decorative, so accessibility services skip it.
     * Give it text if it becomes the only label of a control.
     */
    internal val lambda_7: @Composable () -> Unit = {
        Icon(Icons.Default.Settings, null, tint = TopBarPurple)
    }

    internal val lambda_8: @Composable () -> Unit = {
        Icon(Icons.Default.Delete, null, tint = roeDanger)
    }

    internal val lambda_9: @Composable () -> Unit = {
        Icon(Icons.Default.Search, null, tint = roeGold)
    }

    /**
     * With no size modifier, the icon uses the Material default size rather than the explicit
     * sizes used elsewhere in this object.
     */
    internal val lambda_10: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "F\u00e8men", tint = Color.Gray)
    }

    internal val lambda_11: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Fermer", tint = Color.Gray)
    }

    /**
     * Color takes ARGB here. The leading 0xFF is full alpha, so the text is fully opaque, and the
     * last six digits are RGB.
     */
    internal val lambda_12: @Composable () -> Unit = {
        Text("HTG", color = Color(0xFF334155), fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }

    internal val lambda_13: @Composable () -> Unit = {
        Text("HTG", color = Color(0xFF1E293B), fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }

    internal val lambda_14: @Composable () -> Unit = {
        Text("HTG", color = Color(0xFF1E293B), fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }

    /**
     * This matches lambda_14 but is a separate instance, so changing one leaves the other as it
     * is.
     */
    internal val lambda_15: @Composable () -> Unit = {
        Text("HTG", color = Color(0xFF1E293B), fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }

    internal val lambda_16: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Fermer", tint = Color.Gray)
    }

    internal val lambda_17: @Composable () -> Unit = {
        Icon(Icons.Default.QrCodeScanner, null, tint = TopBarPurple)
    }

    internal val lambda_18: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Effacer", tint = Color.Gray)
    }

    internal val lambda_19: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "F\u00e8men", tint = Color.Gray)
    }

    internal val lambda_20: @Composable () -> Unit = {
        Text("Eg: 02 20 22", color = Color(0xFF94A3B8), fontSize = 12.sp)
    }

    internal val lambda_21: @Composable () -> Unit = {
        Text("Prefiks Loto 3", color = Color(0xFF475569), fontSize = 10.sp)
    }

    internal val lambda_22: @Composable () -> Unit = {
        Text("Prefiks Loto 5", color = Color(0xFF475569), fontSize = 10.sp)
    }

    internal val lambda_23: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Efase", modifier = Modifier.size(16.dp), tint = roeDanger)
    }
}
