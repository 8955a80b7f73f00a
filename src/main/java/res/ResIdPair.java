/*
 * Holds two fixed integers as compile-time constants that callers inline.
 */
package res;

public final class ResIdPair {

  public static final int firstResId = 2131558494;

  public static final int secondResId = 2131558495;

}
