/*
 * Converts a list of CardItem to and from JSON with Gson, returning null for null input in both
 * directions.
 */
package app.data.local;

import com.normeno.rc.newsic.data.live.CardItem;

import java.lang.reflect.Type;
import java.util.List;

public class CardItemListConverter
{
    public String fromCardItems(List<CardItem> items)
    {
        if (items == null)
        {
            return null;
        }
        else
        {
            // The TypeToken keeps the element type, so Gson reads each element back as a CardItem
            // rather than as a generic map.
            Type listType = (new com.google.gson.reflect.TypeToken<List<CardItem>>()
            {
            }).getType();
            return (new com.google.gson.Gson()).toJson(items, listType);
        }
    }
    
    public List<CardItem> toCardItems(String json)
    {
        
        if (json == null)
        {
            return null;
        }
        else
        {
            Type listType = (new com.google.gson.reflect.TypeToken<List<CardItem>>()
            {
            }).getType();
            return (List<CardItem>)(new com.google.gson.Gson()).fromJson(json, listType);
        }
    }
}
