/*
 * Static Gson conversion between a Topic list and JSON, with no null checks of its own.
 */
package app.data.local;

import com.normeno.rc.newsic.data.Topic;

import java.lang.reflect.Type;
import java.util.List;

public class TopicListConverter
{
    public static String fromTopics(List<Topic> topics)
    {
        Type type = (new com.google.gson.reflect.TypeToken<List<Topic>>()
        {
        }).getType();
        return (new com.google.gson.Gson()).toJson(topics, type);
    }
    
    public static List<Topic> toTopics(String topic)
    {
        // The List<Topic> token makes Gson build Topic elements instead of generic maps.
        Type type = (new com.google.gson.reflect.TypeToken<List<Topic>>()
        {
        }).getType();
        return (List<Topic>)(new com.google.gson.Gson()).fromJson(topic, type);
    }
}
