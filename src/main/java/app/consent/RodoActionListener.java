/*
 * Callback contract for a saved consent triple, for cancellation, and for screen open, pause and
 * resume events.
 */
package app.consent;

public interface RodoActionListener {

    void onConsentSaved(String segID, String state, String value);

    void onCancelled();

    void onScreenResumed(int activityId);

    void onScreenPaused(int activityId);

    void onScreenOpened();
}
