/*
 * Applies the account's chosen language to a Context. The stored code is read from AuthManager,
 * and anything other than Bengali falls back to English. The locale is set as the JVM default and
 * written into the resources' configuration. On API 24 and later, a new context built from that
 * configuration is returned; on older versions, the same context is returned after its resources
 * are updated in place. The single instance exists only so the static methods can reach the
 * private instance methods.
 */
package app.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.normeno.account.AuthManager;

import java.util.Locale;

/**
 * Utils for language.
 */
public final class LanguageUtils {
    private static final String tag = LanguageUtils.class.getSimpleName();
    public static final LanguageUtils instance = new LanguageUtils();

    private LanguageUtils() {

    }

    public static final Context applyAccountLanguage(Context context) {
        String languageFromPref = AuthManager.getInstance(context).getAccountkitLanguage();
        if (languageFromPref == null) {
            languageFromPref = LanguageConstants.englishCode;
        }
        // Only "bn" selects Bengali; a null preference, "en" or any other code such as "fr"
        // selects English.
        Context wrappedContext = languageFromPref.equals(LanguageConstants.bengaliCode) ? wrapWithLanguage(LanguageConstants.bengaliCode, context) :
                languageFromPref.equals(LanguageConstants.englishCode) ? wrapWithLanguage(LanguageConstants.englishCode, context) :
                        wrapWithLanguage(LanguageConstants.englishCode, context);
        return wrappedContext;
    }

    public static final Context wrapWithLanguage(String lang, Context context) {
        return Build.VERSION.SDK_INT >= 24   ? instance.applyConfigurationApi24(lang, context) : instance.applyConfigurationLegacy(lang, context);
    }


    @TargetApi(Build.VERSION_CODES.N)
    private final Context applyConfigurationApi24(String lang, Context context) {
        Log.i(tag, "updateResources: " + "language: " + lang);
        Locale newLocale = new Locale(lang);
        // setDefault changes the locale for the whole process, which also affects later formatting
        // done outside this context.
        Locale.setDefault(newLocale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(newLocale);
        configuration.setLayoutDirection(newLocale);
        // updateConfiguration also switches the passed context's own resources, so both that
        // context and the returned one use the new locale.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        Context wrappedContext = context.createConfigurationContext(configuration);
        return wrappedContext;
    }

    private final Context applyConfigurationLegacy(String lang, Context context) {
        Locale newLocale = new Locale(lang);
        Locale.setDefault(newLocale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Before API 24, the locale is set through the configuration's locale field rather than
        // setLocale.
        configuration.locale = newLocale;
        configuration.setLayoutDirection(newLocale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
