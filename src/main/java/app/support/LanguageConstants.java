package app.support;

/**
 * Preference key and the two language codes the account screens use.
 */
public class LanguageConstants {

    public static String languageKey = "language";
    public static String bengaliCode = "bn";
    public static String englishCode = "en";
}
