package transform;

import app.util.RoundedCornersTransform;

/**
 * The article screen's rounded source logo: RoundedCornersTransform with a 10 px radius.
 */
public class RoundedTransform extends RoundedCornersTransform {

    public RoundedTransform() {
        super(10, 0);
    }
}
