/*
 * Holds one fixed integer as a compile-time constant that callers inline.
 */
package res;

public final class ResIdA {

  public static final int resId = 2130772000;

}
