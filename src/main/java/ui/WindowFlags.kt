package ui

import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * A full-screen account screen (the camera): transparent system bars, and the root view laid out
 * behind them.
 */
@Suppress("DEPRECATION")
fun applyWindowFlags(activity: AppCompatActivity, root: View) {
    activity.window.statusBarColor = Color.TRANSPARENT
    activity.window.navigationBarColor = Color.TRANSPARENT
    root.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
}
