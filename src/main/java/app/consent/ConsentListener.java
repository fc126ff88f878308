/*
 * Callback contract with three no-argument hooks: accept, remind later and decline.
 */
package app.consent;

public interface ConsentListener {

    void onAccept();

    void onRemindLater();

    void onDecline();
}
