/*
 * Runs a change-password form whose host activity must implement VisibilityCallback, which gets
 * cancel requests from both the Cancel button and the toolbar navigation icon. Each edit to the
 * new-password field passes through onTextChanged into updateStrengthIndicator, which rates the
 * text with PasswordStrength and sets a label, a colour and a progress bar. Save calls
 * validateAndSubmit, which shows a message for a mismatched retype or a "Weak" rating and
 * otherwise calls updatePassword2 to send the change through Retrofit with the session auth token.
 * Every outcome, local or from the server, is reported in the same message layer.
 */
package app.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.constants.AppConstants;
import app.password.PasswordStrength;
import app.util.SessionManager;
import app.util.VisibilityCallback;

import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

import okhttp3.ResponseBody;

public class ChangePasswordFragment extends Fragment implements TextWatcher {
    APIService apiService;
    Context context;
    SharedPreferences prefs;
    private String userId;
    /**
     * Assigned in onAttach, so it is non-null before onCreateView wires the two cancel handlers
     * that call it.
     */
    VisibilityCallback listener;
    LinearLayout messageLayer;
    TextView messageBox;
    EditText retypePassword,newPassword,currentPassword;
    ProgressBar strengthBar;
    TextView strengthText;
    LinearLayout strengthHint;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast while attaching when the host does not implement VisibilityCallback, instead
        // of failing later on the first cancel click.
        try {
            listener = (VisibilityCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View rootView=inflater.inflate(R.layout.fragment_change_password, container, false);
        // Cached for strength labels and message strings, including those shown from the
        // asynchronous server callbacks.
        context = getContext();
        this.apiService = RetrofitClient.getAPIService();
        prefs = getActivity().getSharedPreferences(AppConstants.appNameKey, Context.MODE_PRIVATE);
        userId = prefs.getString(AppConstants.passwordKey, "");
        newPassword = rootView.findViewById(R.id.newpassword);
        retypePassword = rootView.findViewById(R.id.retype_newpassword);
        currentPassword = rootView.findViewById(R.id.currentpassword);
        messageLayer = rootView.findViewById(R.id.message_layer);
        messageBox = rootView.findViewById(R.id.message_box);
        strengthBar = rootView.findViewById(R.id.progressBar);
        strengthText = rootView.findViewById(R.id.password_strength);
        strengthHint = rootView.findViewById(R.id.password_strength_hint);
        rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        rootView.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });
        // Only the new-password field is watched, so typing in the current or retype fields never
        // changes the indicator.
        newPassword.addTextChangedListener(this);
        Toolbar toolbar=(Toolbar)rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The hint row follows the text length even when the strength label is hidden. The remaining
     * steps only run while strengthText is visible, so the layout decides whether the rating is
     * shown at all.
     */
    private void updateStrengthIndicator(String password) {
        if (password.length()>0) {
            strengthHint.setVisibility(View.VISIBLE);
        } else {
            strengthHint.setVisibility(View.GONE);
        }

        if (strengthText.getVisibility() != View.VISIBLE) {
            return;
        }

        // An empty field resets the bar to 0 and clears the label before PasswordStrength is ever
        // asked to rate it.
        if (password.isEmpty()) {
            strengthText.setText("");
            strengthBar.setProgress(0);
            return;
        }

        PasswordStrength strength = PasswordStrength.fromPassword(password);

        strengthText.setText(strength.getLabel(context));
        strengthText.setTextColor(strength.getColor());
        strengthBar.getProgressDrawable()
                .setColorFilter(strength.getColor(), PorterDuff.Mode.SRC_IN);
        // Progress comes from the label text fetched for the current context: "Weak" gives 25,
        // "Medium" 50, "Strong" 75, and any other label 100.
        if (strength.getLabel(context).equals("Weak")){
            strengthBar.setProgress(25);
        }else if (strength.getLabel(context).equals("Medium")){
            strengthBar.setProgress(50);
        }else if (strength.getLabel(context).equals("Strong")){
            strengthBar.setProgress(75);
        }else strengthBar.setProgress(100);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Receives the field's whole current text on each edit, so the indicator always reflects the
     * full password rather than the changed span.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateStrengthIndicator(s.toString());
    }

    /**
     * The match check runs first, so a weak password that also differs from the retype reports
     * only the mismatch; for example "abc" against "abd" never reaches the strength check. The
     * method returns true whether or not a request is sent.
     */
    public boolean validateAndSubmit()
    {
        String currentpassword=currentPassword.getText().toString();
        String newpassword=newPassword.getText().toString();
        String reenterpassword=retypePassword.getText().toString();
        if (!newpassword.equals(reenterpassword)) {
            messageLayer.setVisibility(View.VISIBLE);
            messageBox.setText(context.getString(R.string.change_password_fragment_password_didnt_match_hint));
            messageBox.setTextColor(getResources().getColor(R.color.fontMojo));
            messageLayer.setBackgroundColor(getResources().getColor(R.color.cardBackground));
        } else if (PasswordStrength.fromPassword(newpassword).getLabel(context).equals("Weak")){
            messageLayer.setVisibility(View.VISIBLE);
            messageLayer.setBackgroundColor(getResources().getColor(R.color.cardBackground));
            messageBox.setText(context.getString(R.string.change_password_fragment_password_strength_hint));
            messageBox.setTextColor(getResources().getColor(R.color.fontMojo));
        }
        else {
            updatePassword2(newpassword,currentpassword,context);
        }
        return true;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Gets its own service from RetrofitClient rather than the apiService field, and sends the
     * auth token, the new password and the current password in that order.
     */
    public void updatePassword2(String newpassword,String currentpassword,Context context)
    {
        APIService service=RetrofitClient.getAPIService();
        Call<ResponseBody> responseCall=service.updatePassword(SessionManager.getInstance(getActivity()).getAuthToken(getActivity()),
                newpassword,currentpassword);
        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // The callback can arrive after the fragment is detached, when getResources would
                // throw IllegalStateException, so late results are dropped.
                if(!isAdded()) return;
                // A non-2xx reply shows the failure message; a success shows the success message
                // using the same text and background colours.
                if(!response.isSuccessful()){
                    messageLayer.setVisibility(View.VISIBLE);
                    messageBox.setText(context.getString(R.string.change_password_fragment_password_change_request_failed_message));
                    messageLayer.setBackgroundColor(getResources().getColor(R.color.cardBackground));
                    messageBox.setTextColor(getResources().getColor(R.color.fontMojo));
                }else {
                    messageLayer.setVisibility(View.VISIBLE);
                    messageBox.setText(context.getString(R.string.change_password_fragment_password_change_request_success_message));
                    messageBox.setTextColor(getResources().getColor(R.color.fontMojo));
                    messageLayer.setBackgroundColor(getResources().getColor(R.color.cardBackground));

                }
            }
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Network or conversion errors show the same failure message as an unsuccessful
                // HTTP reply.
                if(!isAdded()) return;
                messageLayer.setVisibility(View.VISIBLE);
                messageBox.setText(context.getString(R.string.change_password_fragment_password_change_request_failed_message));
                messageBox.setTextColor(getResources().getColor(R.color.fontMojo));
                messageLayer.setBackgroundColor(getResources().getColor(R.color.cardBackground));
            }
        });
    }


}
