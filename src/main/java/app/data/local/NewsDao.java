/*
 * Declares the storage queries as abstract methods that a subclass must supply, then adds concrete
 * methods under other names that pass their arguments straight to those queries. The delegation is
 * fixed here: each alias calls one abstract method with its arguments unchanged and returns what
 * that method returns. Several aliases share one target, so they behave the same.
 */
package app.data.local;

import java.util.List;

/**
 * Only the abstract methods touch storage, so any change in behaviour belongs in the subclass that
 * implements them; the aliases below add no logic of their own.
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

    /**
     * The names the callers use for the queries above, by table: live_title, live_top_row,
     * entity_top_news, entity_button, live_card and live_update.
     */
    public CardTitle getCardTitle(String type) { return getDetailById(type); }

    public void insertCardTitle(CardTitle cardTitle) { insertDetail(cardTitle); }

    /**
     * deleteCardTitle, deleteCardTitles and clearCardTitle all end in deleteById with the same
     * type string, so the three are interchangeable.
     */
    public void deleteCardTitle(String type) { deleteById(type); }

    public void deleteCardTitles(String type) { deleteById(type); }

    public void clearCardTitle(String type) { deleteById(type); }

    public List<CardRows> getCardRows(String type) { return getNewsByTopic(type); }

    public void insertCardRows(List<CardRows> rows) { insertItems(rows); }

    /**
     * deleteCardRows and clearCardRows both call deleteTopic, and both delete by the given type.
     */
    public void deleteCardRows(String type) { deleteTopic(type); }

    public void clearCardRows(String type) { deleteTopic(type); }

    public LiveArticles getLiveArticles(String type) { return getTopicById(type); }

    public void insertLiveArticles(LiveArticles liveArticles) { insertTopicSummary(liveArticles); }

    /**
     * Both live-article removals go to deleteDetail, not to a topic delete, even though reads go
     * through getTopicById.
     */
    public void deleteLiveArticles(String type) { deleteDetail(type); }

    public void clearLiveArticles(String type) { deleteDetail(type); }

    public ButtonItem getButton() { return getSettings(); }

    public ButtonItem getButtonItem() { return getSettings(); }

    public void insertButton(ButtonItem button) { insertSettings(button); }

    public void insertButtonItem(ButtonItem button) { insertSettings(button); }

    /**
     * Both button removals call deleteAllNews, so either one runs the whole-table news delete
     * rather than a settings delete.
     */
    public void deleteButtons() { deleteAllNews(); }

    public void clearButtonItems() { deleteAllNews(); }

    /**
     * start and end are passed unchanged as page and pageSize, so getCardsInRange(2, 20) asks for
     * page 2 with 20 rows per page, not rows 2 to 20.
     */
    public List<CardEntity> getCardsInRange(int start, int end) { return getNewsPage(start, end); }

    public void insertCards(List<CardEntity> cards) { insertNewsList(cards); }

    /**
     * deleteCards calls deleteAllTopics, not a news delete.
     */
    public void deleteCards() { deleteAllTopics(); }

    public List<NewsItem> getNewsItems() { return getAllTopics(); }

    public void insertNewsItems(List<NewsItem> items) { insertTopics(items); }
}
