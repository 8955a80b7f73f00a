/*
 * Static Gson conversion between PollDetails and JSON with no null checks. A null object
 * serializes to the text null, and a null string reads back as null.
 */
package app.data.local;

import com.normeno.rc.newsic.data.PollDetails;

import java.lang.reflect.Type;

public class PollDetailsConverter
{
    public static String fromPollDetails(PollDetails pollDetails)
    {
        return (new com.google.gson.Gson()).toJson(pollDetails);
    }
    
    public static PollDetails toPollDetails(String s)
    {
        Type listType = (new com.google.gson.reflect.TypeToken<PollDetails>()
        {
        }).getType();
        return (PollDetails) (new com.google.gson.Gson()).fromJson(s, listType);
    }
}
