package app.data.local;

import com.normeno.rc.newsic.data.Tag;

import java.lang.reflect.Type;

public class TagConverter
{
    /**
     * There is no null check here, so a null tag string goes to the converter as is.
     */
    public static Tag toTag(String tag)
    {
        Type type = (new fb.a_2<Tag>()
        {
        }).e();
        return (Tag) (new ya.e_2()).k(tag, type);
    }
    
    public static String fromTag(Tag tag)
    {
        Type type = (new fb.a_2<Tag>()
        {
        }).e();
        return (new ya.e_2()).u(tag, type);
    }
}
