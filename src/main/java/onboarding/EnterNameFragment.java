/*
 * Collects the user's name in one onboarding step and hands it to the host activity, which must
 * implement NameEntryListener. Next refuses an empty field by shaking it, and skip and back are
 * passed straight to the host.
 */
package onboarding;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import normeno.news.R;

public class EnterNameFragment extends Fragment {

    private EditText nameInput;
    private Button nextButton, skipButton;
    private NameEntryListener listener;
    private ImageButton backButton;

    public EnterNameFragment() {
        // Required empty public constructor
    }


    /**
     * TextUtils.isEmpty treats null and "" as empty. A name made only of spaces is not empty and
     * is passed on as typed.
     */
    private void onNextClick(View view) {
        if (TextUtils.isEmpty(nameInput.getText())) {
            Animation shake = AnimationUtils.loadAnimation(this.getContext(), R.anim.shake);
            nameInput.startAnimation(shake);
        } else {
            listener.onNameEntered(nameInput.getText().toString());
        }

    }

    private void onSkipClick(View view) {
        listener.onSkip3();
    }

    private void onBackClick(View view) {
        listener.onBack3();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement NameEntryListener throws.
        if (context instanceof NameEntryListener) {
            listener = (NameEntryListener) context;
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
        View view = inflater.inflate(R.layout.fragment_enter_name, container, false);

        nameInput = (EditText) view.findViewById(R.id.name);
        nextButton = (Button) view.findViewById(R.id.next);
        skipButton = (Button) view.findViewById(R.id.skip);
        backButton = (ImageButton) view.findViewById(R.id.back);

        nextButton.setOnClickListener((v)-> onNextClick(v));
        skipButton.setOnClickListener((v)-> onSkipClick(v));
        backButton.setOnClickListener((v)-> onBackClick(v));

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment holds no reference to the activity.
        listener = null;
    }

    /**
     * Implemented by the host: it receives the entered name, or a skip or back request.
     */
    public interface NameEntryListener {
        void onNameEntered(String name);
        void onSkip3();
        void onBack3();
    }
}
