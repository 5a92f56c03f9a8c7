/*
 * Draws an 18 dp lock icon in the muted text color, with a description that follows the language
 * flag.
 */
package com.mivefen.vendor.ui.dashboard

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mivefen.vendor.ui.theme.roeTextMuted

@Composable
fun LockIcon(isHt: Boolean) {
    // Accessibility services read contentDescription aloud, so it uses the Creole text when isHt
    // is true and the French text otherwise.
    Icon(
                            imageVector = Icons.Default.Lock,
                            contentDescription = if (isHt) "Fèmen Sesyon" else "Verrouiller",
                            modifier = Modifier.size(18.dp),
                            tint = roeTextMuted
                        )
}
