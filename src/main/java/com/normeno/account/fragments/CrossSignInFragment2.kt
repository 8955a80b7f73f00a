/*
 * Shows a list of existing accounts passed in through the fragment arguments and lets the user
 * sign in with one of them by its SSO token. The companion factory stores the list in a Bundle.
 * onCreateView reads the list back, wires the views and logs a view event. The continue button
 * takes the adapter's selected row, builds a login call and hands it to submitSsoLogin. That
 * method enqueues the call; on success it saves the token and account data, broadcasts the
 * response locally and finishes the host with RESULT_OK, and on failure it shows an error.
 * currentCall and isNetworkCallEnqueued are shared with cancelPendingCall so a pending login can
 * be stopped.
 */
package com.normeno.account.fragments

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.support.AccountUtils
import com.google.android.material.imageview.ShapeableImageView
import com.normeno.account.AuthManager
import com.normeno.account.LayoutIds
import com.normeno.account.StringIds
import com.normeno.account.ViewIds
import com.normeno.account.activitykt.NormenoAccount2Activity
import com.normeno.account.ui.NormenoSuccessView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.auth.api.AuthApiProvider
import base.NetworkCallFragment
import com.google.gson.JsonObject as ApiResponse
import models.ExistingUser
import java.net.SocketTimeoutException
import java.util.TreeMap

class CrossSignInFragment2 : NetworkCallFragment() {

    private lateinit var fragmentRootView: View
    private lateinit var circleImageView: ShapeableImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var signInOptions: TextView
    private lateinit var btnContinue: TextView
    private lateinit var normeno2Activity: NormenoAccount2Activity
    private lateinit var progressBackgroundView: View
    private lateinit var normenoSuccessView: NormenoSuccessView
    /**
     * Holds the most recent login call built by the continue button, for cancelPendingCall to
     * cancel; it stays null until the first tap that passes the selection check.
     */
    var currentCall: Call<ApiResponse>? = null
    /**
     * Set to true just before enqueueing and cleared by the result callbacks or by
     * cancelPendingCall, which reports its value.
     */
    private var isNetworkCallEnqueued: Boolean = false
    /**
     * Starts empty and is replaced by the argument list in readExistingUsers; the continue button
     * indexes it with adapter positions.
     */
    private var existingUsers = ArrayList<ExistingUser>()

    @Keep
    companion object {
        // Bundle key shared by getInstance, which writes the list, and readExistingUsers, which
        // reads it.
        private const val EXISTING_USERS_KEY = "EXISTING_USERS"
        val TAG = CrossSignInFragment2::class.java.simpleName

        // Passes the list through the arguments Bundle rather than a constructor, so the framework
        // keeps it when it re-creates the fragment.
        fun getInstance(existingUsers: ArrayList<ExistingUser>): CrossSignInFragment2 {
            val crossSignInFragment =
                CrossSignInFragment2()
            val args = Bundle()
            args.putSerializable(EXISTING_USERS_KEY, existingUsers)
            crossSignInFragment.arguments = args
            return crossSignInFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the framework attaches the returned view to container
        // itself.
        fragmentRootView = inflater.inflate(LayoutIds.cross_sign_in_fragment2, container, false)
        fragmentRootView.setOnClickListener { view: View -> this.onRootClick(view) }
        // The host must be NormenoAccount2Activity, because the view model, result and navigation
        // calls below all go through it; the cast throws otherwise.
        normeno2Activity = requireActivity() as NormenoAccount2Activity
        // Must run before setUpViews, since the adapter is built from existingUsers.
        readExistingUsers()
        setUpViews()
        // Event properties are collected in a TreeMap, so the logger receives them sorted by key.
        val map: MutableMap<String?, Any?> = TreeMap<String?, Any?>()
        map["action"] = "open_list_of_existing_users_from_other_normeno_apps"
        map["source"] = "cross_signin_page"
        AuthManager.getInstance(requireContext())
            .getMultiEventLogger()
            .invoke("v2_onboard_check_existing_users_view", map)

        return fragmentRootView
    }

    private fun readExistingUsers() {
        // With no arguments the list stays empty and the adapter shows no rows.
        if (arguments != null) {
            val serializable = requireArguments().getSerializable(EXISTING_USERS_KEY)
            this.existingUsers = serializable as ArrayList<ExistingUser>
        }
    }

    private fun setUpViews() {
        progressBackgroundView = fragmentRootView.findViewById<View>(ViewIds.progress_background_view)
        normenoSuccessView = fragmentRootView.findViewById<NormenoSuccessView>(ViewIds.normeno_success_view)

        circleImageView = fragmentRootView.findViewById<ShapeableImageView>(ViewIds.circle_image_view)
        // The icon is a resource id taken from the host's view model app info.
        circleImageView.setImageResource(
            normeno2Activity.viewModel
                .appInfo
                .appIcon
        )

        signInOptions = fragmentRootView.findViewById<TextView>(ViewIds.sign_in_options)
        btnContinue = fragmentRootView.findViewById<TextView>(ViewIds.btn_continue)

        recyclerView = fragmentRootView.findViewById<RecyclerView>(ViewIds.recycler_view)
        val layoutManager = LinearLayoutManager(requireActivity())
        // The adapter also receives btnContinue; the click handler below reads its selection back
        // through getSelectedPosition.
        val adapter =
            CrossSignInAdapter2(normeno2Activity, this.existingUsers, btnContinue)

        // Fixed size lets RecyclerView skip re-measuring itself when its items change.
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(adapter)

        progressBackgroundView.setOnClickListener { view: View -> this.onProgressBackgroundClick(view) }
        signInOptions.text = requireContext().getResources()
            .getString(StringIds.other_sign_in_options)
        signInOptions.setOnClickListener { view: View -> this.onOtherSignInClick(view) }
        btnContinue.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // -1 means no row is selected, so tapping Continue before choosing an account only
                // shows a toast and sends no request.
                val position = adapter.getSelectedPosition()
                if (position == -1) {
                    // The toast is skipped when the fragment is detached, since requireContext
                    // would throw there.
                    if (getContext() != null) {
                        AccountUtils.showToast(
                            requireContext(),
                            requireContext().getString(StringIds.select_an_account)
                        )
                    }
                    return
                }

                // The position indexes existingUsers directly, so adapter rows must be in the same
                // order as this list.
                val existingUser = this@CrossSignInFragment2.existingUsers.get(position)
                val ssoToken = existingUser.ssoToken
                val map: MutableMap<String?, Any?> = TreeMap<String?, Any?>()
                map["action"] = "signin_with_existing_user"
                map["selected_user"] = existingUser.username
                AuthManager.getInstance(requireActivity())
                    .getMultiEventLogger()
                    .invoke("V1_OnBoardingScreen2ExistingUser_select_existing_user", map)

                // The extras variant is chosen only when appInfo.extras is non-null; both variants
                // send the client id and SSO token through an API picked by mainAppVersionCode.
                currentCall = if (normeno2Activity.viewModel.appInfo.extras == null) {
                    AuthApiProvider.getAuthApi(
                        AuthManager.getInstance(requireActivity()).mainAppVersionCode
                    )
                        .loginWithSsoToken(
                            normeno2Activity.viewModel
                                .appInfo.clientId, ssoToken
                        )
                } else {
                    AuthApiProvider
                        .getAuthApi(
                            AuthManager.getInstance(requireActivity()).mainAppVersionCode
                        )
                        .loginWithSsoTokenAndExtras(
                            normeno2Activity.viewModel.appInfo.clientId,
                            ssoToken, normeno2Activity.viewModel.appInfo.extras
                        )
                }

                // The overlay is shown before enqueueing; its click handler swallows taps, so the
                // list and buttons behind it are blocked while the call runs.
                progressBackgroundView.visibility = View.VISIBLE
                normenoSuccessView.showLoading()

                // The selected user is passed along so that the success path can save that user's
                // profile fields.
                submitSsoLogin(currentCall!!, existingUser, ssoToken)
            }
        })
    }

    // Consumes clicks so they do not reach the views behind the progress overlay.
    private fun onProgressBackgroundClick(view: View?) {
    }

    /**
     * Logs the tap, then leaves navigation to the host activity.
     */
    private fun onOtherSignInClick(view: View?) {
        val map: MutableMap<String?, Any?> = TreeMap<String?, Any?>()
        map["action"] = "go_to_other_signin_page"
        map["source"] = "cross_signin_create_an_account_button"
        AuthManager.getInstance(requireActivity())
            .getMultiEventLogger()
            .invoke("v2_onboard_check_existing_users_tap_other_signin_options", map)

        this.normeno2Activity.showOtherSignInOptions()
    }

    // Consumes clicks on the root view.
    private fun onRootClick(view: View?) {
    }

    private fun submitSsoLogin(
        mCall: Call<ApiResponse>, existingUser: ExistingUser,
        ssoToken: String
    ) {
        // Set before enqueue so that cancelPendingCall reports true while the request is in
        // flight.
        isNetworkCallEnqueued = true
        mCall.enqueue(object : Callback<ApiResponse?> {
            override fun onFailure(call: Call<ApiResponse?>, t: Throwable) {
                // Results that arrive after the fragment is no longer active are ignored, which
                // leaves isNetworkCallEnqueued true.
                if (AccountUtils.isFragmentActive(this@CrossSignInFragment2)) {
                    // Clearing the flag and showing the toast happen in the showFailure callback,
                    // while the overlay is also hidden right away on the line after it.
                    normenoSuccessView.showFailure {
                        isNetworkCallEnqueued = false
                        progressBackgroundView.visibility = View.GONE
                        if (getContext() == null || !isAdded()) return@showFailure
                        // A timeout gets its own message; every other failure gets the generic
                        // one.
                        if (t is SocketTimeoutException) {
                            Log.e(TAG, "SocketTimeoutException")
                            Toast.makeText(getContext(), StringIds.request_timed_out, Toast.LENGTH_SHORT).show()
                        } else {
                            Log.e(TAG, "something went wrong")
                            Toast.makeText(getContext(), StringIds.something_went_wrong, Toast.LENGTH_SHORT).show()
                        }
                    }
                    progressBackgroundView.visibility = View.GONE
                }
            }

            override fun onResponse(
                call: Call<ApiResponse?>,
                response: Response<ApiResponse?>
            ) {
                if (AccountUtils.isFragmentActive(this@CrossSignInFragment2)) {
                    // Retrofit counts only HTTP 200–299 as successful; any other code takes the
                    // failure branch below.
                    val isSuccessful = response.isSuccessful()
                    if (isSuccessful) {
                        // A null body becomes the string "null" here, because Kotlin's toString on
                        // a nullable value returns that.
                        val serializedResponse = response.body().toString()
                        AuthManager.getInstance(normeno2Activity)
                            .savemSsoToken(ssoToken)
                        // Stores the selected user's profile fields together with the host app's
                        // name, under the same SSO token.
                        AccountUtils.saveAuthData(
                            normeno2Activity, existingUser.ssoToken, existingUser.phone,
                            existingUser.fullName, normeno2Activity.viewModel.appInfo.appName,
                            existingUser.userId, existingUser.photoUrl, existingUser.email, existingUser.userGender,
                            existingUser.hasPassword()
                        )
                        // The broadcast is sent before finishing, so local receivers get the raw
                        // response JSON under the extra "login_response".
                        val bm = LocalBroadcastManager.getInstance(normeno2Activity)
                        val intent = Intent("com.normeno.account.LOGIN_SUCCESS")
                        intent.putExtra("login_response", serializedResponse)
                        bm.sendBroadcast(intent)
                        // RESULT_OK is set and the activity is finished only once the success view
                        // runs its callback, and only if the fragment is still attached.
                        normenoSuccessView.showSuccess {
                            if (getContext() != null && isAdded()) {
                                isNetworkCallEnqueued = false
                                val returnIntent = Intent()
                                normeno2Activity.setResult(Activity.RESULT_OK, returnIntent)
                                normeno2Activity.finish()
                            }
                        }
                    } else {
                        // A non-2xx reply clears the flag and hides the overlay only if the
                        // fragment is still attached when showFailure runs its callback.
                        normenoSuccessView.showFailure {
                            if (getContext() != null && isAdded()) {
                                isNetworkCallEnqueued = false
                                progressBackgroundView.visibility = View.GONE
                                Log.e(TAG, "something went wrong")
                                Toast.makeText(getContext(), StringIds.something_went_wrong, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
        })
    }

    // Cancels the pending sign-in call; returns whether one was in flight.
    override fun cancelPendingCall() : Boolean {
        // Captured before clearing, so the caller learns whether a call was still in flight.
        var ret : Boolean  = isNetworkCallEnqueued
        try {
            if (currentCall != null) {
                currentCall?.cancel()
            }
            // Cleared even when no call was ever created.
            isNetworkCallEnqueued = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.e(TAG, "ret = $ret, isNetworkCallEnqueued = $isNetworkCallEnqueued")
        return ret
    }
}
