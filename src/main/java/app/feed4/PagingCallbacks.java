package app.feed4;

/**
 * The retry a pager keeps after a failed load, the same shape as the RetryAction interfaces
 * nested in TopStoriesFragment3, SeeAllFragment and FeedLoader.
 */
public interface PagingCallbacks {

    interface RetryAction {
        void run();
    }
}
