/*
 * Turns a JSON object into a TopCardData, but only when its "type" string is "live_card". Any
 * other object, or one with no "type", comes back as null.
 */
package com.normeno.rc.newsic.data.live;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public class LiveCardDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // Throws IllegalStateException if the element is not a JSON object, for example an array.
        JsonObject jsonObject = json.getAsJsonObject();

        if(!jsonObject.has("type"))
            return null;

        // Any other type string yields null, so callers must null-check. A "type" that is an
        // object or array makes getAsString throw.
        if(jsonObject.get("type").getAsString().equals("live_card"))
            return context.deserialize(jsonObject, TopCardData.class);
        else
            return null;

    }
}
