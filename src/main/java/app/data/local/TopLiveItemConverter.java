/*
 * Converts a list of TopLiveItem to and from JSON text with Gson. A null input returns null in
 * either direction.
 */
package app.data.local;

import com.normeno.rc.newsic.data.live.TopLiveItem;

import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

public class TopLiveItemConverter {
    public String toJson(List<TopLiveItem> value) {
        if (value == null) {
            return null;
        }
        // The anonymous TypeToken keeps the generic element type, so Gson reads each entry back as
        // a TopLiveItem.
        Type type = new TypeToken<List<TopLiveItem>>(){}.getType();
        return new Gson().toJson(value, type);
    }

    public List<TopLiveItem> fromJson(String value) {
        if (value == null) {
            return null;
        }
        Type type = new TypeToken<List<TopLiveItem>>(){}.getType();
        return new Gson().fromJson(value, type);
    }
}
