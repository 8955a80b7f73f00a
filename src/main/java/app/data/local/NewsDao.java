package app.data.local;

import java.util.List;

/**
 * Every query here is abstract. Whether lookups return null for missing rows, and how duplicate
 * inserts are handled, depends on the subclass that implements these methods.
 */
public abstract class NewsDao {

    public abstract void insertNewsList(List<CardEntity> list);

    public abstract void insertDetail(CardTitle detail);

    public abstract void insertTopicSummary(LiveArticles summary);

    public abstract CardTitle getDetailById(String id);

    public abstract LiveArticles getTopicById(String tid);

    public abstract List<CardEntity> getNewsPage(int page, int pageSize);

    public abstract void insertTopics(List<NewsItem> list);

    public abstract void insertSettings(ButtonItem saved);

    public abstract void deleteOlderThan(long l);

    public abstract void insertItems(List<CardRows> items);

    public abstract void deleteAllNews();

    public abstract void deleteAllTopics();

    public abstract void deleteById(String id);

    public abstract void deleteTopic(String tid);

    public abstract void deleteDetail(String id);

    public abstract List<NewsItem> getAllTopics();

    public abstract List<CardRows> getNewsByTopic(String tid);

    public abstract ButtonItem getSettings();
}
