/*
 * Converts a list of CardRowItem to and from JSON with Gson, returning null for null input in both
 * directions.
 */
package app.data.local;

import com.normeno.rc.newsic.data.live.CardRowItem;

import java.lang.reflect.Type;
import java.util.List;

public class CardRowItemListConverter
{
    public String fromCardRowItems(List<CardRowItem> items)
    {
        if (items == null)
        {
            return null;
        }
        else
        {
            Type listType = (new com.google.gson.reflect.TypeToken<List<CardRowItem>>()
            {
            }).getType();
            return (new com.google.gson.Gson()).toJson(items, listType);
        }
    }
    
    public List<CardRowItem> toCardRowItems(String json)
    {
        
        if (json == null)
        {
            return null;
        }
        else
        {
            // The TypeToken gives Gson the CardRowItem element type. Malformed JSON makes fromJson
            // throw instead of returning null.
            Type listType = (new com.google.gson.reflect.TypeToken<List<CardRowItem>>()
            {
            }).getType();
            return (List<CardRowItem>)(new com.google.gson.Gson()).fromJson(json, listType);
        }
    }
}
