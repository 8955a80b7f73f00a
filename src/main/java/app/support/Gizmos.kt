/*
 * Holds stateless Android helpers: window and system bar coloring, a centered snackbar, dp
 * conversion, one-line device, memory and storage reports, a background task runner gated on a
 * Lifecycle, a file-size dialog, square bitmap cropping, Uri decoding, a text animation and saving
 * sign-in data. Each bar helper assigns decorView.systemUiVisibility as a whole value, which
 * replaces every flag set before it, so whichever of these calls runs last decides the layout and
 * light-icon flags. Every helper reads its inputs from the Activity, Context or Build when it is
 * called.
 */
package app.support

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Environment
import android.os.StatFs
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.google.android.material.snackbar.Snackbar
import com.normeno.account.ColorIds
import com.normeno.account.LayoutIds
import com.normeno.account.StyleIds
import com.normeno.account.ViewIds
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.DataModel

object Gizmos {

    val TAG = Gizmos::class.java.simpleName

    private fun applyWindowFlags(window: Window, statusBarColor: Int, navigationBarColor: Int) {
        // Layout stable, hide-navigation and fullscreen layout flags.
        window.decorView.systemUiVisibility = 0x700
        if (SDK_INT >= 21) {
            // Translucent status and navigation flags keep the bar colors set below from showing,
            // so both are cleared first.
            window.attributes.flags =
                window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv() and WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION.inv()
            window.statusBarColor = statusBarColor
            window.navigationBarColor = navigationBarColor
        }
    }

    @JvmStatic
    fun setWindowColors(activity: Activity, isBeta: Boolean, isTransparent: Boolean) {
        val window = activity.window ?: return
        // Transparent takes priority over beta; both bars always get the same color.
        if (isTransparent) {
            applyWindowFlags(window, ContextCompat.getColor(window.context, android.R.color.transparent), ContextCompat.getColor(window.context, android.R.color.transparent))
        } else if (isBeta) {
            applyWindowFlags(window, ContextCompat.getColor(window.context, ColorIds.betaWindow), ContextCompat.getColor(window.context, ColorIds.betaWindow))
        } else {
            applyWindowFlags(window, ContextCompat.getColor(window.context, ColorIds.defaultSystemBar), ContextCompat.getColor(window.context, ColorIds.defaultSystemBar))
        }
    }

    @JvmStatic
    fun showSnackbar(someView: View, msg: String, duration: Int) {
        val snackbar = Snackbar.make(someView, msg, duration)
        val sbView = snackbar.view
        // Looks up the snackbar's own message view to center its text; the cast fails if that id
        // is not found in the snackbar layout.
        val tv = sbView.findViewById<View>(ViewIds.snackbarText) as TextView
        tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
        snackbar.show()
    }

    @JvmStatic
    fun Context.dpToPx(dp: Int): Int {
        // The result is truncated toward zero: 10 dp at density 2.75 gives 27.5 and then 27.
        val density = resources.displayMetrics.density
        return (dp * density).toInt()
    }


    @JvmStatic
    fun deviceInfo(): String {
        return "Device : ${Build.MANUFACTURER} ${Build.MODEL}\n"
    }

    @JvmStatic
    fun osVersion(): String {
        return "OS :Android ${Build.VERSION.RELEASE}\n"
    }

    @JvmStatic
    fun modelInfo(): String {
        return "Model: ${Build.MODEL}\n"
    }

    @JvmStatic
    fun memoryInfo(context: Context): String {
        val memoryInfo = ActivityManager.MemoryInfo()
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(memoryInfo)
        return """
      Free memory : ${(memoryInfo.availMem / 0x100000L).toDouble()}
      
      """.trimIndent()
    }

    private fun getAvailableStorageBytes(): Long {
        var bytesAvailable: Long = 0
        try {
            val stat = StatFs(Environment.getDataDirectory().path)
            stat.restat(Environment.getDataDirectory().path)
            // Any failure while reading the data partition leaves the result at 0.
            bytesAvailable = stat.blockSizeLong * stat.availableBlocksLong
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bytesAvailable
    }

    @JvmStatic
    fun storageInfo(context: Context): String {
        val availableStorageBytes = getAvailableStorageBytes()
        return """
      Storage left :${availableStorageBytes / (1024 * 1024)}
      
      """.trimIndent()
    }


    private fun isCreated(lifecycle: Lifecycle): Boolean {
        return lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
    }


    fun <E> runSimpleTask(
        lifecycle: Lifecycle,
        backgroundTask: () -> E,
        callback: ((E) -> Unit)?
    ): Job {
        // The job is launched in GlobalScope, so a lifecycle that ends does not cancel it; only
        // the returned Job can. The lifecycle check merely skips the callback once the state has
        // dropped below CREATED.
        return GlobalScope.launch(Dispatchers.Main) {
            // The task runs on the Default dispatcher, and the coroutine then resumes on Main, so
            // the callback always runs on the main thread.
            val result = withContext(Dispatchers.Default) {
                backgroundTask()
            }
            if (isCreated(lifecycle)) {
                callback?.invoke(result)
            }
        }
    }

    fun <E> simpleTask(
        lifecycle: Lifecycle,
        backgroundTask: () -> E,
        callback: ((E) -> Unit)?
    ): Job = runSimpleTask(lifecycle, backgroundTask, callback)

    @JvmStatic
    fun showFileSizeDialog(context: Context, dialogDescMsg: String) {
        val layout = LayoutInflater.from(context).inflate(LayoutIds.fileSizeExceedsDialog, null)
        val dlg = AlertDialog.Builder(context, StyleIds.dialogTheme).setView(layout).create()
        layout.findViewById<TextView>(ViewIds.dialogDescription).text = dialogDescMsg
        // The close button is looked up through the dialog, whose content view exists only once it
        // is shown, so the click listener is attached in the show listener.
        dlg.setOnShowListener { dialog -> setDismissListener(dialog) }
        dlg.show()
    }

    private fun setDismissListener(dialog: DialogInterface) {
        val alertDialog = dialog as AlertDialog
        alertDialog.findViewById<TextView>(ViewIds.dialogCloseButton).setOnClickListener { view ->
            dismissDialog(
                dialog,
                view
            )
        }
    }

    private fun dismissDialog(dialog: DialogInterface, v: View) {
        dialog.dismiss()
    }

    @JvmStatic
    fun cropToSquare(previewBitmap: Bitmap, width: Int, height: Int): Bitmap {
        val squareWidth: Float
        val squareHeight: Float
        // billion is 1f and only turns the integer operands into floats, so w / h is not truncated
        // to 0 or 1.
        val billion = 1f

        // Reduces width:height to lowest terms. Example: 1080 and 1920 give gcd 120, so w = 9 and
        // h = 16.
        val gcd = gcd(height, width)
        val h = height / gcd
        val w = width / gcd
        if (h > w) {
            squareHeight = previewBitmap.height * billion
            squareWidth = squareHeight * (w * billion / h)
        } else {
            squareWidth = previewBitmap.width * billion
            squareHeight = squareWidth * (h * billion / w)
        }
        val centerX = previewBitmap.width / 2
        val centerY = previewBitmap.height / 2
        // Example: a 1200x2000 bitmap with w:h = 9:16 gives squareHeight 2000 and squareWidth
        // 1125, so the crop is a 1125 square with its top-left corner at (37, 437).
        val minOf = min(squareHeight, squareWidth)
        return Bitmap.createBitmap(
            previewBitmap,
            (centerX - minOf / 2).toInt(),
            (centerY - minOf / 2).toInt(),
            minOf.toInt(),
            minOf.toInt()
        )
    }

    // Greatest common divisor by repeated subtraction.
    @JvmStatic
    fun gcd(a: Int, b: Int): Int {
        // Example: gcd(240, 120) → gcd(120, 120) → gcd(120, 0) = 120. If a is 0, the next call is
        // gcd(b, b), so the result is b.
        return if (b == 0) a else gcd(b, abs(a - b))
    }

    @JvmStatic
    fun Context.decodeUri(uri: Uri, options: BitmapFactory.Options?): Bitmap? {
        return try {
            // Opens the Uri read-only through the ContentResolver. An exception from opening or
            // decoding makes the result null, as does data that BitmapFactory cannot decode.
            val parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r")
            val fileDescriptor = parcelFileDescriptor?.fileDescriptor
            val img = if (options != null) BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)
                else BitmapFactory.decodeFileDescriptor(fileDescriptor)
            parcelFileDescriptor?.close()
            img
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun animateTextSize(bitsTextView: AppCompatTextView, startBits: Int, endBits: Int) {
        // textSize is in pixels, so the animators set sizes with COMPLEX_UNIT_PX to avoid scaling
        // the value by density again.
        val originalSize = bitsTextView.textSize
        Log.i(TAG, "originalSize: $originalSize")
        val upSize = originalSize + 20f
        // All three animators start together and are sequenced by startDelay: grow by 20 px over
        // 0–100 ms, count from startBits to endBits over 100–1100 ms, then shrink back over
        // 1100–1200 ms. Example: 48 px goes to 68 px and back to 48.
        ValueAnimator.ofFloat(originalSize, upSize).apply {
            duration = 100
            addUpdateListener { animator ->
                setAnimatedTextSize(
                    bitsTextView,
                    animator
                )
            }
            start()
        }
        ValueAnimator.ofInt(startBits, endBits).apply {
            startDelay = 100
            duration = 1 * 1000
            addUpdateListener { animator ->
                setAnimatedText(
                    bitsTextView,
                    animator
                )
            }
            start()
        }
        ValueAnimator.ofFloat(upSize, originalSize).apply {
            startDelay = 1100
            duration = 100

            addUpdateListener { animator ->
                setAnimatedTextSizeEnd(bitsTextView, animator)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    Log.i(TAG, "textSize after anim end: ${bitsTextView.textSize}")
                }
            })
            start()
        }
    }

    private fun setAnimatedTextSize(bitsTextView: AppCompatTextView, animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        bitsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
    }

    private fun setAnimatedText(bitsTextView: AppCompatTextView, animator: ValueAnimator) {
        // The IntEvaluator delivers a boxed Int, which is shown as its decimal text.
        val int = animator.animatedValue as Any
        bitsTextView.text = int.toString()
    }

    private fun setAnimatedTextSizeEnd(bitsTextView: AppCompatTextView, animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        bitsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
    }

    @JvmStatic
    fun setStatusBar(isBeta: Boolean, activity: Activity, light: Int, dark: Int) {
        if (isBeta) {
            // Beta always uses light; otherwise API levels below 23 get ColorIds.legacyStatusBar
            // instead of dark.
            activity.window.statusBarColor = ContextCompat.getColor(activity, light)
        } else {
            if (SDK_INT < 23) {
                activity.window.statusBarColor = ContextCompat.getColor(activity, ColorIds.legacyStatusBar)
            } else {
                activity.window.statusBarColor = ContextCompat.getColor(activity, dark)
            }
        }
    }

    @JvmStatic
    fun setSystemBars(activity: Activity, isBeta: Boolean) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // API 23–26 only switch the status-bar icon flag; above 26 the navigation bar color and
        // light navigation flag are set as well. Beta assigns 0, which clears any light flags set
        // earlier.
        if (SDK_INT >= 23 && SDK_INT <= 26) {
            if (isBeta) {
                activity.window.decorView.systemUiVisibility = 0
            } else {
                // Light status bar.
                activity.window.decorView.systemUiVisibility = 0x2000
            }
        } else if (SDK_INT > 26) {
            if (isBeta) {
                activity.window.navigationBarColor = ContextCompat.getColor(activity, ColorIds.betaSystemBar)
                activity.window.decorView.systemUiVisibility = 0
            } else {
                activity.window.navigationBarColor = ContextCompat.getColor(activity, ColorIds.defaultSystemBar)
                // Light status bar and light navigation bar.
                activity.window.decorView.systemUiVisibility = 0x2010
            }
        }
        if (SDK_INT >= 21) {
            // Passes betaSystemBar as light and defaultSystemBar as dark, so non-beta on API 21–22
            // gets legacyStatusBar.
            setStatusBar(isBeta, activity, ColorIds.betaSystemBar, ColorIds.defaultSystemBar)

        }
    }

    @JvmStatic
    fun initSdk(application: Application, dataModel: DataModel) {
        dataModel.accessToken
        val token = dataModel.sso_token
        val sdk = dataModel.hasPassword
        val user = dataModel.ssoUser
        val appInfo = application.packageManager
            .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
        // APP_NAME is read from the application's manifest meta-data; a missing bundle or key
        // falls back to "Sample Application".
        val applicationTitle = appInfo.metaData?.getString("APP_NAME", "Sample Application") ?: "Sample Application"
        // The same token is handed to AccountUtils and AuthManager, and hasPassword, held in sdk,
        // is also stored as HAS_PWD in a private preferences file. apply() writes that file
        // asynchronously.
        AccountUtils.saveAuthData(
            application,
            token,
            user.id,
            user.name,
            applicationTitle,
            user.email,
            user.phone,
            user.photo,
            user.username,
            sdk
        )
        com.normeno.account.AuthManager.getInstance(application).savemSsoToken(token)
        val sharedPreferences =
            application.getSharedPreferences("ACCKIT_LIBRARY_040147", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("HAS_PWD", sdk)
        editor.apply()
    }
}
