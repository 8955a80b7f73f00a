/*
 * Extends BadgeNavigationListener with notifications for a session becoming ready or expiring.
 */
package app.util;

public interface SessionCallback extends BadgeNavigationListener {
    void onSessionReady();

    void onSessionExpired();
}
