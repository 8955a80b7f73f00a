/*
 * Hosts a login screen that reads its arguments, gets an activity-scoped view model and starts
 * either a social login or an account connect, depending on the login type. onViewCreated calls
 * readArguments before setupViewModel, so the factory receives the base URL and the login type
 * picks the call. Observers are attached only once a view model exists. The screen shows the
 * snackbar in the control-bar color on creation and on every resume, and on stop it sends a reset
 * result to its parent fragment manager. The companion object adds the fragment to a container on
 * the back stack and holds the status handlers, which only log.
 */
package com.normeno.account.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.normeno.account.EditNameFragment
import com.normeno.account.FbLoginController
import com.normeno.account.R
import ui.SnackbarUtils
import viewmodel.FbLoginViewModel
import viewmodel.FbLoginViewModelFactory
import databinding.FragmentFbLoginBinding

open class FbLoginFragment : Fragment() {
    private var _binding: FragmentFbLoginBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    var viewModel: FbLoginViewModel? = null
        private set
    private var baseUrl: String = ""
    /**
     * Stays "social" unless the arguments give LOGIN; "connect" calls connectAccount, and any
     * other value starts neither call.
     */
    private var loginType: String = "social"
    private fun setupViewModel() {
        // The view model is scoped to the activity, so the factory and its baseUrl are used only
        // when the activity has no instance yet; an existing instance is returned unchanged.
        viewModel =
            ViewModelProvider(
                requireActivity(),
                FbLoginViewModelFactory(requireActivity().application, baseUrl)
            ).get(
                FbLoginViewModel::class.java
            )
        viewModel?.attachView(this)
        // Runs on every onViewCreated, so the login or connect call starts again each time the
        // view is recreated, for example on return from the back stack.
        if (loginType == "social") viewModel?.loginSocial() else if (loginType == "connect") {
            viewModel?.connectAccount()
        }
    }

    private fun readArguments() {
        // With no arguments both defaults stay; with a bundle that lacks a key, the getString
        // default applies.
        if (arguments != null) {
            baseUrl = requireArguments().getString("BASE_URL", "http://accounts-stg774.example/")
            loginType = requireArguments().getString("LOGIN", "social")
        }
    }

    private fun setupToolbar() {
        setHasOptionsMenu(true)
        val toolbar = binding.root.findViewById<Toolbar>(R.id.main_toolbar)
        toolbar.apply {
            title = ""
            // The cast throws if the host activity is not an AppCompatActivity.
            val activity = requireActivity() as AppCompatActivity
            activity.setSupportActionBar(this)
            activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            activity.supportActionBar!!.invalidateOptionsMenu()
        }
    }

    open fun observeViewModel() {
        viewModel?.fbStatus?.observe(viewLifecycleOwner) { status -> onFbStatusChanged(status) }
        viewModel?.isLoggedIn?.observe(viewLifecycleOwner) { isLoggedIn -> onLoggedInChanged(isLoggedIn) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every result on to the view model's callback manager when a view model exists.
        viewModel?.callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFbLoginBinding.inflate(inflater, container, false)
        binding.root.setOnClickListener { view: View? -> onClickRoot(view) }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, while the fragment instance may live on
        // in the back stack.
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            try {
                // Acts only while attached; an IllegalStateException from requireActivity is
                // caught and printed rather than thrown.
                if (context != null && isAdded) {
                    requireActivity().onBackPressed()
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
        // The home item is not reported as handled here; the return value comes from the
        // superclass.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Suppresses the transition animation on pause, matching the call in onViewCreated.
        activity?.overridePendingTransition(0, 0)
    }

    override fun onResume() {
        super.onResume()
        SnackbarUtils.show(
            (requireActivity() as AppCompatActivity),
            binding.root,
            ContextCompat.getColor(requireContext(), R.color.control_bar_color),
            true
        )
    }

    override fun onStop() {
        super.onStop()
        // Parent listeners registered under this key receive an empty bundle each time the
        // fragment stops.
        parentFragmentManager.setFragmentResult(
            "reset_control_bar_color",
            Bundle()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        setupToolbar()
        setupViewModel()
        if (viewModel != null) observeViewModel()
        requireActivity().overridePendingTransition(0, 0)
        SnackbarUtils.show(
            (requireActivity() as AppCompatActivity),
            binding.root,
            ContextCompat.getColor(requireContext(), R.color.control_bar_color),
            true
        )
    }

    @Keep
    companion object {
        private fun onClickRoot(view: View?) {}
        /**
         * Compares by identity against the LoginStatus constants; a status outside the five
         * checked ones is only logged by the first line.
         */
        private fun onFbStatusChanged(status: Any) {
            Log.e(EditNameFragment.TAG, "fbStatus = $status")
            if (status === FbLoginController.LoginStatus.RP_SUCCESS_EXISTING_USER) {
                Log.e("FbLoginFragment", "doAfterSuccessOldUserCallBack")
            } else if (status === FbLoginController.LoginStatus.RP_SUCCESS_NEW_USER) {
                Log.e("FbLoginFragment", "doAfterSuccessNewUserCallBack")
            } else if (status === FbLoginController.LoginStatus.RP_FAILURE ||
                status === FbLoginController.LoginStatus.FB_ERROR ||
                status === FbLoginController.LoginStatus.FB_CANCEL
            ) {
                Log.e("FbLoginFragment", "doAfterFailureCallBack")
            }
        }

        private fun onLoggedInChanged(isLoggedIn: Boolean?) {}
        fun loadFbLoginFragment(
            appCompatActivity: AppCompatActivity,
            fbLoginFragment: FbLoginFragment,
            containerViewId: Int = android.R.id.content
        ) {
            // The same string serves as the fragment tag and the back-stack name, and commit is
            // scheduled rather than run immediately.
            appCompatActivity.supportFragmentManager.beginTransaction()
                .add(containerViewId, fbLoginFragment, "FbLoginFragment")
                .addToBackStack("FbLoginFragment").commit()
        }
    }
}
