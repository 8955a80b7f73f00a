/*
 * Static Gson conversion between Tag and JSON. Both directions pass the Tag type token, and null
 * input goes to Gson unchecked instead of being mapped to null here.
 */
package app.data.local;

import com.normeno.rc.newsic.data.Tag;

import java.lang.reflect.Type;

public class TagConverter
{
    public static Tag toTag(String tag)
    {
        Type type = (new com.google.gson.reflect.TypeToken<Tag>()
        {
        }).getType();
        return (Tag) (new com.google.gson.Gson()).fromJson(tag, type);
    }
    
    public static String fromTag(Tag tag)
    {
        Type type = (new com.google.gson.reflect.TypeToken<Tag>()
        {
        }).getType();
        return (new com.google.gson.Gson()).toJson(tag, type);
    }
}
