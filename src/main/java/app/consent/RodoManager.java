/*
 * Keeps one process-wide manager that decides from stored consent flags whether to launch
 * RodoActivity, and derives a regulations URL and a consent-state code from the same preferences.
 * Mode and variant stay null until assigned, and getMode and getVariant substitute defaults, so
 * callers never see null. The first getInstance call, which can happen inside showIfNeeded, sets
 * for good the context the manager keeps.
 */
package app.consent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import java.util.Locale;

import pl.obsalix.rodo.RodoActivity;

public class RodoManager {

    /**
     * path is public and not final, so assigning it changes the value for every user of that
     * constant; getVariant returns OBSALIX while no variant is set.
     */
    public enum RegulationsVariant {
        OBSALIX(""),
        MOBIEM("/mobiem");

        public String path;

        RegulationsVariant(String path) {
            this.path = path;
        }
    }

    /**
     * showIfNeeded compares the constants themselves, never their codes.
     */
    public enum ConsentMode {
        INT_PARTNERS_ANALYTICS(1),
        ANALYTICS(2),
        POCZTA_INT(3);

        public int code;

        ConsentMode(int code) {
            this.code = code;
        }
    }

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * manager.
     */
    public static volatile RodoManager instance;

    public RegulationsVariant variant;
    public ConsentMode mode;
    public Context context;
    public RodoActionListener listener;

    public RodoManager(Context context) {
        this.context = context;
    }

    /**
     * The first caller's application context is kept for the process lifetime; contexts passed on
     * later calls are ignored.
     */
    public static RodoManager getInstance(Context context) {
        RodoManager currentInstance = instance;
        if (currentInstance == null) {
            synchronized (RodoManager.class) {
                // Read again under the lock, because another thread may have created the instance
                // between the first check and taking the lock.
                currentInstance = instance;
                if (currentInstance == null) {
                    instance = currentInstance = new RodoManager(context.getApplicationContext());
                }
            }
        }
        return currentInstance;
    }

    /**
     * Returns true only after starting RodoActivity for result. The default mode needs all three
     * flags; ANALYTICS and POCZTA_INT need only the third. With nothing stored, first reads true,
     * second false and third true, so the default mode launches the screen and the other two modes
     * do not.
     */
    public static boolean showIfNeeded(Activity activity, int color) {
        if (RodoManager.getInstance(activity).getMode() == RodoManager.ConsentMode.INT_PARTNERS_ANALYTICS) {
            RodoPreferences prefs = RodoPreferences.getInstance(activity);
            boolean checked = prefs.isFirstChecked() && prefs.isSecondChecked() && prefs.isThirdChecked();
            if (!checked) {
                startRodoForResult(activity, color);
                return true;
            }
        } else if (RodoManager.getInstance(activity).getMode() == RodoManager.ConsentMode.ANALYTICS
                || RodoManager.getInstance(activity).getMode() == RodoManager.ConsentMode.POCZTA_INT) {
            RodoPreferences prefs = RodoPreferences.getInstance(activity);
            if (!prefs.isThirdChecked()) {
                startRodoForResult(activity, color);
                return true;
            }
        }
        return false;
    }

    /**
     * A null mode falls back to INT_PARTNERS_ANALYTICS, the mode with the strictest check in
     * showIfNeeded.
     */
    public ConsentMode getMode() {
        return mode == null ? ConsentMode.INT_PARTNERS_ANALYTICS : mode;
    }

    public RegulationsVariant getVariant() {
        return variant == null ? RegulationsVariant.OBSALIX : variant;
    }

    /**
     * Uses a plain startActivity, so no result comes back; startRodoForResult sets both boolean
     * extras the other way round.
     */
    public static void openSettings(Activity activity, int color) {
        Intent intent = new Intent(activity, RodoActivity.class);
        intent.putExtra("show_settings_key", true);
        intent.putExtra("view_color_key", color);
        intent.putExtra("is_started_for_result", false);
        activity.startActivity(intent);
    }

    public static void startRodoForResult(Activity activity, int color) {
        Intent intent = new Intent(activity, RodoActivity.class);
        intent.putExtra("show_settings_key", false);
        intent.putExtra("view_color_key", color);
        intent.putExtra("is_started_for_result", true);
        activity.startActivityForResult(intent, 9999);
    }

    /**
     * Appends ",lang,en" only when should_adjust_lang is true and the default locale's language is
     * not "pl", the same rule as RodoUrlParams.buildLangParam. With the flag set, a German locale
     * gets the suffix and a Polish one does not.
     */
    public String getRegulationsUrl() {
        StringBuilder builder = new StringBuilder();
        String defaultUrl = "http://portal.example";

        builder.append(defaultUrl)
                .append("/regulamin-aplikacje");

        boolean shouldAdjustLang = RodoPreferences.getInstance(context)
                .preferences
                .getBoolean("should_adjust_lang", false);

        if (shouldAdjustLang && !Locale.getDefault().getLanguage().equals("pl"))
            builder.append(",").append("lang").append(",").append("en");

        return builder.toString();
    }

    /**
     * The segment ID is always "rodo". After a checkbox change only the first two flags count: 1
     * for both, 2 for first only, 3 for second only, 4 for neither. With is_checkbox_changed true
     * and nothing else stored, first reads true and second false, giving "2".
     */
    public Pair<String, String> getConsentState() {
        String segID = "rodo";
        String state;

        RodoPreferences prefs = RodoPreferences.getInstance(context);

        boolean isCheckboxChanged = prefs.preferences.getBoolean("is_checkbox_changed", false);

        if (isCheckboxChanged) {
            boolean isFirstChecked = prefs.isFirstChecked();
            boolean isSecondChecked = prefs.isSecondChecked();

            if (isFirstChecked && isSecondChecked) {
                state = "1";
            } else if (isFirstChecked) {
                state = "2";
            } else if (isSecondChecked) {
                state = "3";
            } else {
                state = "4";
            }
        } else {
            // Without a checkbox change, accept gives "1"; otherwise the state is "5", whether or
            // not remind-later was clicked.
            boolean acceptClicked = prefs.preferences.getBoolean("accept_clicked", false);

            if (acceptClicked) {
                state = "1";
            } else {
                boolean remindLaterClicked = prefs.preferences.getBoolean("remind_later_clicked", false);

                if (remindLaterClicked || !acceptClicked && !remindLaterClicked) {
                    state = "5";
                } else {
                    state = "";
                }
            }
        }
        return new Pair<>(segID, state);
    }
}
