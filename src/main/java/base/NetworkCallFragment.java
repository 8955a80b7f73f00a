package base;

import androidx.fragment.app.Fragment;

/**
 * A sign-in screen that may have a request in flight. On back, NormenoAccount2Activity asks
 * isNetworkCallEnqueued(): the screen cancels its call and answers whether one was running, and
 * back is swallowed then. Screens override the one hook name they use; each name falls through to
 * the next, so whichever one a screen overrides answers for all of them.
 */
public abstract class NetworkCallFragment extends Fragment {

    public boolean isNetworkCallEnqueued() {
        return handleBackPressed();
    }

    public boolean handleBackPressed() {
        return cancelPendingCall();
    }

    public boolean cancelPendingCall() {
        return cancelPendingRequest();
    }

    /**
     * A screen without requests has nothing to cancel.
     */
    public boolean cancelPendingRequest() {
        return false;
    }
}
