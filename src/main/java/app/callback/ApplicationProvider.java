/*
 * Contract for any object that can hand out the Android Application instance.
 */
package app.callback;

import android.app.Application;

public interface ApplicationProvider {
    Application getApplication();
}
