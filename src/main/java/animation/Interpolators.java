/*
 * Static linear-interpolation helpers plus a shared set of ready-made TimeInterpolator instances,
 * so callers can reuse one instance of each easing curve instead of building new ones.
 */
package animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class Interpolators
{
    public static float clampedLerp(float from, float to, float lower, float upper, float f)
    {
        // Outside [lower, upper] the result is pinned to an endpoint; inside, f is rescaled to
        // 0..1 first. Example: clampedLerp(0, 100, 0.2f, 0.6f, 0.4f) rescales to (0.4-0.2)/0.4 =
        // 0.5 and returns 50.
        if (f < lower) return from;
        if (f > upper) return to;
        return lerp(from, to, (f - lower) / (upper - lower));
    }

    public static int lerpInt(int from, int to, float f)
    {
        // Rounds only the offset. Example: lerpInt(10, 20, 0.25f) gives 10 + round(2.5) = 13.
        return from + Math.round(f * (to - from));
    }

    public static float lerp(float a, float b, float t)
    {
        return a + t * (b - a);
    }

    public static final TimeInterpolator linear = new LinearInterpolator();
    public static final TimeInterpolator easeOut = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
    public static final TimeInterpolator easeIn = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();
    public static final TimeInterpolator easeInOut = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
    public static final TimeInterpolator decelerate = new DecelerateInterpolator();
}
