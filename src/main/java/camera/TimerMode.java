/*
 * Three timer settings, declared in this order.
 */
package camera;

public enum TimerMode {
  OFF, S3, S10
}
