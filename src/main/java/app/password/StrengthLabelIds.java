/*
 * Integer resource ids for the four strength labels; PasswordStrength passes them to
 * Context.getText.
 */
package app.password;

public final class StrengthLabelIds {

    public static final int mediumLabel = 2131886907;

    public static final int strongLabel = 2131886908;

    public static final int veryStrongLabel = 2131886909;

    public static final int weakLabel = 2131886910;
}
