/*
 * Runs the phone-number verification screen: the user enters a six-digit code, or the code arrives
 * through fillOtp, and it is checked with the auth API. If the code is accepted, a second login
 * call uses the returned access token. Its response body becomes the session id, and the host
 * activity then finishes with RESULT_OK. Control flows from the next button or the delayed
 * auto-check, to verifyOtpAction, to sendOtp, and on to onSuccessAction. The two calls and
 * isNetworkCallEnqueued are shared state that cancelPendingRequest can stop. A rejected code
 * styles the pin field as an error until the user edits it again. The resend link opens
 * ResendOtpFragment2, which can send back a request to clear the field.
 */
package com.normeno.account.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import app.auth.api.AuthApiProvider
import base.NetworkCallFragment
import com.facebook.AccessToken
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonParser
import com.normeno.account.AttrRes
import com.normeno.account.AuthManager
import com.normeno.account.ColorIds
import com.normeno.account.DrawableIds
import com.normeno.account.LayoutIds
import com.normeno.account.StringIds
import com.normeno.account.StyleIds
import com.normeno.account.ViewIds
import com.normeno.account.activitykt.NormenoAccount2Activity
import com.normeno.account.ui.PinEditText
import com.normeno.account.ui.NormenoSuccessView
import ui.KeyboardUtils
import viewmodel.FbLoginViewModel
import viewmodel.FbLoginViewModelFactory
import model.DataModel
import crypto.SecurePrefStore
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.support.AccountUtils
import app.support.Gizmos
import com.google.gson.JsonObject
import java.net.SocketTimeoutException
import java.util.TreeMap

/**
 * Create instances through getInstance so the phone-number argument exists; userPhoneNumber is
 * lateinit and setupViews reads it during onCreateView.
 */
class OtpVerifyFragment2 : NetworkCallFragment() {

    private lateinit var defaultSnackbar: View
    private lateinit var resendOtpTV: TextView
    private lateinit var nextButton: View
    /**
     * Both calls are kept in fields so cancelPendingRequest can cancel whichever one is in flight.
     */
    private var sendOtpCall: Call<JsonObject>? = null
    private var verifyOtpCall: Call<DataModel>? = null
    /**
     * Set from a successful verify response; sendOtp both sends it and persists it.
     */
    private var accessToken = ""
    lateinit var normenoAccount2Activity: NormenoAccount2Activity
    private lateinit var userPhoneNumber: String
    private var isExistingUser = false
    /**
     * Holds the sendOtp response body as text, and stays empty until that call succeeds;
     * onSuccessAction hands it to the activity.
     */
    private var otpSessionId = ""
    private lateinit var progressBackgroundView: View
    private lateinit var successView: NormenoSuccessView
    /**
     * Set true before each enqueue. Cleared by cancelPendingRequest, by onSuccessAction and by the
     * error-animation callbacks, so during the verify-then-login chain it stays true across both
     * calls.
     */
    private var isNetworkCallEnqueued = false
    private lateinit var rootView: View

    private lateinit var titleTextView: TextView
    /**
     * Both colours are filled in by loadThemeColors from the theme, with colour resources as
     * fallback.
     */
    private var errorColor: Int = 0
    private var defaultColor: Int = 0
    private  lateinit var pinEditText : PinEditText
    private  lateinit var errorPaint : Paint
    private  lateinit var defaultPaint : Paint
    private  lateinit var defaultBackgroundDrawable : Drawable
    private  lateinit var errorBackgroundDrawable : Drawable
    private  lateinit var errorTextView: TextView
    /**
     * isPinError mirrors the styling last applied by setPinErrorUI. isOtpInvalid is set only after
     * the server answers invalid-otp. The text watcher needs both to be true before it resets the
     * error look.
     */
    private var isPinError = false
    private var isOtpInvalid = false

    @Keep
    companion object {
        val TAG: String = OtpVerifyFragment2::class.java.simpleName
        private const val PHONE_NUMBER_KEY = "PHONE_NUMBER"

        /**
         * Stores the number under PHONE_NUMBER_KEY, which readPhoneNumberArgument reads back in
         * onCreateView.
         */
        fun getInstance(somePhoneNumber: String): OtpVerifyFragment2 {
            val otpFragment = OtpVerifyFragment2()
            val bundle = Bundle()
            bundle.putString(PHONE_NUMBER_KEY, somePhoneNumber)
            otpFragment.arguments = bundle
            return otpFragment
        }
    }

    /**
     * Runs when the success animation ends, after sendOtp has stored otpSessionId, so the activity
     * saves the user data with that id before returning RESULT_OK with an empty intent.
     */
    val onSuccessAction: () -> Unit = {
        isNetworkCallEnqueued = false

        normenoAccount2Activity.saveUserJson(otpSessionId)
        normenoAccount2Activity.setResult(Activity.RESULT_OK, Intent())
        normenoAccount2Activity.finish()
    }

    private fun ignoreRootClick(view: View?) {
    }

    /**
     * Returns whether a call was pending before cancelling, for example true if the user leaves
     * mid-verify. Both calls are cancelled if present, and the flag is cleared either way.
     */
    override fun cancelPendingRequest(): Boolean {
        val ret = isNetworkCallEnqueued
        try{
            sendOtpCall?.cancel()
            verifyOtpCall?.cancel()
            isNetworkCallEnqueued = false
        }catch (e:Exception){
            e.printStackTrace()
        }

        Log.e(TAG, "ret = $ret, isNetworkCallEnqueued = $isNetworkCallEnqueued")
        return ret
    }

    private val pinTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?, start: Int, count: Int, after: Int
        ) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try{
                // editing after a rejected OTP clears the error state
                if (isOtpInvalid && isPinError) {
                    isOtpInvalid = false
                    setPinErrorUI(false)
                    pinEditText.requestFocus()
                }
            }catch (e:Exception){
                Log.e(TAG, e.localizedMessage)
            }
        }

        override fun afterTextChanged(s: Editable?) {
            try {
                // Fires on every change, including programmatic ones from fillOtp, the clear
                // request and setPinErrorUI, so one visible edit can log several events.
                AuthManager.getInstance(context).getSingleEventLogger().logEvent("v2_onboard_verify_otp_page_enter_otp", "action", "user_enters_otp")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(LayoutIds.fragmentOtpVerify, container, false)
        // Giving the root a click listener makes it clickable, so taps on empty areas of the
        // screen are consumed here.
        rootView.setOnClickListener { v -> ignoreRootClick(v) }

        // Must come first, because the helpers below read normenoAccount2Activity.
        normenoAccount2Activity = requireActivity() as NormenoAccount2Activity
        loadThemeColors()
        // Must run before setupViews, which puts userPhoneNumber into the resend text.
        readPhoneNumberArgument()
        // Creates the view model that verifyOtpAction later asks for a Google token.
        initViewModel()
        setupViews()
        setupToolbar()
        // publish an initial event
        val params = TreeMap<String, Any>()
        // TreeMap keeps the event parameters sorted by key.
        params["action"] = "open_Otp_Verification_Page"
        params["source"] = "Otp Verification Page"

        AuthManager.getInstance(requireContext()).getMultiEventLogger()
            .invoke("v2_onboard_verify_otp_page_view", params)

        return rootView
    }

    @SuppressLint("ResourceType")
    private fun loadThemeColors() {
        val attributes = intArrayOf(AttrRes.pinDefaultColor, AttrRes.pinErrorColor)
        val typedArray = requireActivity().obtainStyledAttributes(StyleIds.themeDefault, attributes)

        // Index 0 and index 1 follow the order of the attributes array, default then error; each
        // falls back to a colour resource when the theme leaves it unset.
        defaultColor = typedArray.getColor(0, ContextCompat.getColor(requireActivity(), ColorIds.pinDefault))
        errorColor = typedArray.getColor(1, ContextCompat.getColor(requireActivity(), ColorIds.pinError))
        // Recycled only after both colours are read; the array must not be used after this.
        typedArray.recycle()

        errorPaint = Paint().apply {
            color = errorColor
        };

        defaultPaint = Paint().apply {
            color = defaultColor
        };

        // The !! makes a missing pin background fail here at startup rather than later inside
        // setPinErrorUI.
        defaultBackgroundDrawable = ResourcesCompat.getDrawable(requireActivity().resources,DrawableIds.pinDefaultBackground, null)!!
        errorBackgroundDrawable = ResourcesCompat.getDrawable(requireActivity().resources, DrawableIds.pinErrorBackground,null)!!
}

    private fun setupToolbar() {
        // Needed so the home arrow set below reaches onOptionsItemSelected.
        setHasOptionsMenu(true)
        val toolbar = findViewInRoot(ViewIds.mainToolbar) as Toolbar
        toolbar.title = ""
        normenoAccount2Activity.setSupportActionBar(toolbar)
        normenoAccount2Activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        normenoAccount2Activity.supportActionBar?.show()

        val upArrow = ResourcesCompat.getDrawable(resources, DrawableIds.upArrow, null)

        normenoAccount2Activity.supportActionBar?.setHomeAsUpIndicator(upArrow)
    }

    private var viewModel: FbLoginViewModel? = null

    private fun initViewModel() {
        val activity: NormenoAccount2Activity = requireActivity() as NormenoAccount2Activity
        val application: Application = activity.getApplication()
        // The Google client id from the activity's account config is passed into the factory.
        val googleClientId = activity.viewModel.accountConfig().googleClientId()

        val loginViewModelFactory = FbLoginViewModelFactory(application, googleClientId)
        // Scoped to the activity, so the instance outlives this fragment; the factory is used only
        // when no instance of this class exists for that activity yet.
        viewModel = ViewModelProvider(activity, loginViewModelFactory).get(
            FbLoginViewModel::class.java
        )
    }

    private fun setupViews() {
        successView = findViewInRoot(ViewIds.successView) as NormenoSuccessView
        progressBackgroundView = findViewInRoot(ViewIds.progressBackground)
        defaultSnackbar = findViewInRoot(ViewIds.showSnackbar)
        pinEditText = findViewInRoot(ViewIds.pinEditText) as PinEditText

        resendOtpTV = findViewInRoot(ViewIds.resendText) as TextView

        nextButton = findViewInRoot(ViewIds.nextButton)

        // Builds the resend text as the phone number in the highlight colour, a blank line, then
        // the resend message, for example "<number>\n\n<message>".
        val sb = SpannableStringBuilder()

        //1. phone number in the highlight color
        val phoneNumSpanString = SpannableStringBuilder(userPhoneNumber)
        val color = ResourcesCompat.getColor(normenoAccount2Activity.resources, ColorIds.phoneNumberHighlight, null)
        phoneNumSpanString.setSpan(
            ForegroundColorSpan(color),
            0,
            userPhoneNumber.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        //2. get the resend otp message
        val link = normenoAccount2Activity.resources.getString(StringIds.resendOtpMessage)
        val linkSpannableString = SpannableStringBuilder(link)

        // combine
        sb.append(phoneNumSpanString).append("\n\n")
            .append(linkSpannableString)
        resendOtpTV.text = sb
        // The whole text view, number included, acts as the resend link.
        resendOtpTV.setOnClickListener(onResendClickListener)
        nextButton.setOnClickListener(onNextClickListener)
        (nextButton as TextView).setText(StringIds.nextButtonLabel)
        // With manual entry off, the field cannot be typed into and is filled only through
        // fillOtp.
        pinEditText.isEnabled = normenoAccount2Activity.viewModel.accountConfig().isManualOtpEntry()

        titleTextView = findViewInRoot(ViewIds.otpVerifyTitle) as TextView
        errorTextView = findViewInRoot(ViewIds.errorText) as TextView
        errorTextView.text = ""
        // In read-only mode, the snackbar view is shown and tapping it explains the screen; in
        // manual mode it is hidden.
        if (!normenoAccount2Activity.viewModel.accountConfig().isManualOtpEntry()) {
            titleTextView.text =
                requireActivity().resources.getString(StringIds.otpVerifyTitleReadOnly)
            defaultSnackbar.visibility = View.VISIBLE
            defaultSnackbar.setOnClickListener({
                showSnackBar(it)
            })
        } else {
            titleTextView.text =
                requireActivity().resources.getString(StringIds.otpVerifyTitle)
            defaultSnackbar.visibility = View.GONE
        }

        pinEditText.requestFocus()
        val imm =
            normenoAccount2Activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Opens the keyboard for the focused pin field right away.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)

        pinEditText.addTextChangedListener(pinTextWatcher)
    }

    private fun showSnackBar(view:View){
        val msg = requireActivity().resources.getString(StringIds.accountOtpVerifySnack)
        Gizmos.showSnackbar(this.rootView, "".plus(msg), Snackbar.LENGTH_SHORT)
    }

    private val onResendClickListener: View.OnClickListener = View.OnClickListener({
        // Ignores taps arriving after the fragment has been detached.
        if (context == null || !isAdded) return@OnClickListener
        val params = TreeMap<String, Any>()
        params["action"] = "user_taps_not_receiving_otp"
        params["source"] = "Otp Verification Page"
        AuthManager.getInstance(requireActivity()).getMultiEventLogger()
            .invoke("v2_onboard_verify_otp_page_tap_not_receiving_otp", params)


            // Replaces this screen with the resend screen, which can later post a CLEAR result
            // that the listener in onViewCreated handles.
            val fragment = ResendOtpFragment2.getInstance(userPhoneNumber)
            KeyboardUtils.hideKeyboard(normenoAccount2Activity, rootView)
            AccountUtils.replaceFragmentWithFade(
                normenoAccount2Activity.supportFragmentManager,
                NormenoAccount2Activity.BASE_FRAME_LAYOUT,
                fragment,
                ResendOtpFragment2.TAG
            )
    })

    /**
     * Checks only emptiness and length: "12345" stops with a toast, while any six characters go on
     * to verifyOtpAction.
     */
    private val onNextClickListener: View.OnClickListener = View.OnClickListener {
        KeyboardUtils.hideKeyboard(normenoAccount2Activity, rootView)
        AuthManager.getInstance(requireActivity()).getSingleEventLogger().logEvent("v2_onboard_verify_otp_page_click_next","action","confirm_otp")
        try {
            val otp = pinEditText.text.toString()
            if (otp.isEmpty()) {
                Log.d(TAG, "pin is empty, returning!")
                Toast.makeText(requireContext(),"Please enter an OTP.",Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }
            if (otp.length != 6) {
                Log.d(TAG, "pin is not 6 digit long, returning!")
                Toast.makeText(requireContext(),"OTP should have 6 digits.",Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        verifyOtpAction()
    }

    /**
     * Sends the phone number and the entered code, along with the config's verification token and
     * the constant 1. A social token goes along too: the current Facebook token takes precedence,
     * then a non-empty Google token from the view model; if neither exists, both the token and its
     * type are null.
     */
    private val verifyOtpAction: () -> Unit = {
        verifyOtpCall = null
        val pinInt: String = pinEditText.text.toString()
        var someSocialMedia: String? = null
        var someSocialMediaToken: String? = null
        val token = AccessToken.getCurrentAccessToken()
        if (token != null) {
            someSocialMediaToken = token.token
            someSocialMedia = "facebook"
        } else {
            val googleItSelf = viewModel?.googleToken()
            if (googleItSelf != null && googleItSelf.isNotEmpty()) {
                someSocialMediaToken = viewModel!!.googleToken()
                someSocialMedia = "google"
            }
        }


        val tokenToVverifyOtp = normenoAccount2Activity.viewModel.accountConfig().verificationToken()
        // the phone number and token values are masked in the log
        Log.d(
            TAG,
            "verify otp inputs: phoneNum = <hidden>, tokenToVverifyOtp = ${if (tokenToVverifyOtp != null) "<hidden>" else null}, native = 1, someSocialMediaToken = ${if (someSocialMediaToken != null) "<hidden>" else null}, someSocialMedia = $someSocialMedia"
        )
        val authApiInterface =
            AuthApiProvider.getAuthApi(AuthManager.getInstance(requireActivity()).getMainAppVersionCode())
        verifyOtpCall = authApiInterface.loginWithOtp(
            userPhoneNumber,
            pinInt,
            tokenToVverifyOtp,
            1,
            someSocialMediaToken,
            someSocialMedia
        )
        progressBackgroundView.visibility = View.VISIBLE
        successView.startLoading()
        isNetworkCallEnqueued = true
        verifyOtpCall?.enqueue(object : Callback<DataModel> {
            override fun onResponse(call: Call<DataModel>, response: Response<DataModel>) {
                // Drops the response if the fragment is no longer attached.
                if (context == null || !isAdded) return
                val data = response.body()
                // Success needs both a 2xx status and a non-null body.
                if (response.isSuccessful && data != null) {
                    accessToken = data.accessToken
                    isExistingUser = data.isExistingUser
                    Gizmos.initSdk(requireActivity().application, data)

                    try {
                        AuthManager.getInstance(context)
                            .getSingleEventLogger()
                            .logEvent("v2_onboard_verify_otp_page_otp_valid", "is_otp_valid", "yes")
                        AuthManager.getInstance(context)
                            .getSingleEventLogger()
                            .logEvent("v2_onboard_verify_otp_page_otp_result", "is_otp_valid", "yes")
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                    // Starts the second login call only once the code is accepted; the progress
                    // overlay and the pending flag stay on through it.
                    sendOtp()
                } else {
                    try {
                        AuthManager.getInstance(context)
                            .getSingleEventLogger()
                            .logEvent("v2_onboard_verify_otp_page_wrong_otp", "is_otp_valid", "no")
                        AuthManager.getInstance(context)
                            .getSingleEventLogger()
                            .logEvent("v2_onboard_verify_otp_page_otp_result", "is_otp_valid", "no")
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                    // The error body is read as a JSON string primitive: a body of "invalid-otp"
                    // in quotes parses to invalid-otp. An object or unparsable body throws, the
                    // exception is caught, and errorMessage stays null.
                    if (response.errorBody() != null) {
                        var errorMessage :String ? = null
                        try{
                            val json = response.errorBody()!!.string()
                            val jsonParser2 = JsonParser()
                            errorMessage = jsonParser2.parse(json).asString

                        }catch (e:Exception){
                            e.printStackTrace()
                        }

                        Log.e(TAG, "errorMessage = $errorMessage")
                        // Only the exact invalid-otp message styles the pin field as an error;
                        // other messages are just logged.
                        if (context != null && errorMessage == "invalid-otp") {
                            Log.e(TAG, "inside if errorMessage == invalid-otp")
                            setPinErrorUI(true)
                            isOtpInvalid = true
                        } else {
                            Log.e(TAG, "inside else errorMessage == invalid-otp")
                        }
                    } else {
                        // When there is no error body, a generic toast is shown instead.
                        AccountUtils.showToast(
                            requireActivity(),
                            resources.getString(StringIds.somethingWentWrong)
                        )
                    }
                    // The lambda runs after the error animation: it clears the pending flag, hides
                    // the overlay and shows the resend link again.
                    successView.showError {
                        isNetworkCallEnqueued = false
                        if (context != null && isAdded) {
                            progressBackgroundView.visibility = View.GONE
                        }
                        showResendButton()
                    }
                }
            }

            override fun onFailure(call: Call<DataModel>, t: Throwable) {
                // If the fragment is detached when the failure arrives, no animation or cleanup
                // runs.
                if (context != null && isAdded) {
                    successView.showError {
                        isNetworkCallEnqueued = false
                        if (context != null && isAdded) {
                            progressBackgroundView.visibility = View.GONE
                            showResendButton()
                            Log.e(TAG, "something went wrong")
                            Toast.makeText(context, StringIds.somethingWentWrong, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        })
    }

    /**
     * Chooses the endpoint by config: with no SMS template it calls loginWithAccessToken with the
     * API key and access token; otherwise it uses the extras variant, which also sends the
     * template.
     */
    private fun sendOtp() {
        if (normenoAccount2Activity.viewModel.accountConfig().smsTemplate() == null) {
            val authApiInterface = AuthApiProvider.getAuthApi(
                AuthManager.getInstance(
                    requireActivity()
                ).getMainAppVersionCode()
            )
            sendOtpCall =
                authApiInterface.loginWithAccessToken(
                    normenoAccount2Activity.viewModel.accountConfig().apiKey(), accessToken
                )
        } else {
            val authApiInterface = AuthApiProvider.getAuthApi(
                AuthManager.getInstance(
                    requireActivity()
                ).getMainAppVersionCode()
            )
            sendOtpCall = authApiInterface.loginWithAccessTokenAndExtras(
                normenoAccount2Activity.viewModel.accountConfig().apiKey(), accessToken,
                normenoAccount2Activity.viewModel.accountConfig().smsTemplate()
            )
        }


        isNetworkCallEnqueued = true
        sendOtpCall!!.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                if (context == null || !isAdded) return
                if (response.isSuccessful) {
                    // Takes the whole JSON body's text as the session id; by Kotlin's toString on
                    // a nullable value, a null body becomes "null".
                    val sessionId = response.body().toString()
                    val preferences = requireActivity().getSharedPreferences(
                        "ACCKIT_LIBRARY_040147",
                        Activity.MODE_PRIVATE
                    )
                    // The access token is written through SecurePrefStore under ACCESS_TOKEN into
                    // the private preferences file named above.
                    val store = SecurePrefStore(requireActivity())
                    store.save("ACCESS_TOKEN", preferences, accessToken)
                    otpSessionId = sessionId

                    // onSuccessAction runs once the success animation completes.
                    successView.showSuccess(onSuccessAction)
                } else {
                    // A non-2xx response only plays the error animation and resets the overlay; no
                    // toast is shown and the resend link is not re-shown.
                    successView.showError {
                        isNetworkCallEnqueued = false
                        progressBackgroundView.visibility = View.GONE
                    }
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                // Shows a timeout-specific toast for SocketTimeoutException and a generic one
                // otherwise, both after the error animation.
                successView.showError {
                    if (context != null && isAdded) {
                        if (t is SocketTimeoutException) {
                            Log.e(CrossSignInFragment2.TAG, "SocketTimeoutException")
                            Toast.makeText(
                                context,
                                StringIds.connectionTimeout,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Log.e(CrossSignInFragment2.TAG, "something went wrong")
                            Toast.makeText(
                                context,
                                StringIds.somethingWentWrong,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        isNetworkCallEnqueued = false
                        progressBackgroundView.visibility = View.GONE
                    }
                }
            }
        })
    }

    private fun setPinErrorUI(isError:Boolean){
        // Saves the current digits so they can be put back after the restyle below.
        val pin = pinEditText.text.toString()
        pinEditText.setPinEditTextError(isError)
        if (isError){
            // The error message is written only when isError is true; the reset branch leaves
            // errorTextView unchanged.
            errorTextView.text = normenoAccount2Activity.resources.getString(StringIds.invalidOtpError)
            pinEditText.setPaint(errorPaint)
            pinEditText.setPinBackground(errorBackgroundDrawable)
        }else{
            pinEditText.setPaint(defaultPaint)
            pinEditText.setPinBackground(defaultBackgroundDrawable)
        }
        // re-set the text so the pin boxes are redrawn with the new style
        pinEditText.setText("")
        pinEditText.setText(pin)
        // Updated after the setText calls, so the watcher still sees the old value while they
        // fire.
        isPinError = isError
    }

    /**
     * Makes the resend link visible again and re-attaches its listener after a failed verify.
     */
    private fun showResendButton() {
        resendOtpTV.setOnClickListener(onResendClickListener)
        resendOtpTV.setVisibility(View.VISIBLE)
    }

    /**
     * The id must exist in the inflated layout, because the result is returned as a non-null View.
     */
    private fun findViewInRoot(id: Int): View {
        return rootView.findViewById(id)
    }

    /**
     * Without arguments, userPhoneNumber stays unassigned; a missing key gives an empty string.
     */
    private fun readPhoneNumberArgument() {
        if (arguments != null) {
            userPhoneNumber = requireArguments().getString(PHONE_NUMBER_KEY, "")
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // handle callback
        parentFragmentManager.setFragmentResultListener(
            ResendOtpFragment2.REQUEST_KEY,
            this
        ) { _, result: Bundle ->
            val msg: String? = result.getString(ResendOtpFragment2.BUNDLE_KEY)
            val params = TreeMap<String, Any>()
            params["action"] = "clear_otp"
            params["source"] = "Otp Verification Page"
            // equals on a nullable String returns false for null, so a missing message does
            // nothing.
            if (msg.equals(ResendOtpFragment2.CLEAR)) {
                AuthManager.getInstance(requireActivity()).getMultiEventLogger()
                    .invoke("v2_onboard_verify_otp_page_clear_otp", params)
                pinEditText.setText("")
            }
        }
    }

    /**
     * Lets outside code deliver a code. It is ignored until onCreateView has created the field.
     * With manual entry off, the code is checked after 800 ms, provided the fragment is still
     * attached then.
     */
    fun fillOtp(otp:String?){
        if (::pinEditText.isInitialized) {
            pinEditText.setText(otp)
            // verify automatically when the OTP cannot be typed in
            if (!normenoAccount2Activity.viewModel.accountConfig().isManualOtpEntry()) {
                Handler(Looper.getMainLooper()).postDelayed({
                    if (context != null && isAdded) validateOtpDelayed(otp)
                }, 800)
            }
        }
    }

    /**
     * Applies the next button's checks to the passed string rather than to the field, so a null or
     * short code ends with a toast instead of a request.
     */
    private fun validateOtpDelayed(otp:String?){
        try {
            if (otp.isNullOrEmpty()) {
                Log.d(TAG, "OTP is empty, returning!")
                Toast.makeText(requireContext(),"Please enter an OTP.",Toast.LENGTH_SHORT).show()
                return
            }
            if (otp.length != 6) {
                Log.d(TAG, "OTP is not 6 digit long, returning!")
                Toast.makeText(requireContext(),"OTP should have 6 digits.",Toast.LENGTH_SHORT).show()
                return
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        verifyOtpAction()
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The home arrow closes the keyboard, then acts as the back button; super is still called
        // afterward.
        if (id == android.R.id.home) {
            KeyboardUtils.hideKeyboard(normenoAccount2Activity, rootView)
            requireActivity().onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
