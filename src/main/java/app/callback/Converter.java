/*
 * Turns a Gson JsonObject response into a string, with a separate completion hook.
 */
package app.callback;

import com.google.gson.JsonObject;

public interface Converter {
    void onDone();
    String convert(JsonObject response);
}
