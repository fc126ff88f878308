/*
 * Wraps the private SharedPreferences file rodo_preferences in one lazily created process-wide
 * instance that exposes three boolean flags; other classes read further keys through the public
 * preferences field.
 */
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class RodoPreferences {

    public static volatile RodoPreferences instance;

    public SharedPreferences preferences;

    public RodoPreferences(Context context) {
        preferences = context.getSharedPreferences("rodo_preferences", Context.MODE_PRIVATE);
    }

    public static RodoPreferences getInstance(Context context) {
        RodoPreferences currentInstance = instance;
        if (currentInstance == null) {
            synchronized (RodoPreferences.class) {
                currentInstance = instance;
                if (currentInstance == null) {
                    instance = currentInstance = new RodoPreferences(context);
                }
            }
        }
        return currentInstance;
    }

    /**
     * Unset flags read differently: first true, second false, third true.
     */
    public boolean isFirstChecked() {
        return preferences.getBoolean("first_checked", true);
    }

    public boolean isSecondChecked() {
        return preferences.getBoolean("second_checked", false);
    }

    public boolean isThirdChecked() {
        return preferences.getBoolean("third_checked", true);
    }

    public void setThirdChecked(boolean checked) {
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate isThirdChecked sees the new value.
        preferences.edit().putBoolean("third_checked", checked).apply();
    }
}
