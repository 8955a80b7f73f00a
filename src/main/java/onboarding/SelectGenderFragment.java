/*
 * Lets the user choose between a male and a female image, shows the choice in a label and forwards
 * it as an int code to the host, which must implement GenderSelectionListener. selectedGender is
 * set to 2, meaning nothing selected, each time the view is built. Next refuses to continue until
 * an image has been tapped, while skip and back bypass the choice.
 */
package onboarding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.util.NewsUtils;

import normeno.news.R;

public class SelectGenderFragment extends Fragment {
    private ImageView maleImage, femaleImage;
    private TextView genderLabel;
    // 0 = female, 1 = male, 2 = nothing selected
    private int selectedGender;
    private GenderSelectionListener listener;
    private ImageButton backButton;
    private Button nextButton, skipButton;

    public SelectGenderFragment() {
        // Required empty public constructor
    }

    private void onNextClick(View view) {
        // With no choice made, a short toast is shown and the listener is not called.
        if (selectedGender == 2) {
            Toast.makeText(getContext(), "Please select a gender", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends 0 for female or 1 for male.
        listener.onGenderSelected(selectedGender);
    }

    private void onBackClick(View view) {
        listener.onBack2();
    }

    private void onSkipClick(View view) {
        listener.onSkip2();
    }

    /**
     * Images change only when the state changes. From female (0), female is drawn unselected and
     * male selected; tapping male again at 1 changes no image and only rewrites the label.
     */
    private void onMaleClick(View view) {
        if (selectedGender == 0) {
            femaleImage.setImageResource(R.drawable.female_unselected);
        }
        if (selectedGender != 1) {
            maleImage.setImageResource(R.drawable.male_selected);
        }
        selectedGender = 1;
        genderLabel.setText(R.string.select_gender_fragment_male);
    }

    /**
     * Mirrors onMaleClick: from male (1), male is drawn unselected and female selected, and a
     * repeated tap only rewrites the label.
     */
    private void onFemaleClick(View view) {
        if (selectedGender == 1) {
            maleImage.setImageResource(R.drawable.male_unselected);
        }
        if (selectedGender != 0) {
            femaleImage.setImageResource(R.drawable.female_selected);
        }
        selectedGender = 0;
        genderLabel.setText(R.string.select_gender_fragment_female);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement GenderSelectionListener throws.
        if (context instanceof GenderSelectionListener) {
            listener = (GenderSelectionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_select_gender, container, false);
        maleImage = (ImageView) view.findViewById(R.id.male);
        femaleImage = (ImageView)view.findViewById(R.id.female);
        genderLabel = (TextView) view.findViewById(R.id.gender);
        backButton = (ImageButton) view.findViewById(R.id.back);
        nextButton = (Button) view.findViewById(R.id.next);
        skipButton = (Button) view.findViewById(R.id.skip);
        // Set here and not in the field, so every newly built view, including one built after
        // recreation, starts with nothing selected.
        selectedGender = 2;

        NewsUtils.hideKeyboard(getActivity());

        nextButton.setOnClickListener((v)-> onNextClick(v));
        backButton.setOnClickListener((v)-> onBackClick(v));
        skipButton.setOnClickListener((v)-> onSkipClick(v));
        maleImage.setOnClickListener((v) -> onMaleClick(v));
        femaleImage.setOnClickListener((v) -> onFemaleClick(v));
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment holds no reference to the activity.
        listener = null;
    }

    /**
     * Implemented by the host; onGenderSelected receives 0 for female or 1 for male, and never 2.
     */
    public interface GenderSelectionListener {
        void onSkip2();
        void onGenderSelected(int gender);
        void onBack2();
    }
}
