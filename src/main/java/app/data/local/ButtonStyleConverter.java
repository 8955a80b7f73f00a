/*
 * Converts a ButtonStyle to and from a JSON string with Gson. Null maps to null in both
 * directions, so a missing style round-trips as null.
 */
package app.data.local;

import com.normeno.rc.newsic.data.live.ButtonStyle;

import java.lang.reflect.Type;

public class ButtonStyleConverter
{
    public ButtonStyle toButtonStyle(String json)
    {
        
        if (json == null)
        {
            return null;
        }
        else
        {
            // A new Gson and TypeToken are built on each call. Malformed JSON makes fromJson throw
            // instead of returning null.
            Type listType = (new com.google.gson.reflect.TypeToken<ButtonStyle>()
            {
            }).getType();
            return (ButtonStyle) (new com.google.gson.Gson()).fromJson(json, listType);
        }
    }
    
    public String fromButtonStyle(ButtonStyle model)
    {
        if (model == null)
        {
            return null;
        }
        else
        {
            Type listType = (new com.google.gson.reflect.TypeToken<ButtonStyle>()
            {
            }).getType();
            return (new com.google.gson.Gson()).toJson(model, listType);
        }
    }
}
