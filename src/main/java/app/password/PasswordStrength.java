/*
 * Rates a password into four levels, each carrying a label string resource id and a display color.
 * fromPassword scans the characters once and records which classes appear. It then applies the
 * length limits and the static requirement flags to choose the level. A null password throws at
 * the first length call.
 */
package app.password;

import android.content.Context;
import android.graphics.Color;

public enum PasswordStrength {
    WEAK(StrengthLabelIds.weakLabel, Color.RED),
    MEDIUM(StrengthLabelIds.mediumLabel, Color.argb(255, 220, 185, 0)),
    STRONG(StrengthLabelIds.strongLabel, Color.GREEN),
    VERY_STRONG(StrengthLabelIds.veryStrongLabel, Color.BLUE);

    /**
     * These flags are static and not final, so changing them affects every later rating. Length
     * checks use a strict greater-than, so 9 characters are needed to rise above WEAK, and 16 or
     * more to reach VERY_STRONG.
     */
    static int minLength = 8;

    static int maxLength = 15;

    static boolean requireSpecial = true;

    static boolean requireDigit = true;

    static boolean requireLower = true;

    static boolean requireUpper = false;
    int textRes;
    int color;

    PasswordStrength(int textRes, int color) {
        this.textRes = textRes;
        this.color = color;
    }

    public static PasswordStrength fromPassword(String password) {
        int score = 0;
        boolean upper = false;
        boolean lower = false;
        boolean digit = false;
        boolean special = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            // A character is counted for only one class per step. A second symbol skips this
            // branch and, being neither digit nor letter case, changes nothing.
            if (!special && !Character.isLetterOrDigit(c)) {
                special = true;
            } else if (!digit && Character.isDigit(c)) {
                digit = true;
            } else if(!upper || !lower) {
                if (Character.isUpperCase(c)) {
                    upper = true;
                } else if (Character.isLowerCase(c)) {
                    lower = true;
                }
            }

        }
        // Example: "abcdefgh1!" has 10 characters and contains lower, digit and special, with
        // upper not required, so score 2 gives STRONG. "abcdefghij" lacks a digit, so score 1
        // gives MEDIUM. Any 8-character password stays WEAK.
        if (password.length() > minLength) {
            if ((requireSpecial && !special) || (requireUpper && !upper) || (requireLower && !lower) || (requireDigit && !digit) ) {
                score=1;
            } else if (password.length() > maxLength) {
                score = 3;
            } else {
                score = 2;
            }
        }
        switch (score) {
            case 1:
                return MEDIUM;
            case 2:
                return STRONG;
            case 3:
                return VERY_STRONG;
            default:
                return WEAK;
        }
    }

    public int getColor() {
        return color;
    }

    public CharSequence getLabel(Context context) {
        // Resolves the label through context, so the text follows the current locale resources.
        return context.getText(textRes);
    }
}
