/*
 * Static helpers for the account screens. They copy fields of a server JSON reply into AuthManager
 * preferences, write a logged-in account into the app's own content provider, build endpoint URLs,
 * grade password strength and read a JWT's expiry. They also show, hide or replace the account
 * fragments and show toasts. The class has no fields, so no state is kept between calls; the
 * fragment helpers rely on fixed tags so that a later call finds the fragment an earlier call
 * added.
 */
package app.support;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normeno.account.AnimIds;
import com.normeno.account.AuthManager;
import com.normeno.account.BirthDateFragment;
import com.normeno.account.EditNameFragment;
import com.normeno.account.GenderSelectionFragment;
import com.normeno.account.UploadProfileImageFragment;
import com.normeno.account.ViewIds;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;

public class AccountUtils {

    /**
     * Stores the string under "root" as USER_IMAGE; a missing key leaves the stored image as it
     * is. An explicit JSON null or an object value makes Gson's getAsString throw, and that is
     * caught and only printed.
     */
    public static void saveUserImage(com.google.gson.JsonObject response, Context context){
        if(response == null) return;
        try{
            if(response.get("root") != null) {
                String userImage = response.get("root").getAsString();

               if(userImage != null)
                AuthManager.getInstance(context).saveStringInPref("USER_IMAGE",userImage);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Each field is read in its own try block, so one bad value is logged and skipped without
     * stopping the rest. For example, a gender sent as "male" makes getAsInt throw, but email is
     * still saved.
     */
    public static void saveUserProfile(com.google.gson.JsonObject response,Context context){
        if(response == null) return;
        try{
            if(response.get("name") != null){
                String name = response.get("name").getAsString();
                if(name != null)
                    AuthManager.getInstance(context).saveStringInPref("USER_NAME",name);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            if(response.get("gender") != null){
                int gender = response.get("gender").getAsInt();
                // A gender of -1 is not written, so a previously stored gender survives a reply
                // that sends -1; saveAccountToProvider uses the same -1 for an unknown gender.
                if(gender != -1)
                    AuthManager.getInstance(context).saveIntInPref("USER_GENDER",gender);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            if(response.get("image") != null){
                String image = response.get("image").getAsString();
                if(image != null)
                    AuthManager.getInstance(context).saveStringInPref("USER_IMAGE",image);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            if(response.get("email") != null){
                String email = response.get("email").getAsString();
                if(email != null)
                    AuthManager.getInstance(context).saveStringInPref("USER_EMAIL",email);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void startViewAnimation(Context context,View view,int animResId){
        // The view is forced to VISIBLE after the animation starts, so it ends up visible even if
        // it was GONE or INVISIBLE before the call.
        view.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context,animResId);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Resolves a theme attribute to the color resource it refers to and loads that color. If the
     * attribute holds a literal color rather than a reference, resourceId is 0 and the lookup
     * fails. In that case, and for any id that is not found, -1 is returned, which as an ARGB int
     * is opaque white.
     */
    public static int resolveThemeColor(Context context,int resolveId){
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(resolveId,typedValue,true);
        int colorRes = typedValue.resourceId;
        int color = -1;
        try {
            color = context.getResources().getColor(colorRes);
        } catch (Resources.NotFoundException e) {
            Log.d("Failed","Not found color resource by id: " + colorRes);
        }
        return color;
    }

    /**
     * Drops one leading '+', so "+123" becomes "123" and "123" stays as it is. phone must be
     * non-null and non-empty, because charAt(0) throws on "".
     */
    public static String stripPlusPrefix(String phone) {
        if(phone.charAt(0) == '+' )
            return phone.substring(1);
        else
            return phone;
    }

    public static int getIntPref(SharedPreferences prefs, String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * Falls back to a fixed base when baseUrl is null and appends the path without inserting a
     * slash, so baseUrl must end in '/'. For example, "b/" gives "b/users/v1/upload/profile/".
     */
    public static String buildUploadProfileUrl(String baseUrl){
        String url = baseUrl !=null ? baseUrl:"https://accounts.provider.example/api/";
        url = url+"users/v1/upload/profile/";
        return  url;

    }

    /**
     * Each character counts toward at most one class, tested in the order digit, lowercase,
     * uppercase, special. Only ASCII digits and letters and the seven codes in isSpecialChar
     * count; anything else adds to the length alone.
     */
    public static String checkPasswordStrength(String password) {
        String pswd = password;

        boolean number = false;
        boolean capital = false;
        boolean small = false;
        boolean special = false;

        for (int i = 0; i < pswd.length(); i++) {
            char ch = pswd.charAt(i);

            if (isDigit(ch))
                number = true;
            else if (isLowerCase(ch))
                small = true;
            else if (isUpperCase(ch))
                capital = true;
            else if(isSpecialChar(ch))
                special = true;
        }
        int length = pswd.length();

        // STRONG needs all four classes and at least 8 characters; MEDIUM needs any ASCII letter
        // and at least 4 characters. For example, "abcdefg1" is MEDIUM because it has no capital
        // and no special character, and "12345678" is WEAK because it has no letter despite its
        // length.
        if(number==true&&capital==true&&small==true&&special==true && length>=8 )
            return "STRONG";

        else if((capital==true||small==true)&&length>=4){
            return "MEDIUM";
        }

        else
            return "WEAK";
    }

    public static String getStringPref(SharedPreferences prefs, String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * Same base-and-slash rule as buildUploadProfileUrl, ending in "users/v1/me/".
     */
    public static String buildMeUrl(String baseUrl){
        String url = baseUrl !=null ? baseUrl:"https://accounts.provider.example/api/";
        url = url+"users/v1/me/";
        return  url;

    }

    public static String getUserMeEndPointUrl(String baseUrl) {
        return buildMeUrl(baseUrl);
    }

    /**
     * The number from the phone hint without its leading '+', as the phone screen expects it.
     */
    public static String getFormattedPhoneNumber(String phone) {
        return stripPlusPrefix(phone);
    }

    /**
     * Reads the exp claim from the second, base64url part of the JWT. A null token, a token with
     * fewer than two dot-separated parts, bad base64, a non-JSON payload or a missing exp all end
     * in the catch and count as expired.
     */
    public static boolean isTokenExpired(String token) {
        if(token == null) return true;
        try {
            String[] split = token.split("\\.");
            // the JWT payload is base64url encoded
            byte[] data = Base64.decode(split[1], Base64.URL_SAFE);
            String text = new String(data, StandardCharsets.UTF_8);
            JSONObject payload = new JSONObject(text);
            long exp = payload.getLong("exp");
            // JWT exp is given in whole seconds, so the clock is converted from milliseconds. For
            // example, exp 1000 with now 1001 is expired, while exp equal to now is not.
            long now = System.currentTimeMillis() / 1000;
            return exp < now;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public static void replaceFragmentWithFade(FragmentManager fm, int containerId, Fragment fragment, String tagOfFragment) {
        try {
            // Fades are set for both the forward transaction and its back-stack pop. The entry is
            // pushed under the same tag used for the fragment, so it can be popped by that name.
            FragmentTransaction fragmentTransaction = fm.beginTransaction()
                    .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out,
                            android.R.animator.fade_in, android.R.animator.fade_out)
                    .replace(containerId, fragment, tagOfFragment).addToBackStack(tagOfFragment);
            // When fm.isStateSaved() is true, the transaction is built but commitAllowingStateLoss is never called.
            if (!fm.isStateSaved()) {
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True only while the fragment is attached to a host and added to its manager.
     */
    public static boolean isFragmentActive(Fragment fragment) {
        if (fragment.getContext() != null && fragment.isAdded())
            return true;
        else
            return false;
    }

    /**
     * If a fragment with the enter-name tag already exists, it is shown and every fragment that is
     * not an EditNameFragment is hidden, each in its own transaction. The test is by type, so any
     * other EditNameFragment instance keeps its current visibility. Otherwise the given fragment
     * is added to fragment_container under the tag and put on the back stack. A null argument with
     * no existing fragment does nothing.
     */
    public static void showEnterNameFragment(FragmentManager fm, EditNameFragment editNameFragment) {
        Fragment visibleFragment = fm.findFragmentByTag("normeno_account_fragment_enter_name");
        if (visibleFragment != null) {
            fm.beginTransaction().show(visibleFragment).commitAllowingStateLoss();
            List<Fragment> fragmentList = fm.getFragments();
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof EditNameFragment) {

                }
                else {
                    fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
                }
            }
        }
        else {
            if (editNameFragment != null) {
                fm.beginTransaction().add(ViewIds.fragment_container,editNameFragment,"normeno_account_fragment_enter_name").addToBackStack("normeno_account_fragment_enter_name").commitAllowingStateLoss();
            }
        }
    }

    /**
     * Same show-or-add pattern as showEnterNameFragment, using the date-of-birth tag and
     * BirthDateFragment.
     */
    public static void showDateOfBirthFragment(FragmentManager fm, BirthDateFragment birthDateFragment) {
        Fragment visibleFragment = fm.findFragmentByTag("normeno_account_fragment_date_of_birth");
        if (visibleFragment != null) {
            fm.beginTransaction().show(visibleFragment).commitAllowingStateLoss();
            List<Fragment> fragmentList = fm.getFragments();
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof BirthDateFragment) {

                }
                else {
                    fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
                }
            }
        }
        else {
            if (birthDateFragment != null) {
                fm.beginTransaction().add(ViewIds.fragment_container,birthDateFragment,"normeno_account_fragment_date_of_birth").addToBackStack("normeno_account_fragment_date_of_birth").commitAllowingStateLoss();
            }
        }
    }

    /**
     * Same show-or-add pattern as showEnterNameFragment, using the gender tag and
     * GenderSelectionFragment.
     */
    public static void showSelectGenderFragment(FragmentManager fm, GenderSelectionFragment genderSelectionFragment) {
        Fragment visibleFragment = fm.findFragmentByTag("normeno_account_fragment_select_gender");
        if (visibleFragment != null) {
            fm.beginTransaction().show(visibleFragment).commitAllowingStateLoss();
            List<Fragment> fragmentList = fm.getFragments();
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof GenderSelectionFragment) {

                }
                else {
                    fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
                }
            }
        }
        else {
            if (genderSelectionFragment != null) {
                fm.beginTransaction().add(ViewIds.fragment_container,genderSelectionFragment,"normeno_account_fragment_select_gender").addToBackStack("normeno_account_fragment_select_gender").commitAllowingStateLoss();
            }
        }
    }

    /**
     * Same show-or-add pattern as showEnterNameFragment, using BirthDateFragment's counterpart
     * UploadProfileImageFragment. The lookup and the add use the identical tag string, which is
     * what lets a second call find the first one's fragment.
     */
    public static void showUploadImageFragment(FragmentManager fm, UploadProfileImageFragment uploadProfileImageFragment) {
        Fragment visibleFragment = fm.findFragmentByTag("normeno_accoount_fragment_upload_image");
        if (visibleFragment != null) {
            fm.beginTransaction().show(visibleFragment).commitAllowingStateLoss();
            List<Fragment> fragmentList = fm.getFragments();
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof UploadProfileImageFragment) {

                }
                else {
                    fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
                }
            }
        }
        else {
            if (uploadProfileImageFragment != null) {
                fm.beginTransaction().add(ViewIds.fragment_container,uploadProfileImageFragment,"normeno_accoount_fragment_upload_image").addToBackStack("normeno_accoount_fragment_upload_image").commitAllowingStateLoss();
            }
        }
    }

    public static void putIntPref(SharedPreferences prefs, String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate read through the same prefs sees the new value.
        editor.apply();
    }

    public static void putStringPref(SharedPreferences prefs, String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void saveAuthData(Context context, String accessToken,
                                    String phoneNumber,
                                    String name,
                                    String appName,
                                    int userId,String image,String email,Integer gender,boolean hasPassword) {
        // The account is not stored in preferences here; it goes through saveAccountToProvider
        // into the content provider.
        models.ExistingUser account = new models.ExistingUser(phoneNumber,accessToken,name,appName,userId,image,email,gender,hasPassword);
        saveAccountToProvider(context,account);
    }

    /**
     * saveAuthData under the name AuthManager uses for the SSO user.
     */
    public static void saveSsoUser(Context context, String ssoToken, String phoneNumber, String name, String appName,
                                   int userId, String image, String email, Integer gender, boolean hasPassword) {
        saveAuthData(context, ssoToken, phoneNumber, name, appName, userId, image, email, gender, hasPassword);
    }

    /**
     * saveAuthData in the order the SSO user of a login reply gives its fields. That user carries no
     * gender, and the provider record keeps the display name, not the login name.
     */
    public static void saveAuthData(Context context, String ssoToken, int userId, String name, String appName,
                                    String email, String phoneNumber, String image, String username, boolean hasPassword) {
        // This overload passes a null gender, which saveAccountToProvider records as -1.
        saveAuthData(context, ssoToken, phoneNumber, name, appName, userId, image, email, null, hasPassword);
    }

    public static void saveAccountToProvider(Context context,models.ExistingUser account) {
        String authority = context.getPackageName();
        Uri providerContent = Uri.parse("content://" + authority + "/" + "sharedpref");

        ContentValues cv = new ContentValues();

        cv.put("SSO_TOKEN", account.getSsoToken());
        cv.put("PHONE_NUMBER", account.getPhoneNumber());
        cv.put("USER_NAME", account.getUserName());
        cv.put("APP_NAME", account.getAppName());
        try {
            cv.put("USER_ID", account.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            cv.put("USER_IMAGE", account.getUserImage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            cv.put("USER_EMAIL", account.getUserEmail());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A null gender is stored as -1, the same value that saveUserProfile refuses to write
            // into preferences.
            if (account.getUserGender() == null)
                cv.put("USER_GENDER", -1);
            else
                cv.put("USER_GENDER", account.getUserGender());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            cv.put("HAS_PWD", account.hasPassword());
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.getContentResolver().insert(providerContent, cv);
    }

    public static void showSuccessAnimation(Context context,View layoutForm,View imgSuccess,View layoutSuccess) {

        //Visibility GONE of the root layout
        layoutForm.setVisibility(View.GONE);
        //Animation
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f,1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        // The form is hidden and layoutSuccess fades in over 1030 ms, slowing toward the end.
        fadeIn.setDuration(1030);

        // With false, the set does not share an interpolator, so the fade keeps its own
        // DecelerateInterpolator.
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);

        // setAnimation only attaches the fade. It starts when layoutSuccess is next drawn, which
        // happens once the view is made visible on the next line.
        layoutSuccess.setAnimation(animation);
        layoutSuccess.setVisibility(View.VISIBLE);
        imgSuccess.setVisibility(View.VISIBLE);
        Animation success = AnimationUtils.loadAnimation(context,AnimIds.account_anim_image_zoom_in);
        imgSuccess.startAnimation(success);
    }


    public static void showToastResource(Context context, int msgResId) {
        // Looks up the string resource, then shows it as a short toast.
        showToast(context, context.getString(msgResId));
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    //Static method, can use without instance
    private static boolean isDigit(char ch)
    {
        // ASCII codes 48 to 57 are '0' to '9'; digits from other scripts do not count.
        if(ch >= 48 && ch <= 57)
        {
            return true;
        }

        return false;
    }

    private static boolean isUpperCase(char ch)
    {
        // ASCII codes 65 to 90 are 'A' to 'Z'; accented capitals do not count.
        if(ch >= 65 && ch <= 90)
        {
            return true;
        }

        return false;
    }

    private static boolean isLowerCase(char ch)
    {
        // ASCII codes 97 to 122 are 'a' to 'z'; accented lowercase letters do not count.
        if(ch >= 97 && ch <= 122)
        {
            return true;
        }

        return false;
    }

    private static boolean isSpecialChar(char ch)
    {
        // Only these seven fixed codes count as special. Any other symbol, a space or a non-ASCII
        // character adds to the password length only.
        if(ch == 33 || ch == 64 || ch == 35 || ch == 36 || ch == 37 || ch == 38 || ch == 42)
            return true;

        return false;
    }
}
