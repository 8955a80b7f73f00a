package com.normeno.account.activitykt

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.RemoteException
import android.util.Log
import android.view.View
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import app.support.AccountUtils
import app.support.InstalledSsoApps
import app.support.LanguageUtils
import ui.KeyboardUtils
import ui.KeyboardVisibilityListener
import ui.SnackbarUtils
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.normeno.account.ColorRes
import com.normeno.account.DrawableRes
import com.normeno.account.FbLoginController
import com.normeno.account.LayoutIds
import com.normeno.account.OTPSMSBroadcastReceiver
import com.normeno.account.StringRes
import com.normeno.account.ViewIds
import com.normeno.account.fragments.CrossSignInFragment2
import com.normeno.account.fragments.DialogFragmentPresenter
import com.normeno.account.fragments.FbLoginFragment
import com.normeno.account.fragments.OtpVerifyFragment2
import com.normeno.account.fragments.PhoneLoginFragment
import viewmodel.CountryPicker
import viewmodel.FbLoginViewModel
import viewmodel.FbLoginViewModelFactory
import java.util.concurrent.Executors
import java.util.regex.Pattern
import app.callback.VisibilityCallback
import login.GoogleLoginFragment
import base.NetworkCallFragment
import model.DataModel
import models.ExistingUser
import model.PhoneLoginData
import otp.OtpHashUtils

class NormenoAccount2Activity : AppCompatActivity() {
    private var resumePending = false

    private val otpReceiverListener = object : OTPSMSBroadcastReceiver.SmsListener {
        override fun onSmsReceived(message: String) {
            handleOtpCode(message)
            if (viewModel.raaRepo.getOtpReceiver() != null) {
                unregisterReceiver(viewModel.raaRepo.getOtpReceiver())
                viewModel.raaRepo.setReceiverRegistered(false)
                viewModel.raaRepo.setOtpReceiver(null)
            }
        }

        override fun onTimeout() {
            Log.e(TAG, "onOTPTimeOut")
        }
    }

    fun loadInstalledUsers() {
        val ssoPackages = InstalledSsoApps(this).getInstalledNormenoApps()
        for (packageName in ssoPackages) {
            try {
                val user = readExistingUser(packageName)
                if (user != null && user.getPhoneNumber() != "No Value" && user.getSsoToken() != null) {
                    viewModel.raaRepo.getExistingUsers().add(user)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Merge users sharing a phone number, joining their app names
        val dedup = HashMap<String, ExistingUser>()
        for (u in viewModel.raaRepo.getExistingUsers()) {
            val key = u.getPhoneNumber()
            if (dedup.containsKey(key)) {
                val existing = dedup[key]!!
                val combined = existing.getAppName() + " " + u.getAppName()
                existing.setAppName(combined)
                existing.increaseAppCount()
            } else {
                u.setAppCount(1)
                dedup[key] = u
            }
        }
        viewModel.raaRepo.getExistingUsers().clear()
        viewModel.raaRepo.getExistingUsers().addAll(dedup.values)
    }

    @SuppressLint("Range")
    private fun readExistingUser(packageName: String): ExistingUser? {
        val user = ExistingUser()
        val contentUri = Uri.parse("content://$packageName/sharedpref")
        val client = contentResolver.acquireContentProviderClient(contentUri)
        var cursor: Cursor? = null
        try {
            cursor = client!!.query(contentUri, null, null, null, null)
            if (cursor!!.moveToFirst()) {
                user.setSsoToken(cursor.getString(cursor.getColumnIndex("SSO_TOKEN")))
                user.setPhoneNumber(cursor.getString(cursor.getColumnIndex("PHONE_NUMBER")))
                user.setAppName(cursor.getString(cursor.getColumnIndex("APP_NAME")))
                user.setUserName(cursor.getString(cursor.getColumnIndex("USER_NAME")))
                // Optional fields
                try { user.setUserId(cursor.getInt(cursor.getColumnIndex("USER_ID"))) } catch (e: Exception) { e.printStackTrace(); Log.e("getExistingUser ", "error in getting existing user id") }
                try { user.setUserImage(cursor.getString(cursor.getColumnIndex("USER_IMAGE"))) } catch (e: Exception) { e.printStackTrace(); Log.e("getExistingUser ", "error in getting existing user image") }
                try { user.setUserEmail(cursor.getString(cursor.getColumnIndex("USER_EMAIL"))) } catch (e: Exception) { e.printStackTrace(); Log.e("getExistingUser ", "error in getting existing user email") }
                try { user.setUserGender(cursor.getInt(cursor.getColumnIndex("USER_GENDER"))) } catch (e: Exception) { e.printStackTrace(); Log.e("getExistingUser ", "error in getting existing user gender") }
                // Optional flag for password-backed sessions
                try { user.setHasPassword(cursor.getInt(cursor.getColumnIndex("HAS_PWD")) != 0) } catch (e: Exception) { e.printStackTrace(); Log.e("getExistingUser ", "error in getting existing user has_pwd") }
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
            return null
        } finally {
            client!!.release(); cursor!!.close()
        }
        return if (user.getSsoToken() == null || AccountUtils.isTokenExpired(user.getSsoToken())) null else user
    }

    lateinit var socialLoginViewModel: FbLoginViewModel
    private fun buildGoogleApiClient(): GoogleApiClient {
        return GoogleApiClient.Builder(this)
            .addApi(Auth.CREDENTIALS_API)
            .build()
    }

    private fun readIntentExtras() {
        viewModel.raaRepo.setApiKey(getString(StringRes.apiKey))
        val intent = intent
        try {
            val url = intent.getStringExtra("authenticate_url")
            viewModel.raaRepo.setAuthenticateUrl(url)
            val mainAppsBaseUrl = intent.getStringExtra("main_apps_base_url")
            if (mainAppsBaseUrl != null) {
                viewModel.raaRepo.setMainAppsBaseUrl(mainAppsBaseUrl)
            }
            val payloadSer = intent.getSerializableExtra("authenticate_url_payload")
            if (payloadSer != null) {
                viewModel.raaRepo.setAuthenticateUrlPayload(payloadSer as Map<String, Any>?)
            } else {
                viewModel.raaRepo.setAuthenticateUrlPayload(null)
            }
            val methods = intent.getSerializableExtra("default_method")?.toString()
            viewModel.raaRepo.setDefaultMethods(methods!!.split(";".toRegex()).toTypedArray())
            viewModel.raaRepo.setUsingPassword(viewModel.raaRepo.getDefaultMethods()[0] == "PASSWORD")
            viewModel.raaRepo.setMethodCount(viewModel.raaRepo.getDefaultMethods().size)
            viewModel.raaRepo.setAuthenticateUrlUsingSsoToken(intent.getStringExtra("authenticate_url_using_sso_token"))
        } catch (e: Exception) {
            viewModel.raaRepo.setDefaultMethods(arrayOf("OTP_SMS", "PASSWORD"))
            viewModel.raaRepo.setMethodCount(viewModel.raaRepo.getDefaultMethods().size)
        }
    }

    private val dialogPresenter = DialogFragmentPresenter(this)

    fun getDialogPresenter(): DialogFragmentPresenter {
        return dialogPresenter
    }

    private val fragmentTags : ArrayList<String> = arrayListOf(PhoneLoginFragment.TAG)


    private fun requestPhoneHint() {
        val hintRequest = HintRequest.Builder()
            .setHintPickerConfig(
                CredentialPickerConfig.Builder()
                    .setShowCancelButton(true)
                    .build()
            )
            .setPhoneNumberIdentifierSupported(true)
            .build()

        val googleApiClient = buildGoogleApiClient()

        val intent = Auth.CredentialsApi.getHintPickerIntent(
            googleApiClient, hintRequest
        )
        try {
            // start the detection
            // send the intent
            startIntentSenderForResult(
                intent.intentSender,
                8080,  // request code used while
                // listening to the result of this request
                null,
                0,
                0,
                0
            )
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleOtpCode(otp: String) {
        var otp1 = otp
        val pattern = Pattern.compile("\\d{6}")
        val matcher = pattern.matcher(otp1)
        otp1 = ""
        if (matcher.find()) {
            val matchedString = matcher.group(0)
            otp1 = matchedString
        }
        val otpVerifyFragment2 = supportFragmentManager.findFragmentByTag(OtpVerifyFragment2.TAG)
        if (otpVerifyFragment2 is OtpVerifyFragment2) {
            otpVerifyFragment2.fillOtp(otp1)
        }
        if (viewModel.raaRepo.getCountDownTimer() != null) {
            viewModel.raaRepo.getCountDownTimer()!!.cancel()
        }
    }

    // Load app metadata from manifest placeholders
    fun loadAppMetadata() {
        try {
            val appInfo: ApplicationInfo = packageManager.getApplicationInfo(
                packageName, PackageManager.GET_META_DATA
            )
            val bundle: Bundle = appInfo.metaData
            val appName = bundle.getString("APP_NAME", "Example App")
            viewModel.raaRepo.setAppName(appName)
            Log.e(TAG, "test AppName = " + appName)
            viewModel.raaRepo.setAppLogo(bundle.getInt("APP_LOGO", DrawableRes.defaultAppLogo))
            if (viewModel.raaRepo.getAppLogo() == DrawableRes.defaultAppLogo) {
                Log.e("Failed", "cant load img from manifest metadata")
            }
            viewModel.raaRepo.setApiKey(bundle.getString("API_KEY", null))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    lateinit var viewModel: CountryPicker

    fun showPhoneFragment(phoneLoginData: PhoneLoginData? = null) {
        viewModel.setUsingPassword(viewModel.raaRepo.isUsingPassword())
        viewModel.setPhoneLoginData(phoneLoginData)

        val fragment = PhoneLoginFragment.getInstance()

        AccountUtils.replaceFragmentWithFade(
            supportFragmentManager, BASE_FRAME_LAYOUT, fragment,
            PhoneLoginFragment.TAG
        )

        // Request the phone hint to suggest phone number
        val auth = viewModel.getPhoneLoginData()
        if (auth == null || !auth.hasPhoneNumber()) requestPhoneHint()
    }

    fun incrementFailedAttempts() {
        val repo = viewModel.raaRepo
        repo.setFailedAttempts(repo.getFailedAttempts() + 1)
    }

    fun incrementRetryCount() = incrementFailedAttempts()

    // An OTP reply makes the countdown of an earlier request obsolete.
    fun refreshSession() {
        viewModel.raaRepo.getCountDownTimer()?.cancel()
        viewModel.raaRepo.setRemainingTime(-1L)
        viewModel.raaRepo.setTimerRunning(false)
    }

    // The OTP is on its way: listen for its SMS.
    fun onOtpRequestSuccess() {
        startSmsRetriever()
    }

    // A new OTP may be asked for once the countdown has run out.
    fun updateOtpState() {
        startResendCountdown()
        viewModel.raaRepo.setTimerRunning(true)
    }

    fun showOtherSignInOptions() {
        showPhoneFragment()
    }

    fun startSmsRetriever() {
        try {
            synchronized(this) {
                if (!viewModel.raaRepo.isReceiverRegistered()) {
                    viewModel.raaRepo.setOtpReceiver(OTPSMSBroadcastReceiver())
                    viewModel.raaRepo.getOtpReceiver()!!.setListener(otpReceiverListener)
                    val intentFilter = IntentFilter()
                    intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
                    registerReceiver(viewModel.raaRepo.getOtpReceiver(), intentFilter)
                    viewModel.raaRepo.setReceiverRegistered(true)
                }
            }

            val client = SmsRetriever.getClient(this)
            val task = client.startSmsRetriever()
            task.addOnSuccessListener(object : OnSuccessListener<Void> {
                override fun onSuccess(unused: Void?) {
                    onSmsRetrieverStarted(unused)
                }
            })
            task.addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    logException(e)
                }
            })
        } catch (e: Exception) {
            Log.e("Exception", e.toString())
        }
    }

    private fun onSmsRetrieverStarted(unused: Void?) {
        // Nothing to do once the retriever has started
    }

    private fun logException(e: Exception) {
        Log.e("Exception", e.toString())
    }

    // time interval
    // between two callbacks
    // every 100 milli second
    fun startResendCountdown() {
        synchronized(this) {
            fun createCountDownTimer() {
                viewModel.raaRepo.setCountDownTimer(object : CountDownTimer(60000L, 100L) {
                    override fun onFinish() {
                        viewModel.raaRepo.setRemainingTime(-1L)
                        viewModel.raaRepo.setTimerRunning(false)
                    }

                    override fun onTick(l: Long) {
                        viewModel.raaRepo.setRemainingTime(l)
                    }
                })
            }
            if (viewModel.raaRepo.getCountDownTimer() == null) {
                createCountDownTimer()
            }
        }
        if (viewModel.raaRepo.getCountDownTimer() != null) {
            viewModel.raaRepo.getCountDownTimer()?.cancel()
        }
        viewModel.raaRepo.getCountDownTimer()?.start()
    }

    override fun attachBaseContext(newBase: Context?) {
        if (newBase == null) {
            Log.e(TAG, "prevBase == null")
            super.attachBaseContext(newBase)
        } else {
            val contextLocale = LanguageUtils.applyAccountLanguage(newBase)
            Log.e(TAG, "prevBase != null")
            super.attachBaseContext(contextLocale)
        }
    }

    @SuppressWarnings("deprecation")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // after the intent resolves to the selected number
        if (requestCode == 8080 && data != null) {
            try {
                // Obtain the phone number from the result
                val credentials: Credential? =
                    data.getParcelableExtra("com.google.android.gms.credentials.Credential")
                if (credentials != null) {
                    // credentials.id contains the phone number
                    val phoneNumber = credentials.id
                    val newPhoneNumber = AccountUtils.getFormattedPhoneNumber(phoneNumber)
                    val fragments = supportFragmentManager.fragments
                    val lastFrag = fragments.last()
                    if (lastFrag is PhoneLoginFragment) {
                        lastFrag.setPhoneNumber(newPhoneNumber)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onBackPressed() {
        try {
            Log.e(TAG, "onBackPressed")
            var isNetworkCallEnqueued = false
            val list = supportFragmentManager.fragments
            val fragment = list.lastOrNull()
            if (fragment != null && fragment is NetworkCallFragment) {
                isNetworkCallEnqueued = fragment.isNetworkCallEnqueued()
                Log.e(TAG, "isNetworkCallEnqueued = $isNetworkCallEnqueued")
            }
            if (isNetworkCallEnqueued) return
            val repo = viewModel.raaRepo
            repo.getHandler().post {
                if (supportFragmentManager.backStackEntryCount <= 2) finish() else super@NormenoAccount2Activity.onBackPressed()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityNormenoAccount)
        viewModel = ViewModelProvider(this).get(CountryPicker::class.java)
        val viewModelFactory = FbLoginViewModelFactory(
            application,
            viewModel.raaRepo.getBaseUrl()
        )
        socialLoginViewModel = ViewModelProvider(this, viewModelFactory).get(FbLoginViewModel::class.java)
        val view = findViewById<View>(ViewIds.mainContainer)
        val colorOnError = ContextCompat.getColor(this, ColorRes.containerColor)
        SnackbarUtils.setup(this, view, colorOnError, true)
        KeyboardUtils.setKeyboardVisibilityListener(
            this,
            view,
            true,
            object : KeyboardVisibilityListener {
                override fun onKeyboardVisibilityChanged(visible: Boolean) {
                    if (visible) {
                        // Enumerate fragment tags
                        for (tag in fragmentTags) {
                            val fragment = supportFragmentManager.findFragmentByTag(tag)
                            val isAdded = fragment != null && fragment.isAdded
                            if (isAdded && fragment?.isVisible == true && fragment is VisibilityCallback) {
                                // Fragment is added and visible
                                fragment.onHide()
                            }
                        }

                    } else {
                        // Enumerate fragment tags
                        for (tag in fragmentTags) {
                            // Get fragment
                            val fragment = supportFragmentManager.findFragmentByTag(tag)
                            if (fragment is VisibilityCallback) {
                                fragment.onShow()
                            }
                        }
                    }
                }
            }
        )
        // Read incoming intent extras once
        readIntentExtras()
        loadAppMetadata()
        // Run provider-heavy user discovery off the main thread
        Executors.newSingleThreadExecutor().execute {
            try {
                loadInstalledUsers()
            } catch (e: Exception) { e.printStackTrace() }
            runOnUiThread {
                if (this@NormenoAccount2Activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    this@NormenoAccount2Activity.resumePending = false
                    startSocialLogin()
                } else {
                    this@NormenoAccount2Activity.resumePending = true
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getDialogPresenter().onDestroy(this)
    }

    override fun onPause() {
        super.onPause()
        // Tell the Presenter that the Activity is pausing.
        getDialogPresenter().onPause(this)
        if (viewModel.raaRepo.isReceiverRegistered()) {
            unregisterReceiver(viewModel.raaRepo.getOtpReceiver())
            viewModel.raaRepo.setOtpReceiver(null)
            viewModel.raaRepo.setReceiverRegistered(false)
        }
    }

    override fun onResume() {
        super.onResume()

        // Tell the Presenter that the Activity is resuming.
        getDialogPresenter().onResume(this)
        if (resumePending) {
            this@NormenoAccount2Activity.resumePending = false
            startSocialLogin()
        }
    }

    fun saveUserJson(userJson: String) {
        viewModel.saveUserJson(userJson)
    }

    fun showCrossSignIn() {
        if (viewModel.raaRepo.getExistingUsers().size == 0) {
            showPhoneFragment()
        } else {
            val fragment = CrossSignInFragment2.getInstance(
                viewModel.raaRepo.getExistingUsers()
            )

            AccountUtils.replaceFragmentWithFade(
                supportFragmentManager, BASE_FRAME_LAYOUT, fragment,
                CrossSignInFragment2.TAG
            )
        }
    }

    fun handleLoginData(dataModel: DataModel) {
        viewModel.authenticate(viewModel.raaRepo.getAuthenticateUrl()!!, dataModel.access_token, viewModel.raaRepo.getAuthenticateUrlPayload()).observe(this, { res ->
            // Process the authentication result on the main thread
            handleAuthResult(this, res)
        })
    }
    

    @Keep
    companion object {
        private val logTag = NormenoAccount2Activity::class.java.simpleName

        private val baseFrameLayoutId = ViewIds.baseFrameLayout

        val BASE_FRAME_LAYOUT: Int
            get() = baseFrameLayoutId

        val TAG: String
            get() = logTag

        // Java callers reach the companion as NormenoAccount2Activity.companion.
        @JvmField
        val companion: Companion = this

        class FbLoginResultFragment : FbLoginFragment() {
            override fun observeViewModel() {
                val vm = viewModel ?: return
                val liveData = vm.getLoginResponse() ?: return
                liveData.observe(this.viewLifecycleOwner, { o: Any? ->
                    if (o is DataModel) {
                        (requireActivity() as NormenoAccount2Activity).handleLoginData(o)
                        viewModel?.clearLoginResponse()
                    } else if (o is PhoneLoginData) {
                        (requireActivity() as NormenoAccount2Activity).showPhoneFragment(o)
                        viewModel?.clearLoginResponse()
                    } else if (o == FbLoginController.LoginResult.RP_SUCCESS_NEW_USER) {
                        Log.e("FbLoginFragment", "doAfterSuccessNewUserCallBack")
                        (requireActivity() as NormenoAccount2Activity).showCrossSignIn()
                    } else if (o == FbLoginController.LoginResult.RP_FAILURE
                        || o == FbLoginController.LoginResult.FB_ERROR
                        || o == FbLoginController.LoginResult.FB_CANCEL) {
                        Log.e("FbLoginFragment", "doAfterFailureCallBack")
                        (requireActivity() as NormenoAccount2Activity).onBackPressed()
                    }
                })
            }
        }

    }

    fun prepareOtpRequest(userPhoneNumber: String) {
        val androidSignHash = viewModel.raaRepo.getAndroidUtils().getAndroidSignHashes()[0] as String
        viewModel.raaRepo.setR3Signature("" + System.currentTimeMillis())
        val otpHash = OtpHashUtils.getHash(
            androidSignHash,
            userPhoneNumber,
            viewModel.raaRepo.getR3Signature()
        )
        viewModel.raaRepo.setOtpHash(otpHash)
        viewModel.raaRepo.setR3Hash(otpHash)
        // Reset the failed attempt counter
        viewModel.raaRepo.setFailedAttempts(0)
    }

    private fun startSocialLogin() {
        viewModel.raaRepo.setSocialMedia(intent.getStringExtra("social_media"))
        if (viewModel.raaRepo.getSocialMedia() != null) {
            Log.e(TAG, "socialMedia = " + viewModel.raaRepo.getSocialMedia())
            if (viewModel.raaRepo.getSocialMedia() == "google") {
                val fragment = GoogleLoginFragment.newInstance()
                supportFragmentManager.beginTransaction()
                    .add(BASE_FRAME_LAYOUT, fragment, "GoogleLoginFragment")
                    .addToBackStack("GoogleLoginFragment").commitAllowingStateLoss()
            } else if (viewModel.raaRepo.getSocialMedia() == "facebook") {
                val fbLoginController = FbLoginController(
                    this,
                    viewModel.raaRepo.getBaseUrl()
                )
                val bundle = Bundle()
                bundle.putString("LOGIN", "social")
                val fragment = FbLoginResultFragment()
                fragment.setArguments(bundle)
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) fbLoginController.fbLogin(
                    this,
                    fragment, BASE_FRAME_LAYOUT
                )
            }
        } else {
            Log.e(TAG, "socialMedia = null")
            showCrossSignIn()
        }
    }

    // Routes the authentication result
    private fun handleAuthResult(activity: NormenoAccount2Activity, res: String?) {
        if (res == "SUCCESS") {
            activity.setResult(Activity.RESULT_OK, Intent())
            activity.finish()
        } else if (res == "ERROR") {
            activity.onBackPressed()
        } else if (res == "FAILURE") {
            activity.onBackPressed()
        }
    }

}
