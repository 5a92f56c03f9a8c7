package com.mivefen.vendor.util

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.R

@Composable
fun LotteryLogoView(
    logoUrl: String?,
    modifier: Modifier = Modifier,
    fallbackEmoji: String = ""
) {
    // Only data URIs or long strings are treated as embedded Base64 images
    val bitmap = remember(logoUrl) {
        // Keyed on logoUrl, so decoding reruns only when the string changes. A null, empty or
        // short value that lacks the prefix skips decoding and falls to the bundled logo.
        if (!logoUrl.isNullOrEmpty() && (logoUrl.startsWith("data:image") || logoUrl.length > 50)) {
            TicketReceiptUtil.decodeBase64Bitmap(logoUrl)
        } else {
            null
        }
    }

    Box(
        modifier = modifier.padding(vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        // bitmap is also null whenever decodeBase64Bitmap returns null, so any decode result of
        // null shows the bundled logo.
        if (bitmap != null) {
            Image(
                bitmap = bitmap,
                contentDescription = "Logo Officiel ROE BOLET",
                modifier = Modifier
                    .heightIn(max = 56.dp)
                    .widthIn(max = 160.dp),
                contentScale = ContentScale.Fit
            )
        } else {
            // Same 160x56 dp bounds as the decoded image, so either logo takes the same space.
            Image(
                painter = painterResource(id = R.drawable.app_logo),
                contentDescription = "Logo Officiel ROE BOLET",
                modifier = Modifier
                    .heightIn(max = 56.dp)
                    .widthIn(max = 160.dp),
                contentScale = ContentScale.Fit
            )
        }
    }
}
@Composable
fun DrawPeriodBadge(period: String, modifier: Modifier = Modifier) {
    // Case-insensitive match; any other value, including an empty string, gets the purple scheme.
    val isMidi = period.uppercase() == "MIDI"
    val bg = if (isMidi) Color(0xFFFFF8E1) else Color(0xFFEDE7F6)
    val contentColor = if (isMidi) Color(0xFFE65100) else Color(0xFF311B92)
    
    Surface(
        color = bg,
        shape = RoundedCornerShape(4.dp),
        border = BorderStroke(1.dp, if (isMidi) Color(0xFFFFB300) else Color(0xFF7E57C2)),
        modifier = modifier.padding(vertical = 2.dp)
    ) {
        Text(
            text = "[ TIRAJ $period ]",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
            color = contentColor,
            fontSize = 11.sp,
            fontWeight = FontWeight.Black,
            fontFamily = FontFamily.Monospace,
            textAlign = TextAlign.Center
        )
    }
}
