/*
 * Shows a CameraX preview in a full-screen fragment and takes still photos, with front/back
 * switching, flash, self-timer, grid and an HDR extension, saving the grid, flash and HDR settings
 * in shared preferences. onViewCreated reads arguments and saved settings and wires the buttons.
 * Each onResume reaches startCamera, which gets the camera provider asynchronously, rebuilds the
 * Preview and ImageCapture use cases and rebinds them to the view's lifecycle. A shutter tap runs
 * an optional countdown in takePicture, then capturePhoto converts the frame with ImageConverter
 * and sends the bytes through the ByteSink controller. readArguments points that controller back
 * at this fragment, so results arrive in onImageCaptured, or in onCaptureStarted when conversion
 * yields nothing.
 */
package com.normeno.account.camerax

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.GestureDetector
import android.view.Surface
import android.view.View
import android.widget.Toast
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.extensions.ExtensionMode
import androidx.camera.extensions.ExtensionsManager
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import app.support.Gizmos
import base.BaseBindingFragment
import camera.ImageConverter
import camera.TimerMode
import camera.animateToggle
import camera.applyBottomInset
import camera.applyImmersiveUiFlags
import camera.applyOption
import camera.applyRightInset
import camera.applyTopInset
import camera.closeOptions
import camera.doOnApplyInsets
import camera.mainExecutorCompat
import camera.toggleOptions
import app.callback.ByteSink
import com.google.common.util.concurrent.ListenableFuture
import com.normeno.account.AuthManager
import com.normeno.account.DrawableIds
import com.normeno.account.LayoutIds
import com.normeno.account.StringIds
import com.normeno.account.camerax.cameragadgets.SharedPrefsManager
import com.normeno.account.camerax.cameragadgets.SwipeGestureDetector
import databinding.CameraBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.applyWindowFlags
import java.io.IOException
import java.util.concurrent.ExecutionException
import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates

/**
 * Subclasses receive results by overriding onImageCaptured and onCaptureStarted; the fragment is
 * its own ByteSink, so write and flush forward to those two hooks.
 */
abstract class CameraFragment : BaseBindingFragment<CameraBinding>(LayoutIds.fragment_camera), ByteSink {

    @Keep
    companion object {
        val TAG = "CameraFragment"
        /**
         * Argument key that readArguments reads into hideCaptureButton; when the key is absent the
         * value is false.
         */
        private const val HIDE_CAPTURE_BUTTON_KEY = "HIDE_CAPTURE_BUTTON"
    }

    /**
     * Resolved on first use, which needs an attached context; it registers and unregisters
     * displayListener.
     */
    private val displayManager by lazy {
        requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    /**
     * Holds the keys sPrefFlashCamera, sPrefGridCamera and sPrefHDR, which onViewCreated reads and
     * the option handlers write whenever a setting changes.
     */
    private val sharedPrefsManager by lazy { SharedPrefsManager.newInstance(requireContext()) }

    // CameraSelector - which camera itself
    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
    /**
     * HDR-enabled variant of cameraSelector built by bindExtensions; when non-null, bindUseCases
     * binds it instead, and switchCamera and toggleHdr reset it to null because it was derived
     * from the earlier choice.
     */
    private var extensionCameraSelector: CameraSelector? = null

    // Boolean
    private var gridEnabled = false
    /**
     * Saved HDR wish; the HDR selector is only built when the current camera also reports the
     * extension as available.
     */
    private var hdrEnabled = false
    private var hideCaptureButton = false

    /**
     * Id of the display the viewfinder sits on, set in onPermissionGranted; -1 matches no display,
     * so displayListener ignores every change until then.
     */
    private var displayId: Int = -1
    /**
     * Real screen metrics filled in by startCamera; they pick the aspect ratio and are the size
     * reported with each captured photo.
     */
    private var displayMetrics: DisplayMetrics? = null

    // CameraX
    private var preview: Preview? = null
    /**
     * Null until the provider future in startCamera resolves; bindExtensions returns early while
     * it is null.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Rebuilt on every startCamera; while it is null, capturePhoto shows an error toast and backs
     * out of the screen.
     */
    private var imageCapture: ImageCapture? = null

    /**
     * Every assignment to flashMode runs this observer and swaps the flash button's icon, so
     * loading the saved mode in onViewCreated also restores the icon.
     */
    private val flashModeDelegate = Delegates.observable(ImageCapture.FLASH_MODE_OFF) { _, _, newValue ->
        binding.btnFlash.setImageResource(
            when (newValue) {
                ImageCapture.FLASH_MODE_AUTO -> DrawableIds.ic_flash_auto
                ImageCapture.FLASH_MODE_ON -> DrawableIds.ic_flash_on
                else -> DrawableIds.ic_flash_off
            }
        )
    }


    private var flashMode: Int by flashModeDelegate

    /**
     * Read when the shutter is tapped to choose the countdown length; it is not saved to
     * preferences.
     */
    private var timerMode = TimerMode.OFF

    /**
     * Receiver of capture results; it is lateinit, so readArguments must run before any capture
     * completes, or write and flush on it throw.
     */
    protected lateinit var controller: ByteSink

    /**
     * Asks CameraX's ExtensionsManager asynchronously whether the current camera supports HDR,
     * then updates the HDR button and extensionCameraSelector on the main thread. It returns at
     * once when the provider is not ready or the request throws.
     */
    private fun bindExtensions() {
        val extensionManagerFuture: ListenableFuture<ExtensionsManager> = try {
            ExtensionsManager.getInstanceAsync(requireContext(), cameraProvider ?: return)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        // The listener runs later than this call, so it checks the provider again;
        // extensionCameraSelector is read only in bindUseCases, so a selector set here takes
        // effect at the next bind after the listener has run.
        extensionManagerFuture.addListener(
            {
                val extensionsManager = extensionManagerFuture.get() ?: return@addListener

                if (cameraProvider == null) return@addListener

                val isHdrExtensionAvailable =
                    extensionsManager.isExtensionAvailable(cameraSelector, ExtensionMode.HDR)

                // Prints the availability of each extension mode; nothing reads these results.
                println("AUTO " + extensionsManager.isExtensionAvailable(cameraSelector, ExtensionMode.AUTO))
                println("HDR " + extensionsManager.isExtensionAvailable(cameraSelector, ExtensionMode.HDR))
                println("FACE RETOUCH " + extensionsManager.isExtensionAvailable(cameraSelector, ExtensionMode.FACE_RETOUCH))
                println("BOKEH " + extensionsManager.isExtensionAvailable(cameraSelector, ExtensionMode.BOKEH))
                println("NIGHT " + extensionsManager.isExtensionAvailable(cameraSelector, ExtensionMode.NIGHT))
                println("NONE " + extensionsManager.isExtensionAvailable(cameraSelector, ExtensionMode.NONE))

                // If HDR is unavailable, the button is hidden; if it is available while HDR is
                // off, the button's visibility and the selector are left untouched.
                if (!isHdrExtensionAvailable) {
                    binding.btnHdr.visibility = View.GONE
                } else if (hdrEnabled) {
                    binding.btnHdr.visibility = View.VISIBLE
                    extensionCameraSelector =
                        extensionsManager.getExtensionEnabledCameraSelector(
                            cameraSelector,
                            ExtensionMode.HDR
                        )
                }

            }, ContextCompat.getMainExecutor(requireContext())
        )
    }


    /**
     * Applies a flash choice from the options row: it sets flashMode, which also updates the icon
     * through the delegate, pushes the mode to the live ImageCapture if there is one, and saves it
     * so the next startCamera builds with it.
     */
    private fun updateFlashMode(flashMode: Int) {
        binding.llFlashOptions.applyOption(binding.btnFlash) {
            this.setFlashModeValue(flashMode)
            binding.btnFlash.setImageResource(
                when (flashMode) {
                    // CameraX's constants are AUTO 0, ON 1 and OFF 2, so this picks the same icon
                    // the delegate has already chosen.
                    2 -> DrawableIds.ic_flash_off
                    1 -> DrawableIds.ic_flash_on
                    else -> DrawableIds.ic_flash_auto
                }
            )

            imageCapture?.flashMode = this.flashMode
            sharedPrefsManager.putInt("sPrefFlashCamera", this.flashMode)
        }
    }

    /**
     * Only records the choice and its icon; takePicture reads timerMode at the next shutter tap.
     */
    private fun updateTimerMode(timerMode: TimerMode) {
        binding.llTimerOptions.applyOption(binding.btnTimer) {
            this.timerMode = timerMode
            binding.btnTimer.setImageResource(
                when (timerMode) {
                    TimerMode.S3 -> DrawableIds.ic_timer_3
                    TimerMode.S10 -> DrawableIds.ic_timer_10
                    TimerMode.OFF -> DrawableIds.ic_timer_off
                }
            )
        }
    }

    /**
     * Matches the registration in onViewCreated, so the listener does not outlive the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Unregister the display listener
        displayManager.unregisterDisplayListener(displayListener)
    }

    /**
     * Inflated once on first access and kept, so getBinding returns the same views for the whole
     * life of this fragment instance.
     */
    private val _binding: CameraBinding by lazy { CameraBinding.inflate(layoutInflater) }
    override fun getBinding(): CameraBinding
        = _binding


    /**
     * Keeps the target rotation of preview and capture matched to the screen; added and removed
     * displays are ignored.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}
        override fun onDisplayRemoved(displayId: Int) {}

        // Acts only on the viewfinder's own display and only while the fragment has a view;
        // otherwise it returns Unit without touching the use cases.
        @SuppressLint("UnsafeExperimentalUsageError", "UnsafeOptInUsageError")
        override fun onDisplayChanged(displayId: Int) = view?.let { view ->
            if (displayId == this@CameraFragment.displayId) {
                preview?.targetRotation = view.display.rotation
                imageCapture?.targetRotation = view.display.rotation
            }
        } ?: Unit
    }

    /**
     * Takes one picture with the current ImageCapture and delivers the frame in memory on the main
     * executor, not as a saved file.
     */
    private fun capturePhoto() {
        imageCapture?.let { imageCapture ->
            imageCapture.takePicture(
                requireContext().mainExecutorCompat(),
                object : ImageCapture.OnImageCapturedCallback() {
                    override fun onCaptureSuccess(image: ImageProxy) {
                        // Convert the captured image, then hand the result to the controller
                        Gizmos.simpleTask(
                            viewLifecycleOwner.lifecycle,
                            {
                                // Conversion gets the frame's rotation and whether the front
                                // camera was active; an IOException becomes a null result, and the
                                // finally closes the ImageProxy in every case so CameraX can reuse
                                // its buffer.
                                try {
                                    ImageConverter.instance.convert(
                                        image,
                                        image.imageInfo.rotationDegrees,
                                        cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA
                                    )
                                } catch (e: IOException) {
                                    null
                                } finally {
                                    image.close()
                                }
                            },
                            { result ->
                                if (result != null) {
                                    Log.e(TAG, "cameraXCapturedImageSize: ${result.data.size}")
                                    // 8388608 bytes is 8 × 1024 × 1024; a result of exactly that
                                    // size still passes, while one byte more shows the too-large
                                    // dialog and nothing is delivered.
                                    if (result.data.size <= 8388608) {

                                        // The screen's real size is sent, not the photo's; the
                                        // photo's own size is used only when startCamera has not
                                        // yet set displayMetrics.
                                        val width = displayMetrics?.widthPixels ?: result.width
                                        val height = displayMetrics?.heightPixels ?: result.height
                                        controller.write(
                                            result.data,
                                            width,
                                            height
                                        )
                                    } else {
                                        Gizmos.showFileSizeDialog(
                                            requireContext(),
                                            requireContext().getString(StringIds.account_file_size_too_large)
                                        )
                                    }
                                } else {
                                    // A failed conversion still notifies the controller, through
                                    // flush, so the receiver learns that no photo is coming.
                                    controller.flush()
                                }
                            }
                        )
                    }
                }
            )

        }
            ?: run {
                // Reached when startCamera has not yet built the capture use case; the toast is
                // skipped if the fragment is no longer attached, and the screen is then left
                // through back.
                if (context != null && isAdded) {
                    Toast.makeText(requireContext(), "Error starting camera", Toast.LENGTH_SHORT)
                        .show()
                }
                requireActivity().onBackPressed()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Every resume restarts the camera; startCamera unbinds all use cases first, so repeated
     * resumes replace the bindings rather than adding to them.
     */
    override fun onResume() {
        super.onResume()
        onPermissionGranted()

        applyWindowFlags(requireActivity() as AppCompatActivity, binding.root)
        // Analytics failures are printed and ignored so they do not stop onResume.
        try {
            AuthManager.getInstance(requireContext()).singleEventLogger.logEvent(
                "v2_Onboard_builtin_camera_page_view",
                "action",
                "user_is_seeing_builtin_camera_preview"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posting to the viewfinder defers the work until the view is attached, so its display is
     * available before displayId and startCamera read it.
     */
    open fun onPermissionGranted() {
        val viewFinder = binding.viewFinder
        viewFinder.post {
            displayId = viewFinder.display.displayId
            // A synchronous failure in startCamera is only printed; errors in its asynchronous
            // part are handled inside its own listener.
            try {
                startCamera()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            lifecycleScope.launch(Dispatchers.IO) {
                postStartCamera()
            }
        }
    }

    /**
     * readArguments comes first so controller is set, the saved flashMode is loaded before any
     * startCamera so the first ImageCapture uses it, and refreshOptionsUi needs gridEnabled
     * already loaded.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        readArguments()

        flashMode = sharedPrefsManager.getInt("sPrefFlashCamera", ImageCapture.FLASH_MODE_OFF)
        gridEnabled = sharedPrefsManager.getBoolean("sPrefGridCamera", false)
        hdrEnabled = sharedPrefsManager.getBoolean("sPrefHDR", false)

        refreshOptionsUi()
        // Registered here and again on each attach; the attach listener removes it on detach, so
        // rotation updates stop while the viewfinder is off-window.
        displayManager.registerDisplayListener(displayListener, null)
        binding.run {
            viewFinder.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewDetachedFromWindow(v: View) {
                    displayManager.unregisterDisplayListener(displayListener)
                }
                override fun onViewAttachedToWindow(v: View) {
                    displayManager.registerDisplayListener(displayListener, null)
                }
            })

            // Container clicks
            btnTakePicture.setOnClickListener {
                AuthManager.getInstance(requireContext()).singleEventLogger.logEvent(
                    "v2_Onboard_builtin_camera_page_take_picture",
                    "action",
                    "user_taps_capture_photo"
                )
                // takePicture returns a Job that is not kept; errors thrown while launching it are
                // printed.
                try {
                    takePicture()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            btnSwitchCamera.setOnClickListener {
                AuthManager.getInstance(requireContext()).singleEventLogger.logEvent(
                    "v2_Onboard_builtin_camera_page_toggleCamera",
                    "action",
                    "user_taps_toggle_camera"
                )
                switchCamera()
            }
            btnTimer.setOnClickListener {
                AuthManager.getInstance(requireContext()).singleEventLogger.logEvent(
                    "v2_Onboard_builtin_camera_page_timer",
                    "action",
                    "user_taps_timer_button"
                )
                toggleTimerOptions()
            }
            btnGrid.setOnClickListener {
                AuthManager.getInstance(requireContext()).singleEventLogger.logEvent(
                    "v2_Onboard_builtin_camera_page_toggle_grid",
                    "action",
                    "user_taps_toggle_grid"
                )
                toggleGrid()
            }
            btnFlash.setOnClickListener {
                AuthManager.getInstance(requireContext()).singleEventLogger.logEvent(
                    "v2_Onboard_builtin_camera_page_flash",
                    "action",
                    "user_taps_flash"
                )
                toggleFlashOptions()
            }
            btnHdr.setOnClickListener {
                AuthManager.getInstance(requireContext()).singleEventLogger.logEvent(
                    "v2_Onboard_builtin_camera_page_toggle_hdr",
                    "action",
                    "user_taps_toggle_hdr"
                )
                toggleHdr()
            }
            btnTimerOff.setOnClickListener {
                AuthManager.getInstance(requireContext()).singleEventLogger.logEvent(
                    "v2_Onboard_builtin_camera_page_timer_off",
                    "action",
                    "user_taps_timer_off"
                )
                updateTimerMode(TimerMode.OFF)
            }
            btnTimer3.setOnClickListener {
                AuthManager.getInstance(requireContext()).singleEventLogger.logEvent(
                    "v2_Onboard_builtin_camera_page_timer_3_second",
                    "action",
                    "user_taps_timer_3_second"
                )
                updateTimerMode(TimerMode.S3)
            }
            btnTimer10.setOnClickListener {
                AuthManager.getInstance(requireContext()).singleEventLogger.logEvent(
                    "v2_Onboard_builtin_camera_page_timer_10_second",
                    "action",
                    "user_taps_timer_10_second"
                )
                updateTimerMode(TimerMode.S10)
            }
            btnFlashOff.setOnClickListener {
                AuthManager.getInstance(requireContext()).singleEventLogger.logEvent(
                    "v2_Onboard_builtin_camera_page_flash_off",
                    "action",
                    "user_taps_flash_off"
                )
                updateFlashMode(ImageCapture.FLASH_MODE_OFF)
            }
            btnFlashOn.setOnClickListener {
                AuthManager.getInstance(requireContext()).singleEventLogger.logEvent(
                    "v2_Onboard_builtin_camera_page_flash_on",
                    "action",
                    "user_taps_flash_on"
                )
                updateFlashMode(ImageCapture.FLASH_MODE_ON)
            }
            btnFlashAuto.setOnClickListener {
                AuthManager.getInstance(requireContext()).singleEventLogger.logEvent(
                    "v2_Onboard_builtin_camera_page_flash_auto",
                    "action",
                    "user_taps_flash_auto"
                )
                updateFlashMode(ImageCapture.FLASH_MODE_AUTO)
            }
            btnGalleryPreview.setOnClickListener {
                AuthManager.getInstance(requireContext()).singleEventLogger.logEvent(
                    "v2_Onboard_builtin_camera_page_gallery_preview",
                    "action",
                    "user_taps_gallery_preview"
                )
                openGalleryPreview()
            }

            // Swipe detector
            val gestureDetector = GestureDetector(requireContext(), SwipeGestureDetector().apply {
                // Both swipe directions get actions that do nothing.
                setActions(NoOpAction, NoOpAction)
            })
            // Returns true, consuming the touch, when the detector did not handle the event, and
            // false when it did.
            viewFinder.setOnTouchListener { _, event ->
                !gestureDetector.onTouchEvent(event)
            }
        }
    }

    /**
     * A captured photo, as JPEG bytes, with the screen's size (or the image's when the screen's is
     * unknown).
     */
    open fun onImageCaptured(bytes: ByteArray, width: Int, height: Int) {
    }

    /**
     * A capture ended without a photo.
     */
    open fun onCaptureStarted() {
    }

    /**
     * ByteSink's start and length slots carry width and height here, matching how capturePhoto
     * calls write.
     */
    override fun write(bytes: ByteArray, start: Int, length: Int) = onImageCaptured(bytes, start, length)

    /**
     * Here flush signals that a capture produced no image.
     */
    override fun flush() = onCaptureStarted()

    private fun openGalleryPreview() {
    }

    private fun toggleFlashOptions() {
        binding.llFlashOptions.toggleOptions(binding.btnFlash)
    }

    private fun toggleTimerOptions() {
        binding.llTimerOptions.toggleOptions(binding.btnTimer)
    }

    /**
     * Assigns through the delegated property, so the flash icon updates too.
     */
    private fun setFlashModeValue(flashModeValue: Int) {
        flashMode = flashModeValue
    }

    private fun postStartCamera() = binding.btnGalleryPreview.post {}

    /**
     * Each call gets the provider and builds a fresh Preview and ImageCapture from the current
     * flash mode, screen shape and rotation, then rebinds them, so a camera switch or HDR change
     * is applied by calling it again.
     */
    private fun startCamera() {
        val viewFinder = binding.viewFinder
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener(
            {
                // CameraProvider
                try {
                    // On failure the toast appears only if the fragment is still attached, and
                    // nothing is bound.
                    cameraProvider = cameraProviderFuture.get()
                } catch (e: InterruptedException) {
                    if (context != null && isAdded) {
                        Toast.makeText(
                            requireContext(),
                            "Error starting camera",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    return@addListener
                } catch (e: ExecutionException) {
                    if (context != null && isAdded) {
                        Toast.makeText(
                            requireContext(),
                            "Error starting camera",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    return@addListener
                }

                // Get screen metrics used to setup camera for full screen resolution
                displayMetrics = DisplayMetrics().also {
                    // If the viewfinder has no display yet, the metrics stay at zero, and
                    // chooseAspectRatio then returns 16:9.
                    if (binding.viewFinder.display != null) {
                        binding.viewFinder.display.getRealMetrics(it)
                    }
                }
                val screenAspectRatio =
                    chooseAspectRatio(displayMetrics!!.widthPixels, displayMetrics!!.heightPixels)
                val BACKPRESSURE_SIZE = Size(1080, 1080)

                // Falls back to ROTATION_0 when there is no display or reading it throws;
                // displayListener updates it on later display changes.
                val rotation = try {
                    if (binding.viewFinder.display != null) binding.viewFinder.display.rotation else Surface.ROTATION_0
                } catch (e: Exception) {
                    e.printStackTrace()
                    Surface.ROTATION_0
                }

                // Without a provider the screen is closed and nothing is bound.
                val cameraProvider: ProcessCameraProvider = cameraProvider ?: run {
                    if (context != null && isAdded) {
                        Toast.makeText(
                            requireContext(),
                            "Error starting camera",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                    requireActivity().onBackPressed()
                    return@addListener
                }

                // Preview
                preview = Preview.Builder()
                    .setTargetAspectRatio(screenAspectRatio)
                    .setTargetRotation(rotation)
                    .build()

                // ImageCapture
                imageCapture = ImageCapture.Builder()
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                    .setFlashMode(flashMode)
                    .setTargetAspectRatio(screenAspectRatio)
                    .setTargetRotation(rotation)
                    .build()

                // Starts before binding but completes later on the main thread; see bindExtensions
                // for when its selector is used.
                bindExtensions()

                // Must unbind the use-cases before rebinding them.
                cameraProvider.unbindAll()

                try {
                    // A variable number of use-cases can be passed here -
                    // camera provides access to CameraControl & CameraInfo
                    bindUseCases(cameraProvider, viewFinder)
                    // Attach the viewfinder's surface provider to preview use case
                    preview?.setSurfaceProvider(viewFinder.surfaceProvider)
                } catch (exc: Exception) {
                    Log.e(TAG, "Failed to bind use cases", exc)
                }
            },
            ContextCompat.getMainExecutor(requireContext())
        )
    }

    /**
     * Counts down on the main thread, showing the remaining seconds once per second, then
     * captures. With S3 the text shows 3, 2, 1 over three seconds and is then cleared; with OFF
     * the loop does not run and the capture is immediate. The coroutine belongs to lifecycleScope,
     * so it is cancelled with that scope.
     */
    private fun takePicture(): Job = lifecycleScope.launch(Dispatchers.Main) {
        val seconds = when (timerMode) {
            TimerMode.S10 -> 10
            TimerMode.S3 -> 3
            else -> 0
        }
        for (i in seconds downTo 1) {
            binding.timerText.text = i.toString()
            delay(1000)
        }
        binding.timerText.text = ""

        try {
            capturePhoto()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * animateToggle gets the current state, and its callback's value becomes the new state, which
     * is saved and shows or hides the grid overlay.
     */
    private fun toggleGrid() {
        binding.btnGrid.animateToggle(gridEnabled, 180f, DrawableIds.ic_grid_off, DrawableIds.ic_grid_on) { value ->
            gridEnabled = value
            sharedPrefsManager.putBoolean("sPrefGridCamera", value)
            binding.gridLines.visibility = if (value) View.VISIBLE else View.GONE
        }
    }

    /**
     * Saves the new HDR wish, drops the old extension selector and restarts the camera, so
     * bindExtensions checks availability again for the current camera.
     */
    private fun toggleHdr() {
        binding.btnHdr.animateToggle(hdrEnabled, 360f, DrawableIds.ic_hdr_off, DrawableIds.ic_hdr_on) { value ->
            hdrEnabled = value
            sharedPrefsManager.putBoolean("sPrefHDR", value)
            extensionCameraSelector = null
            try {
                startCamera()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Brings the grid icon and overlay in line with the loaded setting; the flash icon is handled
     * by the flashMode delegate.
     */
    private fun refreshOptionsUi() {
        binding.run {
            btnGrid.setImageResource(
                if (gridEnabled) DrawableIds.ic_grid_on else DrawableIds.ic_grid_off
            )
            gridLines.visibility =
                if (gridEnabled) View.VISIBLE else View.GONE
            setupCaptureButtons()
        }
    }

    /**
     * Offsets the shutter button by the system bar it would sit against, the bottom bar in
     * portrait and the right-hand bar otherwise; the timer button is offset by the top bar.
     */
    private fun setupCaptureButtons() {
        activity?.window?.applyImmersiveUiFlags()

        binding.btnTakePicture.doOnApplyInsets { view, insets ->
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                view.applyBottomInset(insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            } else {
                view.applyRightInset(insets.getInsets(WindowInsetsCompat.Type.systemBars()).right)
            }
        }
        binding.btnTimer.doOnApplyInsets { view, insets ->
            view.applyTopInset(insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
        }
    }

    /**
     * Picks whichever of 4:3 and 16:9 is closer to the long side divided by the short side. For
     * 1080×2400 the ratio is about 2.22, which is 0.89 from 4:3 and 0.44 from 16:9, so the result
     * is 16:9; for 1536×2048 the ratio is exactly 1.33, so the result is 4:3.
     */
    private fun chooseAspectRatio(width: Int, height: Int): Int {
        Log.e(TAG, "deviceWidth = $width, deviceHeight = $height")

        val previewRatio = max(width, height).toDouble() / min(width, height)
        // Ties go to 4:3. If both sides are 0, the ratio is NaN, this test fails and 16:9 is
        // returned.
        if (kotlin.math.abs(previewRatio - 4.0 / 3.0) <= kotlin.math.abs(previewRatio - 16.0 / 9.0)) {
            Log.e(TAG, "previewRatio = 4/3")
            return AspectRatio.RATIO_4_3
        }
        Log.e(TAG, "previewRatio = 16/9")
        return AspectRatio.RATIO_16_9
    }


    /** Bind the preview and capture use cases */
    @SuppressLint("NewApi")
    private fun bindUseCases(cameraProvider: ProcessCameraProvider, viewFinder: PreviewView) {
        // Uses the HDR selector when bindExtensions has built one, and binding to
        // viewLifecycleOwner ties the use cases to the view's lifetime. Failures are logged here
        // and not rethrown, so the catch in startCamera never sees them.
        try {
            cameraProvider.bindToLifecycle(
                viewLifecycleOwner,
                extensionCameraSelector ?: cameraSelector,
                preview,
                imageCapture
            )

            preview?.setSurfaceProvider(viewFinder.surfaceProvider)
        } catch (exc: Exception) {
            Log.e(TAG, "Failed to bind use cases", exc)
        }
    }

    /**
     * Back first closes an open timer row, then an open flash row, and only then finishes the
     * activity; the timer row is closed first if both are visible.
     */
    override fun onBackPressed2() {
        when {
            binding.llTimerOptions.visibility == View.VISIBLE -> binding.llTimerOptions.closeOptions(binding.btnTimer)
            binding.llFlashOptions.visibility == View.VISIBLE -> binding.llFlashOptions.closeOptions(binding.btnFlash)
            else -> requireActivity().finish()
        }
    }

    /**
     * animateToggle gets whether the back camera is active; a true value selects the back camera
     * and false the front. The HDR selector is cleared because it belongs to the previous camera,
     * and startCamera rebinds with the new one.
     */
    @SuppressLint("RestrictedApi")
    fun switchCamera() {
        binding.btnSwitchCamera.animateToggle(
            cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA,
            180f,
            DrawableIds.ic_camera_front,
            DrawableIds.ic_camera_back
        ) { value ->
            cameraSelector =
                if (value) CameraSelector.DEFAULT_BACK_CAMERA else CameraSelector.DEFAULT_FRONT_CAMERA
            extensionCameraSelector = null

            try {
                startCamera()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Must run before any capture result arrives, since it sets controller to this fragment, which
     * routes write and flush to onImageCaptured and onCaptureStarted; missing arguments leave
     * hideCaptureButton false.
     */
    private fun readArguments() {
        arguments?.run {
            hideCaptureButton = getBoolean(HIDE_CAPTURE_BUTTON_KEY, false)
        }

        controller = this
    }
}
