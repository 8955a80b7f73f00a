package app.data.local;

import com.normeno.rc.newsic.data.Topic;

import java.lang.reflect.Type;
import java.util.List;

public class TopicListConverter
{
    /**
     * Neither direction checks for null, and both pass List<Topic> to the converter as the
     * declared type.
     */
    public static String fromTopics(List<Topic> topics)
    {
        Type type = (new fb.a_2<List<Topic>>()
        {
        }).e();
        return (new ya.e_2()).u(topics, type);
    }
    
    public static List<Topic> toTopics(String topic)
    {
        Type type = (new fb.a_2<List<Topic>>()
        {
        }).e();
        return (List<Topic>)(new ya.e_2()).k(topic, type);
    }
}
