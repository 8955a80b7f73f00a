package news.latestfeed;

/**
 * State of a LatestNewsRepository page load. ERROR is a request that did not reach the server,
 * FAILURE a reply that was not successful, IDLE a state that has been handled.
 */
public enum LoadState {
    IDLE,
    LOADING,
    SUCCESS,
    ERROR,
    FAILURE
}
