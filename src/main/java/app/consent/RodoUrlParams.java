/*
 * Builds comma-prefixed key,value fragments for a URL: a three-digit checked mask, an optional
 * language marker and a color.
 */
package app.consent;

import android.content.Context;

import java.util.Locale;

public class RodoUrlParams {

    /**
     * Six hex digits with no leading '#'; buildColorParam reads the field at call time.
     */
    public String colorHex = "2599b9";

    public Context context;

    public RodoUrlParams(Context context) {
        this.context = context;
    }

    /**
     * Each flag becomes one digit in argument order, so (true, false, true) gives ",checked,101".
     */
    public final String buildCheckedParam(boolean firstChecked,
                                          boolean secondChecked,
                                          boolean thirdChecked) {
        return ","
                + "checked"
                + ","
                + (firstChecked ? 1 : 0)
                + (secondChecked ? 1 : 0)
                + (thirdChecked ? 1 : 0);
    }

    /**
     * Returns ",lang,en" under the same rule as RodoManager.getRegulationsUrl, and an empty string
     * otherwise.
     */
    public final String buildLangParam() {
        boolean shouldAdjustLang = RodoPreferences.getInstance(context)
                .preferences
                .getBoolean("should_adjust_lang", false);

        if (shouldAdjustLang && !Locale.getDefault().getLanguage().equals("pl"))
            return ","
                    + "lang"
                    + ","
                    + "en";
        else
            return "";
    }

    public final String buildColorParam() {
        return ","
                + "color"
                + ","
                + colorHex;
    }
}
