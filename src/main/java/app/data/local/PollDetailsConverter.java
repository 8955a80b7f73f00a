package app.data.local;

import com.normeno.rc.newsic.data.PollDetails;

import java.lang.reflect.Type;

public class PollDetailsConverter
{
    /**
     * There is no null check in either direction. Writing passes no type, while reading passes
     * PollDetails.
     */
    public static String fromPollDetails(PollDetails pollDetails)
    {
        return (new ya.e_2()).t(pollDetails);
    }
    
    public static PollDetails toPollDetails(String s)
    {
        Type listType = (new fb.a_2<PollDetails>()
        {
        }).e();
        return (PollDetails) (new ya.e_2()).k(s, listType);
    }
}
