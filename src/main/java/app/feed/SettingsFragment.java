/*
 * Builds the settings screen: app language, which feed languages are enabled, three notification
 * switches, profile header, links to other screens, logout and the version label. Each choice is
 * written to shared preferences at once, through PrefsUtil or the fragment's preferences object,
 * and notification choices also subscribe to or leave Firebase Cloud Messaging topics. Changing
 * the enabled feed languages resets the feed filter and starts a ResetTimestampsTask on the
 * article DAO. Logout clears preferences, then a background task resets the database and session
 * before the host activity finishes. The host must implement VisibilityCallback and be a
 * MainActivity, since back and navigation go through them.
 */
package app.feed;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.constants.AppConstants;
import app.data.local.ContentDao;
import app.data.local.NewsDbActions;
import app.task.ResetTimestampsTask;
import app.util.NewsUtils;
import app.util.PrefsUtil;
import app.util.SessionManager;
import app.util.VisibilityCallback;

import com.google.firebase.messaging.FirebaseMessaging;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.customClass.CircleImageView;
import com.normeno.rc.newsic.database.News_room_database;

import normeno.news.R;

public class SettingsFragment extends Fragment {

    ImageView profileImage;
    /**
     * Set in onAttach; the toolbar's back action calls its onCancel.
     */
    VisibilityCallback listener;

    Context context;
    /**
     * imageUrl and verified come from the "imageurl" and "isVerified" arguments and are passed on
     * to the edit-profile screen.
     */
    String imageUrl;
    String fullName;
    SharedPreferences preferences;

    TextView banglaButton;
    TextView englishButton;
    TextView banglaText;
    TextView englishText;
    TextView banglaSelectionIcon;
    TextView englishSelectionIcon;
    TextView selectedLanguage;

    boolean verified = false;

    SwitchCompat pushNotifySwitch;
    SwitchCompat liveScoreUpdateSwitch;
    SwitchCompat liveScoreSwitch;

    /**
     * Taken from the Room database in onCreateView and shared by the logout task and the timestamp
     * reset tasks.
     */
    ContentDao newsDao;

    /**
     * Created with no content in onCreateView and shown once logout is confirmed.
     */
    Dialog loadingDialog;
    /**
     * Flipped by toggleLanguageLayer on every tap of the language title.
     */
    boolean languageExpanded = false;
    /**
     * Cached copies of the two feed-language preferences, loaded with true as default; the toggle
     * methods keep at least one of them true.
     */
    boolean banglaEnabled = false;
    boolean englishEnabled = false;

    /**
     * Static, so it keeps only the DAO and context it is given and no fragment reference.
     * doInBackground runs off the main thread, then onPostExecute finishes the activity on the
     * main thread, so the context passed in must be a MainActivity.
     */
    private static class logoutActivityAsyn extends AsyncTask<Void, Void, Void> {

        private Context context;
        ContentDao newsDao;

        public logoutActivityAsyn(ContentDao newsDao, Context context) {
            this.context = context;
            this.newsDao = newsDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The database is reset before the session logs out, both on the background thread.
            NewsDbActions.resetDatabase(newsDao,context);
            SessionManager.getInstance(context).logout2(context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            ((MainActivity) context).finish();
        }


    }


    /**
     * Returns at once; the reset and finish happen later, in the task.
     */
    public static void logoutAndRestart(ContentDao newsDao, Context passedContext){
        logoutActivityAsyn logoutActivityAsynInstance = new logoutActivityAsyn(newsDao,passedContext);
        logoutActivityAsynInstance.execute();
    }

    /**
     * Registered in onCreateView for the profile-info-updated action and removed in onDestroy; it
     * only logs the message extra.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extra data included in the Intent
            Log.d("receiver", "Got message: " + intent.getStringExtra("message"));
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Checks the host at attach time, so a host without VisibilityCallback fails here rather
        // than at the first back tap.
        try {
            listener = (VisibilityCallback) context;
        } catch (ClassCastException e) {

            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        context = getContext();

        // initialize loading dialog
        loadingDialog = new Dialog(context);

        // getting data base instance
        News_room_database db = News_room_database.getDatabase(context);
        // The same DAO feeds logout and every timestamp reset started from this screen.
        newsDao = db.getArticleDao();

        //accessing shared preference
        preferences = getActivity().getSharedPreferences(AppConstants.sharedPrefName, Context.MODE_PRIVATE);

        //initializing english & bangla button
        englishButton = (TextView) view.findViewById(R.id.app_language_english);
        banglaButton = (TextView) view.findViewById(R.id.app_language_bangla);

        // Runs before the click listeners so the button for the stored language starts selected,
        // which is what the listeners check.
        updateLanguageButtons();

        // setting action listener for english button
        englishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected button is the current language, so tapping it again writes nothing
                // and does not refresh the widget.
                if (!v.isSelected()) {
                    // writing to shared preference
                    PrefsUtil.putString2(context, "language_key", "en");

                    // updating Ui
                    updateLanguageButtons();

                    // update news widget
                    NewsUtils.refreshTopNewsWidget(context, "en");
                }

            }
        });

        // setting action listener for bangla  button
        banglaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isSelected()) {

                    // writing to shared preference
                    PrefsUtil.putString2(context, "language_key", "bn");
                    // updating Ui
                    updateLanguageButtons();

                    //update news widget
                    NewsUtils.refreshTopNewsWidget(context, "bn");
                }

            }
        });


        // getting user name
        fullName = SessionManager.getInstance(getActivity()).getUserName(getActivity());

        //getting language preference
        englishEnabled = PrefsUtil.getBoolean2(context, AppConstants.englishEnabledKey, true);
        // Both default to true, so with no stored choice both feed languages start enabled.
        banglaEnabled = PrefsUtil.getBoolean2(context, AppConstants.banglaEnabledKey, true);

        // Initialize the switches

        pushNotifySwitch = (SwitchCompat) view.findViewById(R.id.switch_push_notify);
        liveScoreUpdateSwitch = (SwitchCompat) view.findViewById(R.id.live_score_update_notify);
        liveScoreSwitch = (SwitchCompat) view.findViewById(R.id.live_score__notify);

        // for push notify switch
        if (preferences.getBoolean(AppConstants.getNotifiedKey, true)) pushNotifySwitch.setChecked(true);
        else pushNotifySwitch.setChecked(false);

        // Listeners are set after the initial setChecked calls, so restoring stored state does not
        // resubscribe topics or rewrite preferences.
        pushNotifySwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            onPushNotifyChecked(compoundButton, b);
        });

        //for live score update
        if (NewsUtils.isSportsVisible(preferences)) liveScoreUpdateSwitch.setChecked(true);
        else liveScoreUpdateSwitch.setChecked(false);

        liveScoreUpdateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.e("Masud", " checked " + b);
                if (b) {
                    FirebaseMessaging.getInstance().subscribeToTopic("live-cricket");
                    // Zero clears the hide-until time.
                    preferences.edit().putLong("pref_hide_sports_until", 0L).apply();


                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("live-cricket");
                    // hide sports for a long period (in seconds)
                    long until = (System.currentTimeMillis() / 1000L) + 311040000L;
                    preferences.edit().putLong("pref_hide_sports_until", until).apply();

                }
            }
        });

        // for cricket score notifications
        if (preferences.getBoolean(AppConstants.getCricketNotificationKey, false)) liveScoreSwitch.setChecked(true);
        else liveScoreSwitch.setChecked(false);

        liveScoreSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.e("Masud", " checked " + b);
                if (b) {
                    FirebaseMessaging.getInstance().subscribeToTopic("cricket-alert2");
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("cricket-alert2");
                }
                // The choice is saved whichever way the switch moved, after the topic call is
                // issued.
                preferences.edit().putBoolean(AppConstants.getCricketNotificationKey, b).apply();
            }
        });


        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(context).registerReceiver(messageReceiver, new IntentFilter(AppConstants.profileInfoUpdatedKey));

        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments imageUrl stays null and verified false; the loader below gets the
            // null URL along with the user's name.
            imageUrl = bundle.getString("imageurl", null);
            verified = bundle.getBoolean("isVerified", false);
            Log.e("masud", " source id " + imageUrl);

        }

        // initializing profile image view
        profileImage = view.findViewById(R.id.profile_image);

        //setting profile image
        NewsUtils.loadCircleImage(context, imageUrl, fullName, (CircleImageView) profileImage,
                (int) context.getResources().getDimension(R.dimen.source_profile_pic_width),
                (int) context.getResources().getDimension(R.dimen.source_profile_pic_width));


        // setting full name;
        ((TextView) view.findViewById(R.id.fullName)).setText(fullName);


        //initialize language layer
        LinearLayout languageLayer = ((LinearLayout) view.findViewById(R.id.language_layer));

        view.findViewById(R.id.language_title_layer).setOnClickListener(v -> {
            toggleLanguageLayer(languageLayer, v);
        });


        // initialize language terminology objects
        banglaText = (TextView) view.findViewById(R.id.bangla);
        englishText = (TextView) view.findViewById(R.id.english);
        banglaSelectionIcon = (TextView) view.findViewById(R.id.bangla_selection_icon);
        englishSelectionIcon = (TextView) view.findViewById(R.id.english_selection_icon);
        selectedLanguage = (TextView) view.findViewById(R.id.selected_language);

        // setting up language selection UI
        updateLanguageSelection();

        // setting action listener for bangla language selection
        view.findViewById(R.id.bangla_layer).setOnClickListener(v -> {

            toggleBanglaLanguage(v);
        });

        // setting action listener for english language selection
        view.findViewById(R.id.english_layer).setOnClickListener(v -> {

            toggleEnglishLanguage(v);
        });

        //setting action listener for Edit profile
        view.findViewById(R.id.edit_profile).setOnClickListener(v -> {
            openEditProfile(v);
        });

        // setting action listener for saved for later
        view.findViewById(R.id.saved_for_later_layer).setOnClickListener(v -> {
            openSavedForLater(v);
        });

        //setting action listener for logout
        view.findViewById(R.id.logout_layer).setOnClickListener(v -> {
            showLogoutWarning(v);
        });

        //setting action listener for back
        ((Toolbar) view.findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> {
            onBackClicked(v);
        });

        //setting action listener for help And Support
        view.findViewById(R.id.help_and_support_layer).setOnClickListener(v -> {
            openHelpAndSupport(v);
        });

        // getting build version and displaying it
        TextView versionText = view.findViewById(R.id.version_number);
        // Stays empty if the package lookup fails, leaving the label as just "v".
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionText.setText("v" + version);

        return view;
    }

    private void openHelpAndSupport(View v) {
        HelpAndSupportFragment fragment = new HelpAndSupportFragment();
        ((MainActivity) context).showPlainFragment(fragment);

    }


    @Override
    public void onDestroy() {
        try {
            // Undoes the registration made in onCreateView; errors from it or from super are only
            // printed.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(messageReceiver);
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Hides the host's bottom bar while settings are shown.
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).hideBottomBar();
    }

    /**
     * The push key always follows the switch, but only turning it on also enables and subscribes
     * the briefing and quiz alerts; turning it off leaves those flags and subscriptions as they
     * were.
     */
    private void onPushNotifyChecked(CompoundButton compoundButton, boolean b) {
        Log.e("Masud", " checked " + b);
        preferences.edit().putBoolean(AppConstants.getNotifiedKey, b).apply();
        if (b) {
            preferences.edit().putBoolean("briefing_alert_enabled", true).apply();
            FirebaseMessaging.getInstance().subscribeToTopic("tp-briefing");
            preferences.edit().putBoolean("quiz_alert_enabled", true).apply();
            FirebaseMessaging.getInstance().subscribeToTopic("quiz");
        }
    }

    /**
     * Closes the warning and changes nothing.
     */
    private static void dismissDialog(Dialog logoutDialog, View v) {
        logoutDialog.dismiss();
    }


    /**
     * The spinner shows first, then the fragment's preferences are cleared synchronously with
     * commit, then PrefsUtil's stores; a failure there is printed and logout goes on. The warning
     * closes before the background task resets data and finishes the activity.
     */
    private void confirmLogout(Dialog logoutDialog, View v) {
        loadingDialog.show();
        preferences.edit().clear().commit();
        try {
            PrefsUtil.clearPrefs(getContext());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        logoutDialog.dismiss();
        logoutAndRestart(newsDao,context);
    }

    private void showLogoutWarning(View v) {
        // Back and outside taps are disabled, so the user must pick Cancel or Logout.
        Dialog logoutDialog = new Dialog(context, R.style.Theme_Dialog);
        logoutDialog.setContentView(R.layout.logout_warning_layout);
        //setting action listener for Cancel
        logoutDialog.findViewById(R.id.cancel_dialog).setOnClickListener(v1 -> {
            dismissDialog(logoutDialog, v1);
        });

        //setting action listener for Logout
        logoutDialog.findViewById(R.id.logout).setOnClickListener(v1 -> {
            confirmLogout(logoutDialog, v1);
        });
        logoutDialog.setCancelable(false);
        logoutDialog.setCanceledOnTouchOutside(false);
        logoutDialog.show();
    }

    private void openSavedForLater(View v) {
        // showing saved for later feed
        SavedNewsFragment fragment = new SavedNewsFragment();
        ((MainActivity) getActivity()).showSimpleFragment(fragment);
    }

    private void openEditProfile(View v) {
        // Receives the image URL and verified flag from this screen's arguments.
        EditProfileFragment fragment = new EditProfileFragment();

        ((MainActivity) getActivity()).showImageFragment(fragment, imageUrl, verified);
    }

    private void toggleEnglishLanguage(View v) {

        // If English is the only enabled language, Bangla is turned on first, so a tap with
        // English on and Bangla off ends with English off and Bangla on; the two can never both be
        // off.
        if (englishEnabled && !banglaEnabled) {
            // at least one language must stay enabled
            // setting bangla to true
            banglaEnabled = true;
            PrefsUtil.putBoolean3(context, AppConstants.banglaEnabledKey, true);
        }
        englishEnabled = !englishEnabled;
        PrefsUtil.putBoolean3(context, AppConstants.englishEnabledKey, englishEnabled);
        updateLanguageSelection();

        // The reset runs on every toggle, after the new choice is saved and the feed filter
        // updated.
        ResetTimestampsTask resetTimestampsTask = new ResetTimestampsTask(context, newsDao);
        resetTimestampsTask.execute();
    }

    private void toggleBanglaLanguage(View v) {
        // Same rule as toggleEnglishLanguage: a tap with Bangla on and English off ends with
        // Bangla off and English on.
        if (banglaEnabled && !englishEnabled) {
            // at least one language must stay enabled
            // setting english to true
            englishEnabled = true;
            PrefsUtil.putBoolean3(context, AppConstants.englishEnabledKey, true);
        }
        banglaEnabled = !banglaEnabled;
        PrefsUtil.putBoolean3(context, AppConstants.banglaEnabledKey, banglaEnabled);
        updateLanguageSelection();
        ResetTimestampsTask resetTimestampsTask = new ResetTimestampsTask(context, newsDao);
        resetTimestampsTask.execute();

    }

    private void toggleLanguageLayer(LinearLayout languageLayer, View v) {
        // The layer's visibility follows the flag, so a first tap shows it and a second hides it.
        if (languageExpanded) {
            languageLayer.setVisibility(View.GONE);
        } else {
            languageLayer.setVisibility(View.VISIBLE);
        }
        languageExpanded = !languageExpanded;
    }

    private void onBackClicked(View v) {
        listener.onCancel();
    }

    /**
     * Highlights the button for the stored language and sets it selected, and marks the other
     * plain. A language other than "en" or "bn" changes neither button.
     */
    private void updateLanguageButtons() {
        String currentLanguage = NewsUtils.getLanguage(context);

        if (currentLanguage.equals("en")) {
            englishButton.setBackground(context.getResources().getDrawable(R.drawable.custom_border_selected));
            englishButton.setTextColor(context.getResources().getColor(R.color.topics_text_color_selected));
            englishButton.setSelected(true);

            banglaButton.setBackground(context.getResources().getDrawable(R.drawable.custom_border));
            banglaButton.setTextColor(context.getResources().getColor(R.color.topics_text_color));
            banglaButton.setSelected(false);

        } else if (currentLanguage.equals("bn")) {
            banglaButton.setBackground(context.getResources().getDrawable(R.drawable.custom_border_selected));
            banglaButton.setTextColor(context.getResources().getColor(R.color.topics_text_color_selected));
            banglaButton.setSelected(true);

            englishButton.setBackground(context.getResources().getDrawable(R.drawable.custom_border));
            englishButton.setTextColor(context.getResources().getColor(R.color.topics_text_color));
            englishButton.setSelected(false);
        }

    }

    /**
     * Colours each language row by its flag, sends both flags to the feed filter, then writes a
     * summary with English first.
     */
    public void updateLanguageSelection() {
        //updating UI
        if (banglaEnabled) {
            banglaText.setTextColor(context.getResources().getColor(R.color.language_text_color_selected));
            banglaSelectionIcon.setTextColor(context.getResources().getColor(R.color.language_text_icon_color_selected));
            banglaSelectionIcon.setBackground(context.getResources().getDrawable(R.drawable.language_button_background_selected_new));
        } else {
            banglaText.setTextColor(context.getResources().getColor(R.color.language_text_color_normal));
            banglaSelectionIcon.setTextColor(context.getResources().getColor(R.color.language_text_color_normal));
            banglaSelectionIcon.setBackground(context.getResources().getDrawable(R.drawable.language_button_background));
        }
        if (englishEnabled) {
            englishText.setTextColor(context.getResources().getColor(R.color.language_text_color_selected));
            englishSelectionIcon.setTextColor(context.getResources().getColor(R.color.language_text_icon_color_selected));
            englishSelectionIcon.setBackground(context.getResources().getDrawable(R.drawable.language_button_background_selected_new));
        } else {
            englishText.setTextColor(context.getResources().getColor(R.color.language_text_color_normal));
            englishSelectionIcon.setTextColor(context.getResources().getColor(R.color.language_text_color_normal));
            englishSelectionIcon.setBackground(context.getResources().getDrawable(R.drawable.language_button_background));
        }

        // The filter is reset on every call, including the first one from onCreateView.
        NewsUtils.resetFeedFilter(banglaEnabled, englishEnabled);


        //formatting selectedLanguage text
        String text = "";

        if (englishEnabled) {
            text += context.getResources().getString(R.string.fragment_settings_english);
        }
        if (banglaEnabled) {
            // With both enabled the summary is the English string, ", ", then the Bangla string;
            // with one enabled it is that string alone.
            if (englishEnabled) text += ", ";
            text += context.getResources().getString(R.string.fragment_settings_bangla);
        }

        selectedLanguage.setText(text);
    }


}
