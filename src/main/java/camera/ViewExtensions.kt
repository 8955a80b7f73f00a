package camera

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import java.util.concurrent.Executor

// View helpers of the built-in camera screen (com.normeno.account.camerax.CameraFragment).

private const val TOGGLE_ANIMATION_MS = 300L

/**
 * Flips a two-state button: it turns by angle, shows onIcon or offIcon for the new state, and
 * hands the new state (the opposite of current) to onToggle.
 */
fun ImageButton.animateToggle(current: Boolean, angle: Float, offIcon: Int, onIcon: Int, onToggle: (Boolean) -> Unit) {
    val newValue = !current
    animate().rotationBy(angle).setDuration(TOGGLE_ANIMATION_MS).start()
    setImageResource(if (newValue) onIcon else offIcon)
    onToggle(newValue)
}

/**
 * Opens the option panel in place of its button, or closes it when it is open.
 */
fun ViewGroup.toggleOptions(button: View) {
    if (visibility == View.VISIBLE) {
        closeOptions(button)
    } else {
        visibility = View.VISIBLE
        button.visibility = View.INVISIBLE
    }
}

/**
 * Hides the option panel and shows its button again.
 */
fun ViewGroup.closeOptions(button: View) {
    visibility = View.GONE
    button.visibility = View.VISIBLE
}

/**
 * Runs the chosen option, then closes the panel.
 */
fun ViewGroup.applyOption(button: View, option: () -> Unit) {
    option()
    closeOptions(button)
}

/**
 * Calls block with the view and the window insets each time insets are applied to it, and asks
 * for them once the view is attached.
 */
fun View.doOnApplyInsets(block: (View, WindowInsetsCompat) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        block(view, insets)
        insets
    }
    if (isAttachedToWindow) {
        ViewCompat.requestApplyInsets(this)
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                ViewCompat.requestApplyInsets(v)
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}

/**
 * Keeps the view clear of a system bar of the given size, through its margin on that side.
 */
fun View.applyBottomInset(inset: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.bottomMargin = inset
        layoutParams = it
    }
}

fun View.applyRightInset(inset: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.rightMargin = inset
        layoutParams = it
    }
}

fun View.applyTopInset(inset: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.topMargin = inset
        layoutParams = it
    }
}

/**
 * Lays the window's content out behind the status and navigation bars, as the camera preview
 * fills the screen.
 */
@Suppress("DEPRECATION")
fun Window.applyImmersiveUiFlags() {
    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
}

fun Context.mainExecutorCompat(): Executor = ContextCompat.getMainExecutor(this)
