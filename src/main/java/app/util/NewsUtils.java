package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.arch.core.util.Function;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.normeno.account.AuthManager;
import com.normeno.rc.newsic.data.ListBadgeData;
import com.normeno.rc.newsic.data.SingleBadgesData;
import com.normeno.rc.newsic.data.Source;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.ProgressRequestBody;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.data.connection.ServerResponse;
import com.normeno.rc.newsic.data.model.AppUser;
import com.normeno.rc.newsic.data.quiz.QuizInfo;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.article.NewsViewModel;
import app.constants.AppConstants;
import app.data.local.ContentDao;
import app.data.local.NewsEntity;
import app.data.local.SourceFollowing;
import app.data.local.TimestampedEntry;
import app.data.local.TopicSubscriptionDao;
import app.task.BitmapToUriTask;
import app.task.ImageResizeTask;
import app.task.UriImageResizeTask;
import normeno.news.R;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Helpers shared by the screens: language and dates, counts, image loading, permissions, sharing,
 * analytics, and the follow, article and profile requests. The app language is "en" or "bn"
 * ("language_key" in PrefsUtil, English until chosen); Bengali text also gets Bengali digits.
 */
public class NewsUtils {

    public static final long millisPerSecond = 1000L;
    public static final long millisPerMinute = 60 * millisPerSecond;
    public static final long millisPerHour = 60 * millisPerMinute;
    public static final long millisPerDay = 24 * millisPerHour;

    public static final String[] englishMonths = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
    public static final String[] bengaliMonths = {"\u099c\u09be\u09a8\u09c1\u09af\u09bc\u09be\u09b0\u09bf",
            "\u09ab\u09c7\u09ac\u09cd\u09b0\u09c1\u09af\u09bc\u09be\u09b0\u09bf", "\u09ae\u09be\u09b0\u09cd\u099a",
            "\u098f\u09aa\u09cd\u09b0\u09bf\u09b2", "\u09ae\u09c7", "\u099c\u09c1\u09a8", "\u099c\u09c1\u09b2\u09be\u0987",
            "\u0986\u0997\u09b8\u09cd\u099f", "\u09b8\u09c7\u09aa\u09cd\u099f\u09c7\u09ae\u09cd\u09ac\u09b0",
            "\u0985\u0995\u09cd\u099f\u09cb\u09ac\u09b0", "\u09a8\u09ad\u09c7\u09ae\u09cd\u09ac\u09b0",
            "\u09a1\u09bf\u09b8\u09c7\u09ae\u09cd\u09ac\u09b0"};
    private static final String[] bengaliDays = {"\u09b0\u09ac\u09bf\u09ac\u09be\u09b0", "\u09b8\u09cb\u09ae\u09ac\u09be\u09b0",
            "\u09ae\u0999\u09cd\u0997\u09b2\u09ac\u09be\u09b0", "\u09ac\u09c1\u09a7\u09ac\u09be\u09b0",
            "\u09ac\u09c3\u09b9\u09b8\u09cd\u09aa\u09a4\u09bf\u09ac\u09be\u09b0", "\u09b6\u09c1\u0995\u09cd\u09b0\u09ac\u09be\u09b0",
            "\u09b6\u09a8\u09bf\u09ac\u09be\u09b0"};
    // Bengali ordinal endings: 1st, 2nd/3rd, 4th, 6th, and 11th onward; the rest take the first.
    private static final String[] bengaliOrdinals = {"\u09ae", "\u09af\u09bc", "\u09b0\u09cd\u09a5", "\u09b7\u09cd\u09a0", "\u09a4\u09ae"};

    // The same project token NewsViewModel and QuizPlayFragment open Mixpanel with.
    private static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

    private static final String LANGUAGE_KEY = "language_key";
    private static final String HIDE_SPORTS_UNTIL_KEY = "pref_hide_sports_until";

    // Room and file work runs here, one job at a time, in the order it was queued.
    private static final Executor executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // ---------------------------------------------------------------- language

    /**
     * "en" or "bn", as chosen in settings.
     */
    public static String getLanguage(Context context) {
        return PrefsUtil.getString2(context, LANGUAGE_KEY, "en");
    }

    /**
     * Returns the context with its resources switched to lang, for attachBaseContext. The
     * process default locale changes too, so screens opened later follow the new language.
     */
    public static Context refreshTopNewsWidget(Context context, String lang) {
        return app.support.LanguageUtils.wrapWithLanguage(lang, context);
    }

    /**
     * Called by screens once their content view is set. There is nothing to prepare.
     */
    public static void doNothing(Activity activity) {
    }

    /**
     * "themePref" decides: "dark" and "light" force it, anything else follows the system.
     */
    public static boolean isDarkMode(Context context) {
        String theme = PrefsUtil.getString2(context, "themePref", "default");
        if (theme.equals("dark")) return true;
        if (theme.equals("light")) return false;
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Replaces the digits 0-9 with Bengali digits; everything else stays.
     */
    public static String toBengaliDigits(String text) {
        if (text == null) return null;
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            builder.append(c >= '0' && c <= '9' ? (char) ('\u09e6' + (c - '0')) : c);
        }
        return builder.toString();
    }

    private static String digits(String text, String lang) {
        return "bn".equals(lang) ? toBengaliDigits(text) : text;
    }

    // ---------------------------------------------------------------- time

    /**
     * "just now" under a minute, then minutes, hours and days ago up to a week, then the short
     * date, e.g. "5 minutes ago", or the Bengali words with Bengali digits.
     */
    public static String getTimeAgo(long time, WeakReference<Context> contextRef) {
        Context context = contextRef.get();
        String[] parts = getRelativeTimeParts(time, contextRef, getLanguage(context));
        return (parts[0] + " " + parts[1]).trim();
    }

    /**
     * The number and the unit of getTimeAgo apart: {"5", "minutes ago"}. "just now" and the short
     * date come whole in the first part, with an empty second part.
     */
    public static String[] getRelativeTimeParts(long time, WeakReference<Context> contextRef, String lang) {
        Context context = contextRef.get();
        boolean bn = "bn".equals(lang);
        long diff = Math.max(0, System.currentTimeMillis() - time);
        if (diff < millisPerMinute) {
            return new String[]{context.getString(bn ? R.string.util_time_just_now_bn : R.string.util_time_just_now), ""};
        }
        long count;
        int unit;
        if (diff < millisPerHour) {
            count = diff / millisPerMinute;
            unit = bn ? R.string.util_time_minutes_ago_bn : count == 1 ? R.string.util_time_minute_ago : R.string.util_time_minutes_ago;
        } else if (diff < millisPerDay) {
            count = diff / millisPerHour;
            unit = bn ? R.string.util_time_hours_ago_bn : count == 1 ? R.string.util_time_hour_ago : R.string.util_time_hours_ago;
        } else if (diff < 7 * millisPerDay) {
            count = diff / millisPerDay;
            unit = bn ? R.string.util_time_days_ago_bn : count == 1 ? R.string.util_time_day_ago : R.string.util_time_days_ago;
        } else {
            return new String[]{shortDate(time, lang), ""};
        }
        return new String[]{digits(Long.toString(count), lang), context.getString(unit)};
    }

    /**
     * "Closed" times: the time ago when the time is known, otherwise the server's text as is.
     */
    public static void setTimeText(TextView view, long time, String rawTime, WeakReference<Context> contextRef) {
        if (time > 0) view.setText(getTimeAgo(time, contextRef));
        else view.setText(rawTime);
    }

    /**
     * Milliseconds of an ISO 8601 server time (see DateUtils2), or 0 when there is none.
     */
    public static long parseTimestamp(String time) {
        try {
            return DateUtils2.parseIsoDate(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long toTimeMillis(String time) {
        return parseTimestamp(time);
    }

    /**
     * Day and month, e.g. "15 Dec", or in Bengali digits with the Bengali month name.
     */
    public static String formatShortDate(long time, WeakReference<Context> contextRef) {
        return shortDate(time, getLanguage(contextRef.get()));
    }

    private static String shortDate(long time, String lang) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        if ("bn".equals(lang)) return toBengaliDigits(Integer.toString(day)) + " " + bengaliMonths[month];
        return day + " " + englishMonths[month].substring(0, 3);
    }

    /**
     * Today as "Monday, 15 December", or its Bengali form.
     */
    public static String getTodayDate(Context context) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        if ("bn".equals(getLanguage(context))) {
            return bengaliDays[calendar.get(Calendar.DAY_OF_WEEK) - 1] + ", " + toBengaliDigits(Integer.toString(day))
                    + " " + bengaliMonths[month];
        }
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(calendar.getTime()) + ", " + day + " " + englishMonths[month];
    }

    /**
     * Adds minutes to an "HH:mm" time, e.g. "18:30" plus 2 is "18:32". Any language but "en"
     * gets Bengali digits. A time that is not "HH:mm" comes back unchanged.
     */
    public static String addMinutesToTime(String time, int minutes, String lang) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        String result;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(time));
            calendar.add(Calendar.MINUTE, minutes);
            result = format.format(calendar.getTime());
        } catch (ParseException e) {
            result = time;
        }
        return "en".equals(lang) ? result : toBengaliDigits(result);
    }

    // ---------------------------------------------------------------- numbers

    /**
     * Counts under 1000 in full; larger ones as K, M or B with at most `decimals` digits after
     * the point, cut off rather than rounded up: formatCount(1250, 1) is "1.2K".
     */
    public static String formatCount(long count, int decimals, WeakReference<Context> contextRef) {
        String text;
        long abs = Math.abs(count);
        if (abs < 1000) {
            text = Long.toString(count);
        } else {
            DecimalFormat format = new DecimalFormat("0", new java.text.DecimalFormatSymbols(Locale.US));
            format.setMaximumFractionDigits(decimals);
            format.setRoundingMode(RoundingMode.DOWN);
            if (abs < 1000000L) text = format.format(count / 1000.0) + "K";
            else if (abs < 1000000000L) text = format.format(count / 1000000.0) + "M";
            else text = format.format(count / 1000000000.0) + "B";
        }
        return digits(text, getLanguage(contextRef.get()));
    }

    /**
     * A rank as an ordinal: "1st", "2nd", "11th", or Bengali digits with the Bengali ordinal
     * ending.
     */
    public static String formatPosition(long position, WeakReference<Context> contextRef) {
        if ("bn".equals(getLanguage(contextRef.get()))) {
            String ending;
            if (position == 2 || position == 3) ending = bengaliOrdinals[1];
            else if (position == 4) ending = bengaliOrdinals[2];
            else if (position == 6) ending = bengaliOrdinals[3];
            else if (position > 10) ending = bengaliOrdinals[4];
            else ending = bengaliOrdinals[0];
            return toBengaliDigits(Long.toString(position)) + ending;
        }
        String suffix = "th";
        if (position % 100 < 11 || position % 100 > 13) {
            if (position % 10 == 1) suffix = "st";
            else if (position % 10 == 2) suffix = "nd";
            else if (position % 10 == 3) suffix = "rd";
        }
        return position + suffix;
    }

    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDp(float px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    // ---------------------------------------------------------------- analytics

    /**
     * Logs label as the event to Firebase Analytics and Mixpanel, with category and action as
     * its "category" and "action" parameters.
     */
    public static void logFirebaseAndMixpanelEvent(Context context, String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("action", action);
        FirebaseAnalytics.getInstance(context).logEvent(label, params);
        MixpanelAPI.getInstance(context, MIXPANEL_TOKEN).track(label, toJson(category, action));
    }

    public static void logEvent(Context context, String category, String action, String label) {
        logFirebaseAndMixpanelEvent(context, category, action, label);
    }

    /**
     * Logs event with params to Firebase Analytics, and to Mixpanel as well when toMixpanel is
     * set.
     */
    public static void logAnalyticsEvent(Context context, String event, Map<String, String> params, boolean toMixpanel) {
        FirebaseAnalytics.getInstance(context).logEvent(event, toBundle(params));
        if (toMixpanel) MixpanelAPI.getInstance(context, MIXPANEL_TOKEN).track(event, new JSONObject(params));
    }

    /**
     * logAnalyticsEvent through the view model's own Firebase and Mixpanel instances.
     */
    public static void logAnalyticsEventWithViewModel(NewsViewModel viewModel, String event, Map<String, String> params, boolean toMixpanel) {
        viewModel.firebaseAnalytics.logEvent(event, toBundle(params));
        if (toMixpanel) viewModel.mixpanel.track(event, new JSONObject(params));
    }

    /**
     * Tracks label as a Mixpanel event with category and action as properties. The remote config
     * is not read here.
     */
    public static void trackMixpanelEvent(MixpanelAPI mixpanel, String category, String action, String label,
                                          FirebaseRemoteConfig remoteConfig) {
        mixpanel.track(label, toJson(category, action));
    }

    private static Bundle toBundle(Map<String, String> params) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    private static JSONObject toJson(String category, String action) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("category", category);
            properties.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }

    // ---------------------------------------------------------------- images

    /**
     * Loads url into view as a w x h circle. A missing url, or one that fails to load, shows
     * the initial avatar of name instead.
     */
    public static void loadCircleImage(Context context, String url, String name, ImageView view, int w, int h) {
        if (url == null || url.isEmpty()) {
            setInitialAvatar(context, name, view, w, h);
            return;
        }
        Picasso.get().load(url).resize(w, h).centerCrop().transform(new CircleTransform()).into(view, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
                setInitialAvatar(context, name, view, w, h);
            }
        });
    }

    public static void loadCircleImageOrInitial(Context context, String url, String name, ImageView view, int w, int h) {
        loadCircleImage(context, url, name, view, w, h);
    }

    public static void loadProfileImage(Context context, String url, String name, ImageView view, int w, int h) {
        loadCircleImage(context, url, name, view, w, h);
    }

    /**
     * A w x h circle in a colour picked by the name, with the name's first letter on it.
     */
    public static void setInitialAvatar(Context context, String name, ImageView view, int w, int h) {
        String text = name == null ? "" : name.trim();
        String letter = text.isEmpty() ? "?" : new String(Character.toChars(text.codePointAt(0))).toUpperCase(Locale.ROOT);
        int[] colors = {0xFF1ABC9C, 0xFF3498DB, 0xFF9B59B6, 0xFFE67E22, 0xFFE74C3C, 0xFF16A085, 0xFF2C3E50, 0xFFF39C12};
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        circle.setColor(colors[Math.abs(text.hashCode() % colors.length)]);
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, circle);
        Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        letterPaint.setColor(Color.WHITE);
        letterPaint.setTextSize(Math.min(w, h) / 2f);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        letterPaint.getTextBounds(letter, 0, letter.length(), bounds);
        canvas.drawText(letter, w / 2f, h / 2f + bounds.height() / 2f, letterPaint);
        view.setImageBitmap(bitmap);
    }

    /**
     * A news picture filling view. The request is tagged with the card layout it was made for.
     * Without a picture the no-image placeholder shows.
     */
    public static void loadNewsImage(Context context, String url, ImageView view, int layoutRes) {
        if (url == null || url.isEmpty()) {
            view.setImageResource(R.drawable.palceholder_image_for_new_without_image);
            return;
        }
        Picasso.get().load(url)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.palceholder_image_for_new_without_image)
                .tag(layoutRes)
                .fit()
                .centerCrop()
                .into(view);
    }

    /**
     * A source's avatar. Its picture file is the image with "_lg.png" when img_ver is empty or
     * holds "lg", "_lt.png" when it holds "lt", else "_dk.png"; no image gives the initial avatar.
     */
    public static void loadSourceImage(Context context, Source source, ImageView view) {
        String url = null;
        if (source.getImage() != null && !source.getImage().isEmpty()) {
            String ext = "_lg.png";
            String version = source.getImg_ver();
            if (version != null && !version.isEmpty() && !version.contains("lg")) {
                ext = version.contains("lt") ? "_lt.png" : "_dk.png";
            }
            url = source.getImage() + ext;
        }
        int size = (int) dpToPx(64, context);
        loadCircleImage(context, url, source.getName(), view, size, size);
    }

    private static class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
            if (square != source) source.recycle();
            Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            square.recycle();
            return output;
        }

        @Override
        public String key() {
            return "circle";
        }
    }

    // ---------------------------------------------------------------- image files

    /**
     * A new empty .jpg under the app's external files folder `folder`, for the camera to write.
     */
    public static File createImageFile(Context context, String folder) throws IOException {
        File directory = new File(context.getExternalFilesDir(null), folder);
        if (!directory.exists() && !directory.mkdirs()) throw new IOException("cannot create " + directory);
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return File.createTempFile("IMG_" + stamp + "_", ".jpg", directory);
    }

    public static float getImageRotation(String path) throws IOException {
        return getImageRotationFromPath(path);
    }

    /**
     * Degrees to turn the picture upright, from its EXIF orientation.
     */
    public static float getImageRotationFromPath(String path) throws IOException {
        return toDegrees(new ExifInterface(path));
    }

    public static float getImageRotationFromUri(Uri uri, Context context) throws IOException {
        InputStream stream = context.getContentResolver().openInputStream(uri);
        if (stream == null) throw new IOException("cannot open " + uri);
        try {
            return toDegrees(new ExifInterface(stream));
        } finally {
            stream.close();
        }
    }

    private static float toDegrees(ExifInterface exif) {
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * A file path for a picked picture: file: URIs give their path, and content is copied into
     * the cache folder, whose copy is returned. null when it can't be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return copy.getAbsolutePath();
    }

    /**
     * The decoded picture, or null when it can't be read.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // ---------------------------------------------------------------- permissions and UI

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * With every permission of AppConstants.runtimePermissions held, runs onGranted; otherwise
     * hands the missing ones to request, which asks the user.
     */
    public static void requestStoragePermissions(Context context, Function<String[], Void> request, Function<Void, Void> onGranted) {
        List<String> missing = new ArrayList<>();
        for (String permission : AppConstants.runtimePermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty()) onGranted.apply(null);
        else request.apply(missing.toArray(new String[0]));
    }

    public static void checkPermissions(Context context, Function<String[], Void> request, Function<Void, Void> onGranted) {
        requestStoragePermissions(context, request, onGranted);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View focused = activity.getCurrentFocus();
        if (focused == null) focused = new View(activity);
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }

    /**
     * Tells that the Bangla voice is missing and offers to install it: the install button hands
     * the text-to-speech install intent to onInstall, cancel closes the dialog.
     */
    public static void showLanguageUnavailableDialog(Dialog dialog, Function<Intent, Void> onInstall) {
        dialog.setContentView(R.layout.util_dialog_tts_unavailable);
        dialog.findViewById(R.id.util_tts_install).setOnClickListener(
                v -> onInstall.apply(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA)));
        dialog.findViewById(R.id.util_tts_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    // ---------------------------------------------------------------- sharing

    public static void shareArticle(Context context, String aid, String title, String sourceName, boolean plainText,
                                    String shareUrl, long id) {
        ShareHelper.shareArticle(context, null, aid, title, sourceName, plainText, shareUrl, id);
    }

    /**
     * Writes the quiz result into both result cards (title, points, rank, correct answers and
     * accuracy) and shares a picture of the first. loadingView shows while the picture is made.
     */
    public static void bindQuizResultView(Activity activity, FrameLayout loadingView, QuizInfo quizInfo, View shareView, View resultView) {
        loadingView.setVisibility(View.VISIBLE);
        bindQuizCard(activity, shareView, quizInfo);
        bindQuizCard(activity, resultView, quizInfo);
        shareCards(activity, loadingView, shareView);
    }

    private static void bindQuizCard(Context context, View card, QuizInfo quizInfo) {
        String lang = getLanguage(context);
        ((TextView) card.findViewById(R.id.title)).setText(quizInfo.getTitle());
        ((TextView) card.findViewById(R.id.points_count)).setText(digits(Long.toString(quizInfo.getScore()), lang));
        ((TextView) card.findViewById(R.id.rank)).setText(quizInfo.getStanding() > 0 && !quizInfo.isStandingHidden()
                ? formatPosition(quizInfo.getStanding(), new WeakReference<>(context)) : "-");
        ((TextView) card.findViewById(R.id.correct_count)).setText(
                digits(quizInfo.getCorrectCount() + "/" + quizInfo.getCount(), lang));
        int accuracy = quizInfo.getCount() > 0 ? quizInfo.getCorrectCount() * 100 / quizInfo.getCount() : 0;
        ((TextView) card.findViewById(R.id.accuracy_count)).setText(digits(accuracy + "%", lang));
    }

    /**
     * Shares a picture of one collected badge: its image and name on the badge card.
     */
    public static void bindShareBadgeCard(Activity activity, String imageUrl, View cardView, String badgeName) {
        ((TextView) cardView.findViewById(R.id.util_share_title)).setText(badgeName);
        ((TextView) cardView.findViewById(R.id.util_share_subtitle)).setText(R.string.util_share_badge_collected);
        loadCardImage((ImageView) cardView.findViewById(R.id.util_share_image), imageUrl,
                () -> shareCards(activity, null, cardView));
    }

    /**
     * Shares a picture of the user's badge count on the badge card; badges with a status above
     * 0 are collected.
     */
    public static void bindBadgesView(Activity activity, View cardView, ListBadgeData badgeData, Context context) {
        int collected = 0;
        int total = 0;
        if (badgeData.getBadges() != null) {
            for (SingleBadgesData badge : badgeData.getBadges()) {
                total++;
                if (badge.getStatus() > 0) collected++;
            }
        }
        ((TextView) cardView.findViewById(R.id.util_share_title)).setText(SessionManager.getInstance(context).getUserName(context));
        ((TextView) cardView.findViewById(R.id.util_share_subtitle)).setText(
                context.getString(R.string.util_share_badges_count, collected, total));
        loadCardImage((ImageView) cardView.findViewById(R.id.util_share_image), null, () -> shareCards(activity, null, cardView));
    }

    private static void loadCardImage(ImageView view, String url, Runnable then) {
        if (url == null || url.isEmpty()) {
            view.setVisibility(View.GONE);
            then.run();
            return;
        }
        view.setVisibility(View.VISIBLE);
        Picasso.get().load(url).into(view, new Callback() {
            @Override
            public void onSuccess() {
                then.run();
            }

            @Override
            public void onError(Exception e) {
                view.setVisibility(View.GONE);
                then.run();
            }
        });
    }

    /**
     * Draws the cards one under the other, screen wide, into a PNG in the cache folder and
     * shares it as an image. The cards may be hidden on screen; they are measured and drawn
     * here.
     */
    private static void shareCards(Activity activity, View loadingView, View... cards) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = 0;
        for (View card : cards) {
            card.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            card.layout(0, 0, width, card.getMeasuredHeight());
            height += card.getMeasuredHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View card : cards) {
            card.draw(canvas);
            canvas.translate(0, card.getMeasuredHeight());
        }
        new BitmapToUriTask("share_" + System.currentTimeMillis() + ".png", activity, new BitmapToUriTask.UriListener() {
            @Override
            public void onUriReady(Uri uri) {
                if (loadingView != null) loadingView.setVisibility(View.GONE);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.util_option_share)));
            }

            @Override
            public void onFailure() {
                if (loadingView != null) loadingView.setVisibility(View.GONE);
                Toast.makeText(activity, R.string.util_action_failed, Toast.LENGTH_SHORT).show();
            }
        }).execute(bitmap);
    }

    // ---------------------------------------------------------------- article options

    /**
     * Reads the article's stored saved state, then offers: save or unsave (behind the login gate
     * of viewModel), comments when showComments is set (handing the aid to openComments), and
     * share when showShare is set.
     */
    public static void fetchAndShowArticleOptions(boolean showComments, Context context, NewsEntity news, ContentDao dao,
                                                  NewsViewModel viewModel, boolean showShare, Function<String, Void> openComments) {
        executor.execute(() -> {
            NewsEntity stored = dao.getNewsByAid(news.getAid());
            boolean saved = stored != null ? stored.isBookmarked() : news.isBookmarked();
            mainHandler.post(() -> {
                news.setBookmarked(saved);
                WhiteBottomSheet sheet = showOptions(context, news, viewModel, showShare);
                View comments = sheet.findViewById(R.id.util_option_comments);
                comments.setVisibility(showComments ? View.VISIBLE : View.GONE);
                comments.setOnClickListener(v -> {
                    sheet.dismiss();
                    openComments.apply(news.getAid());
                });
            });
        });
    }

    /**
     * Like fetchAndShowArticleOptions, for a card in a list: the extra option hides the card by
     * handing its position to callback.
     */
    public static void fetchAndShowPostOptions(Context context, NewsEntity news, ContentDao dao, NewsViewModel viewModel,
                                               int position, ContextCallback callback, boolean showShare) {
        executor.execute(() -> {
            NewsEntity stored = dao.getNewsByAid(news.getAid());
            boolean saved = stored != null ? stored.isBookmarked() : news.isBookmarked();
            mainHandler.post(() -> {
                news.setBookmarked(saved);
                WhiteBottomSheet sheet = showOptions(context, news, viewModel, showShare);
                View hide = sheet.findViewById(R.id.util_option_hide);
                hide.setVisibility(View.VISIBLE);
                hide.setOnClickListener(v -> {
                    sheet.dismiss();
                    callback.onEvent(position, context);
                });
            });
        });
    }

    private static WhiteBottomSheet showOptions(Context context, NewsEntity news, NewsViewModel viewModel, boolean showShare) {
        WhiteBottomSheet sheet = new WhiteBottomSheet(context);
        sheet.setContentView(R.layout.util_article_options);
        TextView save = sheet.findViewById(R.id.util_option_save);
        save.setText(news.isBookmarked() ? R.string.util_option_remove_saved : R.string.util_option_save);
        save.setOnClickListener(v -> {
            sheet.dismiss();
            viewModel.notifyItemCallback(new NewsSaveCallback(news, viewModel, context));
        });
        View share = sheet.findViewById(R.id.util_option_share);
        share.setVisibility(showShare ? View.VISIBLE : View.GONE);
        share.setOnClickListener(v -> {
            sheet.dismiss();
            shareArticle(context, news.getAid(), news.getTitle(), news.getSourceName(), false, news.getShareUrl(), news.getNewsId());
        });
        sheet.show();
        return sheet;
    }

    // ---------------------------------------------------------------- follow and bell

    /**
     * Follows a source or topic (type "source" or "topic"). The listener gets action 0.
     */
    public static void followTopic(Context context, APIService api, String token, String type, long id, SelectionListener listener) {
        api.follow(token, type, id).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                listener.onSelectionChanged(0, response.isSuccessful(), response.isSuccessful(), false);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onSelectionChanged(0, false, false, false);
            }
        });
    }

    public static void unfollowTopic(Context context, APIService api, String token, String type, long id, SelectionListener listener) {
        api.unfollow(token, type, id, true).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                listener.onSelectionChanged(0, response.isSuccessful(), !response.isSuccessful(), false);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onSelectionChanged(0, false, true, false);
            }
        });
    }

    /**
     * Turns notifications on for a source or topic through the channels endpoint (action
     * "bell"); a belled item is followed too. The listener gets action 1.
     */
    public static void bellTopic(Context context, APIService api, String token, String type, long id, SelectionListener listener) {
        sendBell(api, token, type, id, true, listener);
    }

    public static void unbellTopic(Context context, APIService api, String token, String type, long id, SelectionListener listener) {
        sendBell(api, token, type, id, false, listener);
    }

    private static void sendBell(APIService api, String token, String type, long id, boolean bell, SelectionListener listener) {
        api.followTopic(token, type, id, bell ? "bell" : "unbell").enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                listener.onSelectionChanged(1, response.isSuccessful(), true, response.isSuccessful() == bell);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onSelectionChanged(1, false, true, !bell);
            }
        });
    }

    /**
     * Follows or unfollows a row of the topics list, as its state says, showing the new state on
     * followView. Topics report to topicListener, sources to sourceListener.
     */
    public static void onTopicFollowClicked(Context context, APIService api, SelectionListener topicListener,
                                            SelectionListener sourceListener, TextView followView, String type,
                                            SourceFollowing topic) {
        String token = SessionManager.getInstance(context).getAuthToken(context);
        SelectionListener listener = topic.isSelected() ? topicListener : sourceListener;
        long id = Long.parseLong(topic.getSourceId());
        setFollowState(!topic.isFollowing(), followView);
        if (topic.isFollowing()) unfollowTopic(context, api, token, type, id, listener);
        else followTopic(context, api, token, type, id, listener);
    }

    /**
     * The follow button as on the source profile: "Following" on a plain button, or "Follow" on
     * the highlighted one.
     */
    public static void setFollowState(boolean following, TextView button) {
        Context context = button.getContext();
        if (following) {
            button.setText(context.getString(R.string.fragment_source_following));
            button.setBackgroundResource(R.drawable.button_style_with_gradient);
            button.setTextColor(Color.parseColor("#8D92A4"));
        } else {
            button.setText(context.getString(R.string.fragment_source_follow));
            button.setBackgroundResource(R.drawable.button_style_with_gradient_selected);
            button.setTextColor(Color.WHITE);
        }
    }

    /**
     * Marks the bell icon on or off: selected, in the selected topic colour.
     */
    public static void setSubscribedState(boolean subscribed, TextView bell) {
        bell.setSelected(subscribed);
        bell.setTextColor(ContextCompat.getColor(bell.getContext(),
                subscribed ? R.color.topics_text_color_selected : R.color.topics_text_color));
    }

    // ---------------------------------------------------------------- articles

    /**
     * Sends a like (3) or its undo (0). When the server doesn't take it, a toast says so and
     * callback gets (false, action, aid) so the screen can put its state back.
     */
    public static void sendArticleActionWithToast(Context context, APIService api, String token, int action, String aid,
                                                  ActionCallback callback) {
        api.articleAction(token, aid, action).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) failed();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                failed();
            }

            private void failed() {
                Toast.makeText(context, R.string.util_action_failed, Toast.LENGTH_SHORT).show();
                callback.onResult(false, action, aid);
            }
        });
    }

    /**
     * Reports a view (1) or read (2) of an article; once sent, the id joins viewModel.timestamps,
     * which is stored under AppConstants.statSentAidListKey, so it is not sent again.
     */
    public static void sendArticleReadAndSave(NewsViewModel viewModel, APIService api, int action, long articleId) {
        api.articleShareReadAction(articleId, action).enqueue(new ReadCallback(viewModel, articleId));
    }

    public static void sendAuthArticleReadAndSave(NewsViewModel viewModel, APIService api, int action, long articleId, String token) {
        api.articleShareReadActionAuth(token, articleId, action).enqueue(new ReadCallback(viewModel, articleId));
    }

    private static class ReadCallback implements retrofit2.Callback<ResponseBody> {
        private final NewsViewModel viewModel;
        private final long articleId;

        ReadCallback(NewsViewModel viewModel, long articleId) {
            this.viewModel = viewModel;
            this.articleId = articleId;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (!response.isSuccessful() || viewModel.timestamps == null || viewModel.timestamps.contains(articleId)) return;
            viewModel.timestamps.add(articleId);
            PrefsUtil.putString2(viewModel.getApplication(), AppConstants.statSentAidListKey, new Gson().toJson(viewModel.timestamps));
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            t.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- topics

    /**
     * Fetches the topics (topic true) or sources the user can follow, stores them for the lists
     * (rows marked selected are topics) with the fetch time under topicLastUpdateTimeKey or
     * sourceLastUpdateTimeKey, then reports on the main thread.
     */
    public static void fetchTopics(boolean topic, SharedPreferences prefs, ContentDao dao, ResultCallback callback, Activity activity) {
        String type = topic ? "topic" : "source";
        String token = SessionManager.getInstance(activity).getAuthToken(activity);
        APIService api = RetrofitClient.getAPIService();
        Call<List<SourceFollowing>> call = token != null && !token.isEmpty()
                ? api.getTopics(token, type) : api.getTopicsWithoutAuthorization(type);
        call.enqueue(new retrofit2.Callback<List<SourceFollowing>>() {
            @Override
            public void onResponse(Call<List<SourceFollowing>> call, Response<List<SourceFollowing>> response) {
                List<SourceFollowing> topics = response.body();
                if (!response.isSuccessful() || topics == null) {
                    callback.onFailure();
                    return;
                }
                executor.execute(() -> {
                    for (SourceFollowing item : topics) {
                        item.setSelected(topic);
                        dao.insertSourceFollowing(item);
                    }
                    prefs.edit().putLong(topic ? AppConstants.topicLastUpdateTimeKey : AppConstants.sourceLastUpdateTimeKey,
                            System.currentTimeMillis()).apply();
                    mainHandler.post(() -> callback.onSuccess(topics));
                });
            }

            @Override
            public void onFailure(Call<List<SourceFollowing>> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    /**
     * Stores the notification topic and subscribes to its push topic "tp-" + key.
     */
    public static void subscribeTopicAsync(TopicSubscriptionDao dao, TimestampedEntry entry) {
        executor.execute(() -> dao.insert(entry));
        FirebaseMessaging.getInstance().subscribeToTopic("tp-" + entry.getKey());
    }

    public static void unsubscribeTopicAsync(TopicSubscriptionDao dao, String key) {
        executor.execute(() -> dao.deleteById(key));
        FirebaseMessaging.getInstance().unsubscribeFromTopic("tp-" + key);
    }

    /**
     * The quiz alert switch of the notification topics screen, kept in PrefsUtil.
     */
    public static void setQuizAlertEnabled(Context context, boolean enabled) {
        PrefsUtil.putBoolean3(context, "quiz_alert_enabled", enabled);
    }

    /**
     * The feed languages are kept by the settings screen itself and the stored feed times are
     * cleared by ResetTimestampsTask, so nothing is left to reset here.
     */
    public static void resetFeedFilter(boolean banglaEnabled, boolean englishEnabled) {
    }

    /**
     * Sports show unless hidden: "pref_hide_sports_until" holds the end of the hiding, in
     * seconds, and 0 when not hidden.
     */
    public static boolean isSportsVisible(SharedPreferences prefs) {
        return prefs.getLong(HIDE_SPORTS_UNTIL_KEY, 0L) <= System.currentTimeMillis() / 1000L;
    }

    public static boolean isSportsVisibleNow(SharedPreferences prefs) {
        return isSportsVisible(prefs);
    }

    // ---------------------------------------------------------------- profile

    /**
     * Sends the user's name, gender and email; on success the user is stored as the session's
     * user.
     */
    public static void updateUserProfile(AppUser user, LoginCallback callback, Activity activity) {
        String token = SessionManager.getInstance(activity).getAuthToken(activity);
        RetrofitClient.getAPIService().updateProfile(token, user.getName(), user.getGender(), user.getEmail())
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            AuthManager.getInstance(activity).saveAppUser(AppUser.class, user);
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        callback.onFailure();
                    }
                });
    }

    /**
     * Resizes the picture at path and uploads it as the profile picture. onLoadProgress reports
     * percent sent, onUploaded hands over the new picture's URL when done, and onUploadFailed says
     * the upload failed. The session's user gets the new picture.
     */
    public static void uploadProfilePicture(String path, LoadCallback callback, Activity activity) {
        new ImageResizeTask(new File(path), new ImageResizeTask.ResizeListener() {
            @Override
            public void onResized(File resizedFile) {
                upload(activity, resizedFile, true, callback);
            }

            @Override
            public void onFailure() {
                callback.onUploadFailed();
            }
        }).execute();
    }

    public static void uploadProfileImage(String path, LoadCallback callback, Activity activity) {
        uploadProfilePicture(path, callback, activity);
    }

    /**
     * Resizes the picture at uri into outputDir and uploads it as article media, reporting to
     * callback as uploadProfilePicture does.
     */
    static void uploadMedia(Context context, String outputDir, Uri uri, LoadCallback callback) {
        new UriImageResizeTask(context, uri, outputDir, new UriImageResizeTask.UriResizeListener() {
            @Override
            public void onResized(File resizedFile) {
                upload(context, resizedFile, false, callback);
            }

            @Override
            public void onFailure() {
                callback.onUploadFailed();
            }
        }).execute();
    }

    private static void upload(Context context, File file, boolean profile, LoadCallback callback) {
        ProgressRequestBody fileBody = new ProgressRequestBody(file, (index, percentage) -> callback.onLoadProgress(percentage), 0);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (!profile) builder.addFormDataPart("type", "0");
        builder.addFormDataPart("file", file.getName(), fileBody);
        MultipartBody body = builder.build();
        String token = SessionManager.getInstance(context).getAuthToken(context);
        String contentType = "multipart/form-data; boundary=" + body.boundary();
        APIService api = RetrofitClient.getAPIService();
        Call<ServerResponse> call = profile ? api.uploadProfilePicture(token, contentType, body) : api.uploadImage(token, contentType, body);
        call.enqueue(new retrofit2.Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                ServerResponse uploaded = response.body();
                if (!response.isSuccessful() || uploaded == null) {
                    callback.onUploadFailed();
                    return;
                }
                if (profile) {
                    AppUser user = SessionManager.getInstance(context).getUser2(context);
                    if (user != null) {
                        user.setImageURLRoot(uploaded.root);
                        user.setImageVersion(uploaded.ver);
                        user.setImageExt(uploaded.ext);
                        AuthManager.getInstance(context).saveAppUser(AppUser.class, user);
                    }
                }
                callback.onUploaded(uploaded.root + "_" + uploaded.ver + "." + uploaded.ext);
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                callback.onUploadFailed();
            }
        });
    }

    // ---------------------------------------------------------------- files and downloads

    /**
     * Fetches url and returns the body text, or null when that fails. Blocks; call it off the
     * main thread.
     */
    public static String downloadString(String url) {
        try {
            okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) return null;
                return response.body().string();
            } finally {
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The asset's text in UTF-8, or null when it can't be read.
     */
    public static String readAssetAsString(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
