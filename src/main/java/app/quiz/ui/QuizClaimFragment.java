/*
 * Shows the form for claiming a quiz reward and sends the claim to the server. onViewCreated reads
 * the reward title, type and id from the arguments (or the saved bundle), hides the address or
 * payment-method section according to the type, fills the phone field from the session and
 * preselects the operator. The payment-method views and the operator spinner write rewardType and
 * operatorType, which submitClaim validates together with the phone number and address before
 * sending one request. A successful reply opens a dialog whose only button leaves the screen.
 */
package app.quiz.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.SessionManager;

import normeno.news.R;

import adapters.OperatorAdapter;

public class QuizClaimFragment extends Fragment {

    long rewardId;
    APIService apiService;
    /**
     * 0 means no payment method has been picked; the three method views set it to 1, 2 or 3, and
     * submitClaim forces it back to 0 when the payment section is hidden.
     */
    int rewardType = 0;

    /**
     * One-based operator index sent to the server, derived from the spinner position; stays 0 if
     * nothing is selected and no prefix matches.
     */
    int operatorType = 0;

    TextView rewardTitle;
    LinearLayout cashPart, addressPart;
    ProgressBar progressBar;

    Button submitButton;
    EditText phoneNumberInput,addressInput;
    Spinner operatorSpinner;
    OperatorAdapter operatorAdapter;
    ImageView rocketView, bkashView, flexiView;

    /**
     * Order matters: a spinner position indexes this array, operatorType is position + 1, and the
     * prefix table in autoSelectOperator assumes this same order.
     */
    Integer []operatorIcons={
            R.drawable.operator_gp,
            R.drawable.operator_robi,
            R.drawable.operator_atel,
            R.drawable.operator_bl,
            R.drawable.operator_tnt
    };
    String phoneNumber;
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.quiz_claim_reward,container,false);
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The arguments are saved under "extras" so that onViewCreated can read the same reward
        // data back after the fragment is re-created.
        outState.putBundle("extras", getArguments());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments;
        if(savedInstanceState!=null){
            arguments=savedInstanceState.getBundle("extras");
        }else {
            arguments = getArguments();
        }

        toolbar=view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::navigateBack);

        cashPart = view.findViewById(R.id.cash_part);
        progressBar = view.findViewById(R.id.progressbar);

        addressPart = view.findViewById(R.id.address_part);
        addressInput=view.findViewById(R.id.address_text);

        rewardTitle= view.findViewById(R.id.reward_title);
        operatorSpinner =view.findViewById(R.id.operators);
        submitButton = view.findViewById(R.id.submit_btn);

        phoneNumberInput = view.findViewById(R.id.phone_number);

        // The stored number may carry the country code; removing "+88" turns "+88017..." into
        // "017...", which both the operator prefix checks and the eleven-digit pattern in
        // submitClaim expect.
        phoneNumber= SessionManager.getInstance(getActivity()).getUserPhone(getActivity());

        if(phoneNumber.startsWith("+88")){
            phoneNumber=phoneNumber.substring(3);
        }

        phoneNumberInput.setText(phoneNumber);



        operatorAdapter=new OperatorAdapter(getContext(),R.layout.item_reward_phone_operator,operatorIcons);

        operatorSpinner.setAdapter(operatorAdapter);


        // Without arguments the method stops here: no reward data is read, no listeners are
        // attached and no operator is preselected.
        if (arguments==null){
            return;
        }

        String title=arguments.getString("reward");
        int type=arguments.getInt("type");
        rewardId=arguments.getLong("id");
        apiService = RetrofitClient.getAPIService();


        // Types 1 and 2 show only the payment section, 5 and 6 also lock the phone field, 3 and 4
        // show only the address section; any other value leaves both sections visible.
        switch (type){
            case 1:
            case 2:
                addressPart.setVisibility(View.GONE);
                break;

            case 5:
            case 6:
                phoneNumberInput.setEnabled(false);
                addressPart.setVisibility(View.GONE);
                break;

            case 3:
            case 4:
                cashPart.setVisibility(View.GONE);
                break;

        }

        // Appends to the title text from the layout instead of replacing it.
        rewardTitle.append(" "+title);

        // The payment-method views are only looked up and wired when that section is shown, so for
        // types 3 and 4 rewardType stays 0.
        if(cashPart.getVisibility()==View.VISIBLE) {
            rocketView = view.findViewById(R.id.rocket_view);
            bkashView = view.findViewById(R.id.bkash_view);
            flexiView = view.findViewById(R.id.flexi_view);


            setupRewardTypeSelection();
        }

        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions start at 0 while operatorType starts at 1, so position 2 gives
                // type 3.
                operatorType = position+1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        submitButton.setOnClickListener(this::onSubmitClick);

        // Runs after the listener is attached, so the selection it makes is also reported through
        // onItemSelected with the same value.
        autoSelectOperator();
    }




    private void navigateBack(View v){
        getActivity().onBackPressed();
    }




    private void onSubmitClick(View v){
        submitClaim();

    }
    /**
     * The three views act as a single-choice group: a click marks the clicked view as selected,
     * resets the other two to the border background and stores that view's method number.
     */
    private void setupRewardTypeSelection() {
        rocketView.setOnClickListener(v -> {
            rocketView.setBackgroundResource(R.drawable.quiz_reward_type_selected);
            bkashView.setBackgroundResource(R.drawable.quiz_reward_type_border);
            flexiView.setBackgroundResource(R.drawable.quiz_reward_type_border);
            rewardType=3;
        });

        bkashView.setOnClickListener(v -> {
            bkashView.setBackgroundResource(R.drawable.quiz_reward_type_selected);
            rocketView.setBackgroundResource(R.drawable.quiz_reward_type_border);
            flexiView.setBackgroundResource(R.drawable.quiz_reward_type_border);
            rewardType=2;
        });


        flexiView.setOnClickListener(v -> {
            flexiView.setBackgroundResource(R.drawable.quiz_reward_type_selected);
            rocketView.setBackgroundResource(R.drawable.quiz_reward_type_border);
            bkashView.setBackgroundResource(R.drawable.quiz_reward_type_border);
            rewardType=1;
        });
    }

    // Preselects the mobile operator from the phone number's prefix
    private void autoSelectOperator(){
        // Prefixes map to spinner positions as follows: 017/013 to 0, 018 to 1, 016 to 2, 019/014
        // to 3, 015 to 4; for example "0181..." selects position 1 and type 2. An unmatched prefix
        // leaves the spinner and operatorType unchanged.
        if (phoneNumber.startsWith("017") || phoneNumber.startsWith("013")){
            operatorSpinner.setSelection(0);
            operatorType=1;
        }else
        if (phoneNumber.startsWith("019") || phoneNumber.startsWith("014")){
            operatorSpinner.setSelection(3);
            operatorType=4;
        }else
        if (phoneNumber.startsWith("016")){
            operatorSpinner.setSelection(2);
            operatorType=3;
        }else
        if (phoneNumber.startsWith("018")){
            operatorSpinner.setSelection(1);
            operatorType=2;
        }else
        if (phoneNumber.startsWith("015")) {
            operatorSpinner.setSelection(4);
            operatorType=5;
        }
    }

    private void submitClaim(){


        // Checks run in order: payment method, phone number, address; the first failure shows a
        // toast and nothing is sent.
        if(cashPart.getVisibility()==View.VISIBLE){
            if(rewardType==0){
                Toast.makeText(getContext(), getResources().getString(R.string.quiz_reward_claim_medium),Toast.LENGTH_SHORT).show();
                return;
            }
        }else if(cashPart.getVisibility()==View.GONE){
            rewardType=0;
        }

        // The field is re-read here because the user may have edited the prefilled number;
        // "01712345678" passes the pattern below, while "01212345678" or a number still carrying
        // "+88" fail it.
        phoneNumber=phoneNumberInput.getText().toString();

        // Eleven-digit local mobile number
        if(!Pattern.compile("^01[3-9][0-9]{8}$").matcher(phoneNumber).matches()){
            Toast.makeText(getContext(),getResources().getString(R.string.quiz_reward_claim_invalid),Toast.LENGTH_SHORT).show();
            return;
        }

        String address=null;
        // When the address section is visible the address must have 1 to 200 characters; when it
        // is hidden, null is sent.
        if(addressPart.getVisibility()==View.VISIBLE){

            address = addressInput.getText().toString();
            if(address.isEmpty()){
                Toast.makeText(getContext(),getResources().getString(R.string.quiz_reward_claim_address),Toast.LENGTH_SHORT).show();
                return;
            }

            if(address.length()>200){
                Toast.makeText(getContext(),getResources().getString(R.string.quiz_reward_claim_address_limit),Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if(addressPart.getVisibility()==View.GONE){
            address=null;
        }

        // The progress bar stays visible until either callback hides it.
        progressBar.setVisibility(View.VISIBLE);


        apiService.sendClaimRequest(
                SessionManager.getInstance(getActivity()).getAuthToken(getActivity()),
                rewardId,
                phoneNumber,
                address,
                rewardType,
                operatorType
        ).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                // The reply can arrive after the fragment has been detached; getContext() is then
                // null and getResources() would throw, so the callback does nothing.
                if(getContext()==null)
                    return;

                progressBar.setVisibility(View.GONE);

                if(!response.isSuccessful()){
                    Toast.makeText(getContext(),
                            getResources().getString(R.string.leader_board_fragment_something_wrong),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                Dialog success_dialog = new Dialog(getContext());
                success_dialog.setContentView(R.layout.dialog_success_claim);
                // The dialog cannot be cancelled, so its go-back button is the only way to close
                // it.
                success_dialog.setCancelable(false);

                TextView gobackBtn = success_dialog.findViewById(R.id.go_back);

                gobackBtn.setOnClickListener( v -> dismissAndGoBack(success_dialog,v));

                success_dialog.show();
            }

            // Leaves the claim screen through the activity's back handling, then closes the
            // dialog.
            private void dismissAndGoBack(Dialog dialog, View v) {
                getActivity().onBackPressed();
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if(getContext()==null)
                    return;

                progressBar.setVisibility(View.GONE);
                Toast.makeText(getContext(),
                        getResources().getString(R.string.leader_board_fragment_something_wrong),
                        Toast.LENGTH_SHORT).show();
            }
        });

    }
}
