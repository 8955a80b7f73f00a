/*
 * Runs the birth-date step of the profile-editing wizard inside EditProfileActivity. The user
 * picks a date in a DatePickerDialog, the chosen day, month and year are shown zero-padded in
 * three text views, and confirming joins them and stores the result in the activity under
 * BIRTH_DATE. The neighbouring wizard steps come in through fragment arguments. A null next step
 * means this is the last step, so confirming also submits the profile. A null previous step hides
 * the back/edit button. The activity is the shared owner of field values and of the step list,
 * which this fragment re-reads whenever a step is removed.
 */
package com.normeno.account;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.support.AccountUtils;

import java.util.Calendar;
import java.util.List;

public class BirthDateFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * birthDateRow is the tappable container that holds the day, month and year views and opens
     * the picker.
     */
    private View rootView, birthDateRow;
    private TextView birthDateView, dayView, monthView, yearView;
    private ImageView confirmButton, editButton;
    /**
     * This calendar seeds the picker and keeps the last chosen date, so reopening the dialog
     * starts from that date instead of today.
     */
    private Calendar calendar;

    private EditProfileActivity activity;
    /**
     * itemCount and profileItems mirror the activity's step list; they are refreshed only by
     * loadFromActivity.
     */
    private int itemCount;
    private List<AuthManager.EditProfileRequestCode> profileItems;
    private AuthManager.EditProfileRequestCode nextRequestCode;
    private AuthManager.EditProfileRequestCode prevRequestCode;

    public BirthDateFragment() {
    }


    public static BirthDateFragment newInstance(AuthManager.EditProfileRequestCode nextRequestCode, AuthManager.EditProfileRequestCode prevRequestCode) {
        BirthDateFragment fragment = new BirthDateFragment();
        // to pass some variable to this class
        Bundle args = new Bundle();
        // The step codes go into the arguments Bundle rather than fields, so they are still there
        // when the framework re-creates the fragment; loadArguments reads them back under the same
        // keys.
        args.putSerializable("next_class", nextRequestCode);
        args.putSerializable("prev_class", prevRequestCode);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadArguments() {
        nextRequestCode = (AuthManager.EditProfileRequestCode) getArguments().getSerializable("next_class");
        prevRequestCode = (AuthManager.EditProfileRequestCode) getArguments().getSerializable("prev_class");
    }

    private void initCalendar() {
        calendar = Calendar.getInstance();
    }

    private void bindViews() {
        confirmButton = (ImageView) rootView.findViewById(ViewIds.confirmButton);
        editButton = (ImageView) rootView.findViewById(ViewIds.editButton);
        birthDateView = (TextView) rootView.findViewById(ViewIds.birthDateView);

        // The three date parts are looked up inside birthDateRow, not rootView, so they must be
        // children of that row in the layout.
        birthDateRow = rootView.findViewById(ViewIds.birthDateRow);
        dayView = (TextView) birthDateRow.findViewById(ViewIds.dayView);
        monthView = (TextView) birthDateRow.findViewById(ViewIds.monthView);
        yearView = (TextView) birthDateRow.findViewById(ViewIds.yearView);

        confirmButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        birthDateView.setOnClickListener(this);
        birthDateRow.setOnClickListener(this);

        // Whether the edit button shows is decided only here, once per view creation, so a later
        // setPreviousRequestCode does not change its visibility.
        if (prevRequestCode == null) {
            editButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This expects a 1-based month. Values up to 9 get a leading zero, so day 5 and month 3 show
     * as "05" and "03", while 11 stays "11"; the year is written unpadded.
     */
    private void updateDateViews(int selectedYear, int selectedMonth, int selectedDayOfMonth) {
        String day;
        String month;

        if (selectedDayOfMonth <= 9) {
            day = "0" + selectedDayOfMonth;
        } else {
            day = String.valueOf(selectedDayOfMonth);
        }

        if (selectedMonth <= 9) {
            month = "0" + selectedMonth;
        } else {
            month = String.valueOf(selectedMonth);
        }

        dayView.setText(day);
        monthView.setText(month);
        yearView.setText(String.valueOf(selectedYear));

        // Only the right padding of the month view is cleared; the other sides keep their current
        // values.
        monthView.setPadding(monthView.getPaddingLeft(), monthView.getPaddingTop(), 0, monthView.getPaddingBottom());
    }

    private void showDatePicker() {
        // DatePickerDialog takes a 0-based month, which matches Calendar.MONTH, so the stored
        // calendar can be passed straight through.
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * A step was removed from the wizard: the steps are read again from the activity.
     */
    public void onRequestCodeRemoved() {
        // Re-reading the list and count keeps this fragment in step with the activity after
        // BIRTH_DATE, or any other step, has been dropped.
        loadFromActivity();
    }

    public void loadFromActivity() {
        // The activity must already be assigned, which onCreateView does before it calls this
        // method.
        profileItems = activity.getRequestCodes();
        itemCount = activity.getRequestCount();
    }

    public AuthManager.EditProfileRequestCode getNextRequestCode() {
        return nextRequestCode;
    }

    public AuthManager.EditProfileRequestCode getPreviousRequestCode() {
        return prevRequestCode;
    }

    public void setNextRequestCode(AuthManager.EditProfileRequestCode nextRequestCode) {
        this.nextRequestCode = nextRequestCode;
    }

    public void setPreviousRequestCode(AuthManager.EditProfileRequestCode prevRequestCode) {
        this.prevRequestCode = prevRequestCode;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Views are told apart by comparing ids with the bound views, so the confirm button, edit
        // button, date label and row need distinct ids.
        if (id == confirmButton.getId()) {

            String day = dayView.getText().toString().trim();
            String month = monthView.getText().toString().trim();
            String year = yearView.getText().toString().trim();


            // The text is trimmed first, so a view holding only spaces counts as empty and the
            // toast is shown instead of storing a value.
            if (!TextUtils.isEmpty(day) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(year)) {

                // For example, a picked date of 5 March 1990 becomes "05-03-1990", in
                // day-month-year order.
                String birthDate = day + "-" + month + "-" + year;
                // The value is stored in the activity whatever the next step is; only the submit
                // call depends on nextRequestCode.
                activity.putFieldValue(AuthManager.EditProfileRequestCode.BIRTH_DATE, birthDate);

                if (nextRequestCode == null) {
                    // means this is the last of to do list
                    // so submit form

                    activity.submitProfile();
                }
            } else {
                Toast.makeText(activity.getApplicationContext(), getResources().getString(StringIds.selectBirthDate), Toast.LENGTH_SHORT).show();
            }

        } else if (id == editButton.getId()) {

            // The edit button only navigates back to NAME, GENDER or IMAGE steps; any other
            // previous code leaves the click with no effect.
            if (prevRequestCode != null) {
                if (prevRequestCode.equals(AuthManager.EditProfileRequestCode.NAME)) {
                    AccountUtils.showEnterNameFragment(activity.getSupportFragmentManager(), null);

                } else if (prevRequestCode.equals(AuthManager.EditProfileRequestCode.GENDER)) {
                    AccountUtils.showSelectGenderFragment(activity.getSupportFragmentManager(), null);

                } else if (prevRequestCode.equals(AuthManager.EditProfileRequestCode.IMAGE)) {
                    AccountUtils.showUploadImageFragment(activity.getSupportFragmentManager(), null);
                }
            }

        } else if (id == birthDateView.getId()) {
            // birthdate button is clicked
            activity.removeRequestCode(AuthManager.EditProfileRequestCode.BIRTH_DATE);
        } else if (id == birthDateRow.getId()) {
            showDatePicker();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(LayoutIds.fragmentBirthDate, container, false);
        activity = (EditProfileActivity) getActivity();

        // Arguments are read before bindViews because bindViews checks prevRequestCode to hide the
        // edit button.
        loadArguments();
        loadFromActivity();
        // Calendar.getInstance starts at the current date and time, so the first picker opens on
        // today.
        initCalendar();
        bindViews();

        return rootView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The calendar is updated before the views, so the next showDatePicker reopens on this
        // selection.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // The picker reports months from 0, so one is added before display: picking March gives
        // month 2, which becomes 3 and shows as "03".
        updateDateViews(year, month + 1, dayOfMonth);
    }
}
