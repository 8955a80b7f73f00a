package app.callback;

import model.ApiResponse;

/**
 * Turns an ApiResponse into a String and has a separate completion signal.
 */
public interface Converter {
    void onDone();
    String convert(ApiResponse response);
}
