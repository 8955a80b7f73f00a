/*
 * Delivers an integer event code along with the Context it concerns.
 */
package app.util;

import android.content.Context;

public interface ContextCallback {
    void onEvent(int code, Context context);
}
