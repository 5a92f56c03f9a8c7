package com.mivefen.vendor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: MainActivity launched as the vendor opens the app, showing the login screen, which is
 * also written to target/screens/start.png.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun opensOnLoginScreenWithDeviceIdAndLanguageToggle() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithText("Kòd Machann").assertExists()
        compose.onNodeWithText("ANTRE KÒD PIN OU (4-6)").assertExists()
        compose.onNodeWithText("Terminal : POS-", substring = true).assertExists()
        compose.onNodeWithText("KRE").performClick()
        compose.onNodeWithText("Code Vendeur").assertExists()
        scenario.onActivity { writePng(it, "start") }
    }
}

/** Draws the activity's Compose view into target/screens/<name>.png. */
fun writePng(activity: MainActivity, name: String) {
    val view = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
