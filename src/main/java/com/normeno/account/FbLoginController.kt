/*
 * Connects a host activity to a Facebook login view model. Construction obtains the view model
 * through a factory given the application and base URL. Logout and status reset are passed on to
 * the view model. Login puts the base URL into a caller-supplied fragment's arguments and hands
 * the fragment to FbLoginFragment. The companion holds result codes and fragment-result keys, and
 * LoginStatus lists FB_ and RP_ stages plus DEFAULT.
 */
package com.normeno.account

import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.normeno.account.fragments.FbLoginFragment
import viewmodel.FbLoginViewModel
import viewmodel.FbLoginViewModelFactory

@Keep
class FbLoginController(appCompatActivity: AppCompatActivity, mainAppBaseUrl: String) {
    @Keep
    companion object {
        const val RP_FB_LOGIN_OK = 8080

        const val RP_FB_LOGIN_FAIL = 8081

        const val FB_LOGIN_BUNDLE_KEY = "fb_login_bundle_key"

        const val FB_LOGIN_REQUEST_KEY = "fb_login_request_key"

        const val RESET_CONTROL_BAR_COLOR_REQUEST_KEY = "reset_control_bar_color"

        const val TAG = "FbLoginController"
    }

    var socialLoginViewModel: FbLoginViewModel
    var mainAppBaseUrl = ""

    init {
        this.mainAppBaseUrl = mainAppBaseUrl
        val application = appCompatActivity.application
        // The view model is scoped to the activity, so a second controller on the same activity
        // gets the existing instance, and its factory and base URL are not used.
        socialLoginViewModel = ViewModelProvider(
            appCompatActivity,
            FbLoginViewModelFactory(application, this.mainAppBaseUrl)
        ).get(FbLoginViewModel::class.java)
    }

    @Keep
    fun fbLogOut() {

        socialLoginViewModel.logOut()
    }

    @Keep
    fun fbLogin(
        appCompatActivity: AppCompatActivity,
        blankFragment: FbLoginFragment,
        containerViewId: Int = android.R.id.content
    ) {
        // If the fragment has no arguments bundle, the null check skips the put and the fragment
        // receives no BASE_URL.
        val args = blankFragment.arguments
        args?.putString("BASE_URL", mainAppBaseUrl)
        blankFragment.arguments = args
        FbLoginFragment.loadFbLoginFragment(appCompatActivity, blankFragment, containerViewId)
    }

    fun resetLiveFbStatus() {
        socialLoginViewModel.resetLiveFbStatus()
    }

    // The statuses under the name the sign-in hub reads them by.
    object LoginResult {
        val RP_SUCCESS_NEW_USER = LoginStatus.RP_SUCCESS_NEW_USER
        val RP_FAILURE = LoginStatus.RP_FAILURE
        val FB_ERROR = LoginStatus.FB_ERROR
        val FB_CANCEL = LoginStatus.FB_CANCEL
    }

    enum class LoginStatus {
        FB_LOADING,
        FB_SUCCESS,
        FB_ERROR,
        FB_CANCEL,
        RP_LOADING,
        RP_SUCCESS_EXISTING_USER,
        RP_SUCCESS_NEW_USER,
        RP_ERROR,
        RP_FAILURE,
        DEFAULT
    }
}
