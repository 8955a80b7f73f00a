/*
 * Shows horoscopes for twelve zodiac signs over one of five periods: today, tomorrow, this week,
 * this month or this year. The user picks the period by tapping pairs of text and date labels.
 * onCreateView reads the arguments, binds the views and calls initViews, which fills the period
 * labels and selects today. Every later selection goes through refreshData to loadData, which
 * serves the period's list from a SharedPreferences cache while its stored period numbers are
 * still current; otherwise loadHoroscopes asks the API service, and handleResponse parses the
 * reply, refills the field horoscopes and caches it. displayHoroscopes moves the user's sign to
 * the top and binds a new adapter, with the five boolean period flags and the horoscopes list
 * acting as the state these methods share.
 */
package app.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.local.SourceFollowing;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normeno.rc.newsic.data.HoroscopeData;
import com.normeno.rc.newsic.data.HoroscopeListData;
import com.normeno.rc.newsic.data.MeData;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;

import app.constants.AppConstants;
import app.feed2.HoroscopeAdapter2;
import app.util.NewsUtils;
import app.util.SessionManager;
import app.util.VisibilityCallback;
import app.article.NewsViewModel;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import normeno.news.R;

/**
 * The host must implement VisibilityCallback (see onAttach), and the sign, topic and ids come from
 * the fragment arguments. The instance is retained across configuration changes because
 * onCreateView calls setRetainInstance(true).
 */
public class HoroscopeFragment extends Fragment {
    public List<Integer> itemIds;
    public Boolean sourceFragment;
    public HoroscopeListData listData;
    /**
     * Replaced by the categoryID argument whenever arguments exist; Bundle.getInt then yields 0 if
     * that key is absent, so this initial value survives only when there are no arguments at all.
     */
    public int categoryId = -300;
    /**
     * Replaced by the sourceID argument when arguments exist, with this same value passed as the
     * fallback for a missing key.
     */
    public int sourceId = -100;
    /**
     * Name of the SharedPreferences file that holds cached horoscope lists and their period
     * numbers; handleResponse writes it and loadData reads it, so both must use this same name.
     */
    String prefsName = "Save me!";
    SharedPreferences cachePrefs;
    /**
     * Opened anew in each handleResponse and committed with apply(), which writes asynchronously.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    private String userId;
    /**
     * Sign name from the zodiacSign argument, empty when that key is absent; it is sent with each
     * request and, lower-cased, matched against each item's type to choose the top row.
     */
    private String zodiacSign;
    /**
     * Set in onCreateView to the pattern dd MM yyyy before initViews runs, so split(" ") on its
     * output gives day, month number and year at indexes 0, 1 and 2.
     */
    Format dateFormat;
    /**
     * Period flags: initViews and every period click set exactly one of the five to true. loadData
     * and handleResponse test them in the order today, tomorrow, weekly, monthly, yearly, and
     * loadHoroscopes builds its request from them.
     */
    boolean today = true;
    boolean tomorrow;
    boolean weekly;
    boolean monthly;
    boolean yearly;
    boolean firstLoad = true;
    long lastLoadTime = -1L;
    boolean ownProfile;
    /**
     * The list on screen. handleResponse clears and refills it in place, loadData replaces it with
     * a cached list, and displayHoroscopes reorders it.
     */
    List<HoroscopeData> horoscopes;
    /**
     * Lists decoded from the cache by loadData, one per period; the matching one becomes the
     * horoscopes list on a cache hit.
     */
    List<HoroscopeData> todayList;
    List<HoroscopeData> tomorrowList;
    List<HoroscopeData> weeklyList;
    List<HoroscopeData> monthlyList;
    List<HoroscopeData> yearlyList;
    VisibilityCallback listener;
    /**
     * Shown while a request runs or a cached list is being displayed; displayHoroscopes and the
     * request callbacks hide it.
     */
    ProgressBar progressBar;
    /**
     * Tinted gray in onCreateView and hidden when any HTTP response arrives.
     */
    ProgressBar bottomProgressBar;
    APIService apiService;
    Toolbar toolbar;
    String topicName;
    boolean loading = false;
    TextView topicLabel;
    CoordinatorLayout mainContainer;
    /**
     * Date strings in the dateFormat pattern, filled by initViews. They stay empty if formatting
     * fails. The week, month and year labels read month numbers and the year from them.
     */
    String todayString = "";
    String weekEndString = "";
    String weekStartString = "";
    private HoroscopeAdapter2 adapter;
    private NewsViewModel viewModel;
    private LinearLayoutManager layoutManager;
    private RecyclerView feedList;
    private MeData meData;
    private SourceFollowing topicData;
    private int page;
    private LinearLayout noDataLayout;
    private LinearLayout noInternetLayout;
    private TextView todayText;
    private Context context;
    private TextView todayDate;

    //buttons
    private TextView tomorrowText;
    private TextView tomorrowDate;
    private TextView weekText;
    private TextView weekDate;
    private TextView monthText;
    private TextView monthDate;
    private TextView yearText;
    private TextView yearDate;
    private TextView selectedLabel;

    private SwipeRefreshLayout swipeRefresh;
    private long startTime;
    /**
     * Returns a calendar in the default time zone and locale, set to the current instant.
     * monthRangeLabel takes a fresh one for each end of the range, so adjusting one does not move
     * the other.
     */
    private static Calendar newCalendar() {
        Calendar instance = GregorianCalendar.getInstance();
        instance.setTime(new Date());
        return instance;
    }
    /**
     * Builds the current month's label as first day, dash, last day and month name. The day
     * numbers come from characters 8 and 9 of Date.toString(), which has the form EEE MMM dd
     * HH:mm:ss zzz yyyy. The month index comes from the middle field of todayString. For a 30-day
     * month whose month field is 04, the English branch gives 1-30 followed by the first three
     * characters of englishMonths[3].
     */
    private String monthRangeLabel() {

        //Setting Start Date
        Calendar calendarStart = newCalendar();
        // getActualMinimum returns 1 for DAY_OF_MONTH. The time of day is then cleared, which
        // keeps the date on that same day.
        calendarStart.set(Calendar.DAY_OF_MONTH, calendarStart.getActualMinimum(Calendar.DAY_OF_MONTH));
        setStartOfDay(calendarStart);
        String tempStart = calendarStart.getTime().toString();
        int startDate = Integer.parseInt(tempStart.substring(8, 10));
        // Setting End date
        Calendar calendarEnd = newCalendar();
        // getActualMaximum follows the month's length, from 28 to 31, so a leap-year February
        // gives 29.
        calendarEnd.set(Calendar.DAY_OF_MONTH, calendarEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
        setEndOfDay(calendarEnd);
        String tempEnd = calendarEnd.getTime().toString();
        int endDate = Integer.parseInt(tempEnd.substring(8, 10));
        String[] todayStringArray = todayString.split(" ");
        // With the dd MM yyyy pattern, index 1 holds the month number 1 to 12, so monthIndex - 1
        // selects a zero-based entry of the month-name arrays.
        int monthIndex = Integer.parseInt(todayStringArray[1]);
        String startString;
        String endString;
        String monthNameString;
        String language = NewsUtils.getLanguage(context);
        // Only the language code bn switches to Bengali digits and month names; any other code
        // takes the English branch.
        if (language.equals("bn")) {
            startString = NewsUtils.toBengaliDigits(Integer.toString(startDate));
            endString = NewsUtils.toBengaliDigits(Integer.toString(endDate));
            monthNameString = NewsUtils.bengaliMonths[monthIndex - 1];
        } else {
            startString = Integer.toString(startDate);
            endString = Integer.toString(endDate);
            // English names are cut to their first three characters, while Bengali names are used
            // whole.
            monthNameString = NewsUtils.englishMonths[monthIndex - 1].substring(0, 3);
        }
        return startString + "-" + endString + " " + monthNameString;
    }

    /**
     * Requests the selected period's horoscopes and routes the reply. A success goes through
     * handleResponse and then displayHoroscopes. An unsuccessful reply or a failure shows the
     * no-data or no-internet layout only when no earlier list exists. The caller passes the year,
     * WEEK_OF_YEAR and a 1-based month, and only the values the active period needs reach the
     * request.
     */
    private void loadHoroscopes(int yearNumber, int weekNumber, int monthNumber) {
        // Keeps horoscopes non-null so that the callbacks' size checks can run even before
        // handleResponse refills it.
        if (horoscopes == null) {
            horoscopes = new ArrayList<>();
        }
        // These locals shadow the boolean fields today and tomorrow, which is why the request
        // below reads this.today and this.tomorrow.
        long today = new Date().getTime();
        long tomorrow = today;
        // Adds 86,400,000 ms, one day, so date2 is the next calendar date in the device time zone;
        // a time late on a month's last day formats into the first day of the next month.
        tomorrow += 24 * 60 * 60 * 1000;
        // Locale.US keeps ASCII digits in yyyy-MM-dd, whatever the device locale is.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(today));
        String date2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(tomorrow));
        progressBar.setVisibility(View.VISIBLE);
        // Arguments by period: today sends date and three zeros; tomorrow sends date2 and zeros;
        // weekly sends an empty date with week and year; monthly sends an empty date with year and
        // month; yearly sends an empty date with only the year. The int values widen to long to
        // match the 0L literals.
        apiService.getHoroscope(this.today ? date : (this.tomorrow ? date2 : ""), (this.weekly ? weekNumber : 0L), (this.yearly || this.weekly || this.monthly ? yearNumber : 0L), (this.monthly ? monthNumber : 0L), zodiacSign, false).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // All loading indicators are cleared before the outcome is examined, so none stays
                // visible once a response arrives.
                bottomProgressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                if (response.isSuccessful()) {
                    // handleResponse replaces the contents of horoscopes; an empty result here
                    // leads to the no-data layout below.
                    handleResponse(response);
                    if (horoscopes != null && horoscopes.size() > 0) {
                        displayHoroscopes(horoscopes);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        feedList.setVisibility(View.GONE);
                    }
                } else if (horoscopes == null || horoscopes.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    feedList.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call2, Throwable t2) {
                // On a network or conversion failure, the main container is hidden and the
                // no-internet layout shown only when there is no earlier list to keep.
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                if (horoscopes == null || horoscopes.size() == 0) {
                    mainContainer.setVisibility(View.GONE);
                    feedList.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds the label for a week that starts on a Saturday and ends seven days later. The switch
     * moves the calendar back to the latest Saturday on or before today: on a Wednesday it
     * subtracts 4 days, and on a Saturday it stays put. Day numbers and three-letter English month
     * abbreviations are cut from Date.toString(), which does not follow the device locale.
     */
    private String weekRangeLabel() {

        Calendar calendar = Calendar.getInstance();
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                calendar.add(Calendar.DATE, -1);
                break;
            case Calendar.MONDAY:
                calendar.add(Calendar.DATE, -2);
                break;
            case Calendar.TUESDAY:
                calendar.add(Calendar.DATE, -3);
                break;
            case Calendar.WEDNESDAY:
                calendar.add(Calendar.DATE, -4);
                break;
            case Calendar.THURSDAY:
                calendar.add(Calendar.DATE, -5);
                break;
            case Calendar.FRIDAY:
                calendar.add(Calendar.DATE, -6);
                break;
            case Calendar.SATURDAY:
                calendar.add(Calendar.DATE, 0);
                break;
        }
        String tempStartString = calendar.getTime().toString();
        // Characters 8 and 9 are the two-digit day, and characters 4 to 6 are the month
        // abbreviation.
        int startDate = Integer.parseInt(tempStartString.substring(8, 10));
        String startMonth = calendar.getTime().toString().substring(4, 7);
        // The end is seven days after the start. For a Saturday the 27th of a 30-day month, the
        // end falls on the 4th of the next month, and the month comparison below then fails.
        calendar.add(Calendar.DATE, +7);
        String tempEndString = calendar.getTime().toString();
        int endDate = Integer.parseInt(tempEndString.substring(8, 10));
        String endMonth = calendar.getTime().toString().substring(4, 7);
        String language = NewsUtils.getLanguage(context);
        String startString;
        String endString;
        if (language.equals("bn")) {
            startString = NewsUtils.toBengaliDigits(Integer.toString(startDate));
        } else {
            startString = Integer.toString(startDate);
        }
        if (language.equals("bn")) {
            endString = NewsUtils.toBengaliDigits(Integer.toString(endDate));
        } else {
            endString = Integer.toString(endDate);
        }
        // Equal abbreviations mean both ends fall in one month, and that month is taken from
        // todayString. Otherwise the names come from weekStartString and weekEndString, which
        // initViews derived from the current time by fixed offsets.
        if (startMonth.equals(endMonth)) {
            String[] todayStringArray = todayString.split(" ");
            int monthIndex = Integer.parseInt(todayStringArray[1]);
            String todayMonthName;
            if (language.equals("bn")) {
                todayMonthName = NewsUtils.bengaliMonths[monthIndex - 1];
            } else {
                todayMonthName = NewsUtils.englishMonths[monthIndex - 1].substring(0, 3);
            }
            // Each day number and month name are joined without a space, with a spaced dash
            // between the two ends.
            return startString + todayMonthName + " - " + endString + todayMonthName;
        } else {
            String[] startDateStringArray = weekStartString.split(" ");
            String[] endDateStringArray = weekEndString.split(" ");
            int startMonthIndex = Integer.parseInt(startDateStringArray[1]);
            int endMonthIndex = Integer.parseInt(endDateStringArray[1]);
            String startMonthName;
            String endMonthName;
            if (language.equals("bn")) {
                startMonthName = NewsUtils.bengaliMonths[startMonthIndex - 1];
                endMonthName = NewsUtils.bengaliMonths[endMonthIndex - 1];
            } else {
                startMonthName = NewsUtils.englishMonths[startMonthIndex - 1];
                endMonthName = NewsUtils.englishMonths[endMonthIndex - 1];
                startMonthName = startMonthName.substring(0, 3);
                endMonthName = endMonthName.substring(0, 3);
            }
            return startString + startMonthName +
                    " - " + endString + endMonthName;
        }
    }
    /**
     * Binds the ten period labels, selects today, fills every date label and attaches the click
     * handlers. It reads dateFormat and context, so onCreateView must set both before calling it.
     * It does not fetch data itself.
     */
    private void initViews(View view) {
        todayText = view.findViewById(R.id.todayText);
        todayDate = view.findViewById(R.id.todayDate);
        tomorrowText = view.findViewById(R.id.tomorrowText);
        tomorrowDate = view.findViewById(R.id.tomorrowDate);
        weekText = view.findViewById(R.id.weekText);
        weekDate = view.findViewById(R.id.weekDate);
        monthText = view.findViewById(R.id.monthText);
        monthDate = view.findViewById(R.id.monthDate);
        yearText = view.findViewById(R.id.yearText);
        yearDate = view.findViewById(R.id.yearDate);
        selectedLabel = view.findViewById(R.id.selcted);

        //Setting buttons default values
        todayText.setTextColor(Color.parseColor("#38B800"));
        todayDate.setTextColor(Color.parseColor("#38B800"));
        selectedLabel.setText(getResources().getString(R.string.today));
        today = true;
        tomorrow = false;
        weekly = false;
        monthly = false;
        yearly = false;

        //Setting up date string array
        java.util.Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        try {
            // todayString is now. weekEndString is 14 days ahead: 14 × 86,400,000 = 1,209,600,000
            // ms. weekStartString is a fixed number of milliseconds behind now.
            todayString = dateFormat.format(new Date(System.currentTimeMillis()));
            weekEndString =
                    dateFormat.format(new Date(System.currentTimeMillis() + (24 * 60 * 60 * 1000L * 14)));
            weekStartString =
                    dateFormat.format(new Date(System.currentTimeMillis() - 1702967296L));
        } catch (IllegalArgumentException e) {
            todayString = "";
            weekEndString = "";
            weekStartString = "";
        }

        //getting today date
        String todayDateString;
        // NewsUtils produces the short date text, receiving the context through a WeakReference;
        // the tomorrow label below adds one day in milliseconds.
        todayDateString =
                NewsUtils.formatShortDate(System.currentTimeMillis(), new WeakReference<>(context));
        todayDate.setText(todayDateString);

        //Tomorrow date
        String tomorrowDateString;
        tomorrowDateString =
                NewsUtils.formatShortDate(System.currentTimeMillis() + 24 * 60 * 60 * 1000L, new WeakReference<>(context));
        tomorrowDate.setText(tomorrowDateString);

        //setting date for this week
        weekDate.setText(weekRangeLabel());

        // monthRangeLabel reads todayString, so it must run after the try block above has filled
        // it.
        monthDate.setText(monthRangeLabel());

        //get user language
        String userLanguage = NewsUtils.getLanguage(context);

        // Index 2 of the dd MM yyyy string is the four-digit year.
        String[] yearArray = todayString.split(" ");
        String currentYearString = yearArray[2];

        // Unlike the week and month labels, which test for bn, the year label switches to Bengali
        // digits for every language other than en.
        if (!userLanguage.equals("en")) {
            yearDate.setText(NewsUtils.toBengaliDigits(currentYearString));
        } else {
            yearDate.setText(currentYearString);
        }

        //Setting buttons on click lister

        //TODAY BUTTON

        todayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //called when today button is clicked
                NewsUtils.logFirebaseAndMixpanelEvent(getActivity(),"HOROSCOPE", "HOROSCOPE", "HOROSCOPE_BROWSE");
                // Highlights the today pair, greys the other eight labels and sets the flags so
                // that loadData takes the today branch. The today text and date labels share these
                // exact steps.
                todayText.setTextColor(Color.parseColor("#38B800"));
                todayDate.setTextColor(Color.parseColor("#38B800"));
                tomorrowDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                tomorrowText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                weekDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                weekText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                monthDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                monthText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                yearDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                yearText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                selectedLabel.setText(getResources().getString(R.string.today));
                // Exactly one flag is set. loadData tests the flags in order, so leaving two true
                // would let the earlier one win.
                today = true;
                tomorrow = false;
                weekly = false;
                monthly = false;
                yearly = false;
                // refreshData checks the cache first, so a selection can show stored data without
                // making a request.
                refreshData();
            }
        });

        //TODAY DATE

        todayDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //called when today date is clicked
                NewsUtils.logFirebaseAndMixpanelEvent(getActivity(),"HOROSCOPE", "HOROSCOPE", "HOROSCOPE_BROWSE");
                // Same steps as the today text handler, so tapping either half of the pair behaves
                // the same.
                todayText.setTextColor(Color.parseColor("#38B800"));
                todayDate.setTextColor(Color.parseColor("#38B800"));
                tomorrowDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                tomorrowText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                weekDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                weekText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                monthDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                monthText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                yearDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                yearText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                selectedLabel.setText(getResources().getString(R.string.today));
                today = true;
                tomorrow = false;
                weekly = false;
                monthly = false;
                yearly = false;
                refreshData();
            }
        });

        //tomorrow Text button

        tomorrowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Called when tomorrow TEXT button is clicked
                NewsUtils.logFirebaseAndMixpanelEvent(getActivity(),"HOROSCOPE", "HOROSCOPE", "HOROSCOPE_BROWSE");
                // Selecting tomorrow sends a date one day ahead in loadHoroscopes, and loadData
                // checks the cache against today's day-of-year plus one.
                tomorrowDate.setTextColor(Color.parseColor("#38B800"));
                tomorrowText.setTextColor(Color.parseColor("#38B800"));
                todayText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                todayDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                weekText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                weekDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                monthText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                monthDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                yearText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                yearDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                selectedLabel.setText(getResources().getString(R.string.tomorrow));
                today = false;
                tomorrow = true;
                weekly = false;
                monthly = false;
                yearly = false;
                refreshData();
            }
        });

        //tomorrow date

        tomorrowDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //called when tomorrow date is clicked
                NewsUtils.logFirebaseAndMixpanelEvent(getActivity(),"HOROSCOPE", "HOROSCOPE", "HOROSCOPE_BROWSE");
                // Same steps as the tomorrow text handler.
                tomorrowDate.setTextColor(Color.parseColor("#38B800"));
                tomorrowText.setTextColor(Color.parseColor("#38B800"));
                todayText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                todayDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                weekText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                weekDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                monthText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                monthDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                yearText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                yearDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                selectedLabel.setText(getResources().getString(R.string.tomorrow));
                today = false;
                tomorrow = true;
                weekly = false;
                monthly = false;
                yearly = false;
                refreshData();
            }
        });

        //weekly TEXT button

        weekText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //called when weekly TEXT button is clicked
                NewsUtils.logFirebaseAndMixpanelEvent(getActivity(),"HOROSCOPE", "HOROSCOPE", "HOROSCOPE_BROWSE");
                // Weekly requests pass WEEK_OF_YEAR and the year. The cached weekly list stays
                // valid while the stored week number is not behind the current one in the same
                // year.
                weekDate.setTextColor(Color.parseColor("#38B800"));
                weekText.setTextColor(Color.parseColor("#38B800"));
                tomorrowDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                tomorrowText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                todayText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                todayDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                monthDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                monthText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                yearDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                yearText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                selectedLabel.setText(getResources().getString(R.string.weekly));
                today = false;
                tomorrow = false;
                weekly = true;
                monthly = false;
                yearly = false;
                refreshData();
            }
        });

        //weekly date

        weekDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //called when weekly date is clicked
                NewsUtils.logFirebaseAndMixpanelEvent(getActivity(),"HOROSCOPE", "HOROSCOPE", "HOROSCOPE_BROWSE");
                // Same steps as the weekly text handler.
                weekDate.setTextColor(Color.parseColor("#38B800"));
                weekText.setTextColor(Color.parseColor("#38B800"));
                tomorrowDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                tomorrowText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                todayText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                todayDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                monthDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                monthText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                yearDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                yearText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                selectedLabel.setText(getResources().getString(R.string.weekly));
                today = false;
                tomorrow = false;
                weekly = true;
                monthly = false;
                yearly = false;
                refreshData();
            }
        });

        //monthly TEXT button

        monthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //called when monthly text button is clicked
                NewsUtils.logFirebaseAndMixpanelEvent(getActivity(),"HOROSCOPE", "HOROSCOPE", "HOROSCOPE_BROWSE");
                // Monthly requests pass the 1-based month and the year.
                monthText.setTextColor(Color.parseColor("#38B800"));
                monthDate.setTextColor(Color.parseColor("#38B800"));
                tomorrowDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                tomorrowText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                weekDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                weekText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                todayDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                todayText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                yearDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                yearText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                selectedLabel.setText(getResources().getString(R.string.monthly));
                today = false;
                tomorrow = false;
                weekly = false;
                monthly = true;
                yearly = false;
                refreshData();
            }
        });

        //monthly date

        monthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //called when monthly date is clicked
                NewsUtils.logFirebaseAndMixpanelEvent(getActivity(),"HOROSCOPE", "HOROSCOPE", "HOROSCOPE_BROWSE");
                // Same steps as the monthly text handler.
                monthText.setTextColor(Color.parseColor("#38B800"));
                monthDate.setTextColor(Color.parseColor("#38B800"));
                tomorrowDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                tomorrowText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                weekDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                weekText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                todayDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                todayText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                yearDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                yearText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                selectedLabel.setText(getResources().getString(R.string.monthly));
                today = false;
                tomorrow = false;
                weekly = false;
                monthly = true;
                yearly = false;
                refreshData();
            }
        });

        //yearly TEXT button

        yearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //called when yearly TEXT button is clicked
                NewsUtils.logFirebaseAndMixpanelEvent(getActivity(),"HOROSCOPE", "HOROSCOPE", "HOROSCOPE_BROWSE");
                // Yearly requests pass only the year, and the cache check compares only the stored
                // year.
                yearText.setTextColor(Color.parseColor("#38B800"));
                yearDate.setTextColor(Color.parseColor("#38B800"));
                tomorrowDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                tomorrowText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                weekDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                weekText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                monthDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                monthText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                todayDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                todayText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                selectedLabel.setText(getResources().getString(R.string.yearly));
                today = false;
                tomorrow = false;
                weekly = false;
                monthly = false;
                yearly = true;
                refreshData();
            }
        });

        //yearly date button

        yearDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //called when yearly date is clicked
                NewsUtils.logFirebaseAndMixpanelEvent(getActivity(),"HOROSCOPE", "HOROSCOPE", "HOROSCOPE_BROWSE");
                // Same steps as the yearly text handler.
                yearText.setTextColor(Color.parseColor("#38B800"));
                yearDate.setTextColor(Color.parseColor("#38B800"));
                tomorrowDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                tomorrowText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                weekDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                weekText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                monthDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                monthText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                todayDate.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                todayText.setTextColor(getResources().getColor(R.color.news_gray_to_white));
                selectedLabel.setText(getResources().getString(R.string.yearly));
                today = false;
                tomorrow = false;
                weekly = false;
                monthly = false;
                yearly = true;
                refreshData();
            }
        });
    }

    /**
     * Sets the time to midnight in the calendar's own time zone. monthRangeLabel then reads only
     * the day from the result.
     */
    private static void setStartOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Moves to the last millisecond of the same day, 23:59:59.999, so the day number read
     * afterwards is unchanged.
     */
    private static void setEndOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }

    /**
     * Hands back navigation to the host activity; onCreateView wires this to the toolbar's
     * navigation icon.
     */
    private void onBackClicked(View v) {
        getActivity().onBackPressed();
    }

    /**
     * First display, pull-to-refresh and each period click all come through here. The toolbar is
     * made visible each time before loadData chooses between cache and network.
     */
    private void refreshData() {
        toolbar.setVisibility(View.VISIBLE);
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement VisibilityCallback; otherwise a new ClassCastException carrying
        // the context's text is thrown and the attach fails.
        try {
            listener = (VisibilityCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here for the AppConstants.seeAllKey action and removed in onDestroy, so the
        // receiver lives as long as the fragment instance, not its view.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(messageReceiver, new IntentFilter(AppConstants.seeAllKey));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    /**
     * Logs the parcelable list sent under the extra data; it changes no state of the fragment.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            List<Parcelable> list = intent.getParcelableArrayListExtra("data");
            Log.d("receiver", "Got message: " + list.toString());
        }
    };

    /**
     * Turns a successful reply into twelve HoroscopeData items in the fixed order aries to pisces,
     * each tagged with its lower-case sign as its type. The list is then cached as JSON for the
     * active period. The body is parsed once into HoroscopeListData, and each sign's value is
     * parsed again with the same Gson instance.
     */
    private void handleResponse(Response<ResponseBody> response) {
        HoroscopeListData data = new HoroscopeListData();
        // horoscopes is cleared in place, so a list object that loadData took from the cache is
        // emptied and refilled as well.
        if (horoscopes != null) {
            horoscopes.clear();
        } else {
            horoscopes = new ArrayList<>();
        }
        Gson gson = new Gson();
        try {
            // The body stream can be read only once. If reading throws, the method returns with
            // the list left empty.
            data = gson.fromJson(response.body().string(), HoroscopeListData.class);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The type string set here is what displayHoroscopes compares with the lower-cased
        // zodiacSign.
        HoroscopeData aries = gson.fromJson(data.getAries(), HoroscopeData.class);
        aries.setType("aries");
        horoscopes.add(aries);
        HoroscopeData taurus = gson.fromJson(data.getTaurus(), HoroscopeData.class);
        taurus.setType("taurus");
        horoscopes.add(taurus);
        HoroscopeData gemini = gson.fromJson(data.getGemini(), HoroscopeData.class);
        gemini.setType("gemini");
        horoscopes.add(gemini);
        HoroscopeData cancer = gson.fromJson(data.getCancer(), HoroscopeData.class);
        cancer.setType("cancer");
        horoscopes.add(cancer);
        HoroscopeData leo = gson.fromJson(data.getLeo(), HoroscopeData.class);
        leo.setType("leo");
        horoscopes.add(leo);
        HoroscopeData virgo = gson.fromJson(data.getVirgo(), HoroscopeData.class);
        virgo.setType("virgo");
        horoscopes.add(virgo);
        HoroscopeData libra = gson.fromJson(data.getLibra(), HoroscopeData.class);
        libra.setType("libra");
        horoscopes.add(libra);
        HoroscopeData scorpio = gson.fromJson(data.getScorpio(), HoroscopeData.class);
        scorpio.setType("scorpio");
        horoscopes.add(scorpio);
        HoroscopeData sagittarius = gson.fromJson(data.getSagittarius(), HoroscopeData.class);
        sagittarius.setType("sagittarius");
        horoscopes.add(sagittarius);
        HoroscopeData capricorn = gson.fromJson(data.getCapricorn(), HoroscopeData.class);
        capricorn.setType("capricorn");
        horoscopes.add(capricorn);
        HoroscopeData aquarius = gson.fromJson(data.getAquarius(), HoroscopeData.class);
        aquarius.setType("aquarius");
        horoscopes.add(aquarius);
        HoroscopeData pisces = gson.fromJson(data.getPisces(), HoroscopeData.class);
        pisces.setType("pisces");
        horoscopes.add(pisces);
        java.util.Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // These are the same Calendar fields that loadData computes, so the stored numbers compare
        // directly with the ones read back.
        int year = cal.get(Calendar.YEAR);
        int week = cal.get(Calendar.WEEK_OF_YEAR);
        int month = cal.get(Calendar.MONTH);
        // This local shadows the boolean field today, hence this.today in the branch below.
        int today = cal.get(Calendar.DAY_OF_YEAR);
        // Caching is skipped when getContext() returns null because the fragment is detached; the
        // parsed list is still kept in horoscopes.
        if (getContext() != null) {
            editor = getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            // The list is serialized before displayHoroscopes reorders it, so the cache holds the
            // fixed sign order.
            String json = new Gson().toJson(horoscopes);
            if (this.today) {
                editor.putString("todaySelected", json);
                editor.putInt("todayDate", today);
                editor.putInt("todayYear", year);
            } else if (tomorrow) {
                editor.putString("tomorrowSelected", json);
                // Stores the day-of-year the forecast is for. A list saved on day 100 records 101,
                // and loadData reuses it while today's day plus one is at most 101.
                editor.putInt("tomorrowDate", today + 1);
                editor.putInt("tomorrowYear", year);
            } else if (weekly) {
                editor.putString("weeklySelected", json);
                editor.putInt("weekNumber", week);
                editor.putInt("weekYear", year);
            } else if (monthly) {
                editor.putString("monthlySelected", json);
                // Calendar.MONTH is zero-based, so March gives 2 and 3 is stored, matching the +1
                // in loadData.
                editor.putInt("monthNumber", month + 1);
                editor.putInt("monthYear", year);
            } else if (yearly) {
                editor.putString("yearlySelected", json);
                editor.putInt("yearNumber", year);
            }
            // Only the active period's keys change; the other periods' cached lists stay as they
            // were.
            editor.apply();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the arguments, binds the views, prepares state and then triggers the first load.
        // Order matters here: dateFormat and the lists must exist before initViews runs, and
        // initViews must bind the labels and set the flags before refreshData.
        meData = new MeData();
        meData.setBell(false);
        meData.setFollowing(false);
        View view = inflater.inflate(R.layout.fragment_horoscope_list, container, false);
        prefs = getActivity().getSharedPreferences(AppConstants.appNameKey, Context.MODE_PRIVATE);
        viewModel = new ViewModelProvider(this).get(NewsViewModel.class);
        // The session's auth token is stored under userId.
        userId = SessionManager.getInstance(getActivity()).getAuthToken(getActivity());
        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryId = arguments.getInt("categoryID");
            Log.e("robin"," category ID "+categoryId);
            topicName = arguments.getString("topicName", "");
            zodiacSign = arguments.getString("zodiacSign", "");
            sourceId = arguments.getInt("sourceID", -100);
            Log.e("robin"," source id "+sourceId);
            topicData = (SourceFollowing)arguments.getSerializable("topicData");
            sourceFragment = arguments.getBoolean("isSourceFragment", false);
            ownProfile = arguments.getBoolean("isOwnProfile", false);
        }
        // Retaining the instance keeps fields such as the flags and lists across configuration
        // changes, while onCreateView still runs again for each new view.
        setRetainInstance(true);
        itemIds = new ArrayList<>();
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        feedList = view.findViewById(R.id.feedRV);
        noDataLayout = view.findViewById(R.id.no_data_available);
        noInternetLayout = view.findViewById(R.id.no_internet);
        context = getContext();
        startTime = System.currentTimeMillis();
        listData = new HoroscopeListData();
        apiService = RetrofitClient.getAPIService();
        page = 1;
        progressBar = view.findViewById(R.id.progressBar);
        bottomProgressBar = view.findViewById(R.id.bottom_progressBar);
        // Tints the bottom indicator's spinning drawable gray.
        bottomProgressBar.getIndeterminateDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        mainContainer = view.findViewById(R.id.main_container);
        toolbar = view.findViewById(R.id.toolbar);
        topicLabel = view.findViewById(R.id.topicName);
        // Locale.US keeps ASCII digits, so Integer.parseInt works on the split fields.
        dateFormat = new SimpleDateFormat("dd MM yyyy", Locale.US);
        horoscopes = new ArrayList<>();
        todayList = new ArrayList<>();
        tomorrowList = new ArrayList<>();
        weeklyList = new ArrayList<>();
        monthlyList = new ArrayList<>();
        yearlyList = new ArrayList<>();
        initViews(view);
        refreshData();
        // Pull-to-refresh uses the same cache-first path, so it shows the cached list while that
        // list is still current instead of forcing a request.
        swipeRefresh.setOnRefreshListener(() -> refreshData());
        toolbar.setNavigationOnClickListener(v -> onBackClicked(v));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * For the active period, decodes the cached JSON list and its stored period numbers and shows
     * the list while they are still current. Otherwise it calls loadHoroscopes with the current
     * year, WEEK_OF_YEAR and 1-based month. A missing key gives null from getString and 0 from
     * getInt; Gson turns a null string into a null list, and either case sends the request.
     */
    public void loadData() {

        // Needs an attached fragment, because the cache is read through getContext().
        cachePrefs = getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        java.util.Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int week = cal.get(Calendar.WEEK_OF_YEAR);
        // One-based, to match the monthNumber value that handleResponse stores.
        int month = cal.get(Calendar.MONTH) + 1;
        int today = cal.get(Calendar.DAY_OF_YEAR);
        if (this.today) {
            Gson jsonGet = new Gson();
            String cacheString = cachePrefs.getString("todaySelected", null);
            int storedDateCache = cachePrefs.getInt("todayDate", 0);
            int storedTodayYear = cachePrefs.getInt("todayYear", 0);
            Type type = new TypeToken<List<HoroscopeData>>() {
            }.getType();
            todayList = jsonGet.fromJson(cacheString, type);
            // The cached today list is used only when it is from the current year, its stored
            // day-of-year is nonzero, not behind the current day, and it holds at least one sign.
            // Otherwise the network is queried. The stored day comes from the same Calendar field
            // in handleResponse.
            if (year == storedTodayYear && today <= storedDateCache && storedDateCache != 0 && todayList != null && todayList.size() != 0) {
                swipeRefresh.setRefreshing(false);
                horoscopes = todayList;
                if (horoscopes != null && horoscopes.size() > 0) {
                    // Shown only briefly; displayHoroscopes hides it again at once.
                    progressBar.setVisibility(View.VISIBLE);
                    displayHoroscopes(horoscopes);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    feedList.setVisibility(View.GONE);
                }
            } else {
                loadHoroscopes(year, week, month);
            }
        } else if (tomorrow) {
            Gson jsonGet1 = new Gson();
            String cacheString1 = cachePrefs.getString("tomorrowSelected", null);
            int storedDateCache1 = cachePrefs.getInt("tomorrowDate", 0);
            int storedTomorrowYear = cachePrefs.getInt("tomorrowYear", 0);
            Type type1 = new TypeToken<List<HoroscopeData>>() {
            }.getType();
            tomorrowList = jsonGet1.fromJson(cacheString1, type1);
            // Compares today's day-of-year plus one, because handleResponse stored that value for
            // tomorrow.
            if (year == storedTomorrowYear && today + 1 <= storedDateCache1 && storedDateCache1 != 0 && tomorrowList != null && tomorrowList
                    .size() != 0) {
                swipeRefresh.setRefreshing(false);
                horoscopes = tomorrowList;
                if (horoscopes != null && horoscopes.size() > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    displayHoroscopes(horoscopes);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    feedList.setVisibility(View.GONE);
                }
            } else {
                loadHoroscopes(year, week, month);
            }
        } else if (weekly) {
            Gson jsonGet2 = new Gson();
            String cacheString2 = cachePrefs.getString("weeklySelected", null);
            int storedWeekNumberCache = cachePrefs.getInt("weekNumber", 0);
            int storedWeekYear = cachePrefs.getInt("weekYear", 0);
            Type type3 = new TypeToken<List<HoroscopeData>>() {
            }.getType();
            weeklyList = jsonGet2.fromJson(cacheString2, type3);
            // The cached list counts as current while the stored week is the current one or a
            // later one in the same year.
            if (year == storedWeekYear && week <= storedWeekNumberCache && storedWeekNumberCache != 0 && weeklyList != null && weeklyList
                    .size() != 0) {
                swipeRefresh.setRefreshing(false);
                horoscopes = weeklyList;
                if (horoscopes != null && horoscopes.size() > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    displayHoroscopes(horoscopes);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    feedList.setVisibility(View.GONE);
                }
            } else {
                loadHoroscopes(year, week, month);
            }
        } else if (monthly) {
            Gson jsonGet3 = new Gson();
            String cacheString3 = cachePrefs.getString("monthlySelected", null);
            int storedMonthNumberCache1 = cachePrefs.getInt("monthNumber", 0);
            int storedMonthYear = cachePrefs.getInt("monthYear", 0);
            Type type2 = new TypeToken<List<HoroscopeData>>() {
            }.getType();
            monthlyList = jsonGet3.fromJson(cacheString3, type2);
            // The cached list counts as current while the stored month is the current one or a
            // later one in the same year.
            if (year == storedMonthYear && month <= storedMonthNumberCache1 && storedMonthNumberCache1 != 0 && monthlyList != null && monthlyList
                    .size() != 0) {
                swipeRefresh.setRefreshing(false);
                horoscopes = monthlyList;
                if (horoscopes != null && horoscopes.size() > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    displayHoroscopes(horoscopes);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    feedList.setVisibility(View.GONE);
                }
            } else {
                loadHoroscopes(year, week, month);
            }
        } else if (yearly) {
            Gson jsonGet4 = new Gson();
            String cacheString4 = cachePrefs.getString("yearlySelected", null);
            int storedYearNumberCache = cachePrefs.getInt("yearNumber", 0);
            Type type4 = new TypeToken<List<HoroscopeData>>() {
            }.getType();
            yearlyList = jsonGet4.fromJson(cacheString4, type4);
            // Only the year is checked, so a cached yearly list is reused until the calendar year
            // passes the stored one.
            if (year <= storedYearNumberCache && storedYearNumberCache != 0 && yearlyList != null && yearlyList
                    .size() != 0) {
                swipeRefresh.setRefreshing(false);
                horoscopes = yearlyList;
                if (horoscopes != null && horoscopes.size() > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    displayHoroscopes(horoscopes);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    feedList.setVisibility(View.GONE);
                }
            } else {
                loadHoroscopes(year, week, month);
            }
        }
    }

    /**
     * Shows the list or, when it is null or empty, the no-data layout. It re-reads zodiacSign from
     * the arguments, moves the matching sign to index 0, and binds a new adapter and layout
     * manager on every call.
     */
    public void displayHoroscopes(List<HoroscopeData> list) {
        progressBar.setVisibility(View.GONE);
        mainContainer.setVisibility(View.VISIBLE);
        if (list != null && list.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.GONE);
            feedList.setVisibility(View.VISIBLE);
            Bundle arguments = getArguments();
            if (arguments != null) {
                zodiacSign = arguments.getString("zodiacSign", "");
            }
            // Move the selected sign to the top of the list
            HoroscopeData userZodiac = new HoroscopeData();
            // Works on the field horoscopes, which both calls in this class pass as list. For the
            // sign Leo, the item at index 4 moves to the top and the count stays at 12. With no
            // match, nothing is removed, and the new empty HoroscopeData created above is inserted
            // at index 0.
            for (int i = 0; i < horoscopes.size(); i++) {
                if (horoscopes.get(i).getType().equals(zodiacSign.toLowerCase())) {
                    userZodiac = horoscopes.get(i);
                    horoscopes.remove(i);
                    break;
                }
            }
            horoscopes.add(0, userZodiac);
            adapter = new HoroscopeAdapter2(context, horoscopes);
            // Tells the RecyclerView that changes to its items do not change its own size.
            feedList.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext());
            feedList.setLayoutManager(layoutManager);
            feedList.setAdapter(adapter);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            feedList.setVisibility(View.GONE);
        }
    }
}
