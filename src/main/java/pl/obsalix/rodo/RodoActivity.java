/*
 * Hosts a RodoView and decides which consent page it shows. onCreate reads the intent extras and
 * the stored consent flags, picks one of three ViewStates, and loads a page URL built from the
 * checked, color and language parameters. The view reports back through the ConsentListener
 * methods: accept and decline finish the screen, and load errors raise a reusable retry dialog.
 * finishRodo tells RodoManager's listener onCancelled before finishing. Pause and resume are
 * reported with this instance's hash code.
 */
package pl.obsalix.rodo;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;


import app.consent.ConsentListener;
import app.consent.RodoManager;
import app.consent.RodoPreferences;
import app.consent.RodoUrlParams;
import app.consent.ViewIds;
import pl.pomponik.plotki.obsalix.news.R;

/**
 * Activity which holds info about RODO Regulations.
 */
public class RodoActivity extends AppCompatActivity implements ConsentListener {

    public RodoView rodoView;
    /**
     * Stays false when the intent has no extras. When extras exist but lack the key, it defaults
     * to true instead.
     */
    public boolean showSettings = false;
    /**
     * Built lazily on the first load error and reused afterwards.
     */
    public AlertDialog dialog;

    /**
     * Skips the override configuration on API 22 and lower.
     *
     * @param newBase
     */
    @Override
    public void applyOverrideConfiguration(Configuration newBase) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }
        super.applyOverrideConfiguration(newBase);
    }

    @Override
    public void onAccept() {
        finishRodo();
    }

    @Override
    public void onRemindLater() {
        // Skips the dialog entirely when the activity is already closing.
        if (!isFinishing()) {
            // Main-frame, HTTP and SSL errors can all arrive for one load. Reusing the dialog and
            // checking isShowing keeps at most one on screen.
            if (dialog == null) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(R.string.pl_obsalix_rodosdk_rodo_oops);
                dialogBuilder.setMessage(R.string.pl_obsalix_rodosdk_rodo_alterDialogContentText);
                dialogBuilder.setPositiveButton(R.string.pl_obsalix_rodosdk_rodo_tryAgain,
                        new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry reloads the last URL that RodoView.loadUrl stored. Without a view,
                        // the screen closes instead.
                        if (rodoView != null) {
                            dialog.dismiss();
                            rodoView.loadUrl(rodoView.url);
                        } else {
                            finishRodo();
                        }
                    }
                });
                dialogBuilder.setNegativeButton(R.string.pl_obsalix_rodosdk_rodo_close,
                        new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finishRodo();
                    }
                });
                dialog = dialogBuilder.create();
                dialog.show();
            } else {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void onDecline() {
        finishRodo();
    }

    public void finishRodo() {
        // Called on accept, decline and close alike, so the listener hears onCancelled for each of
        // them.
        RodoManager.getInstance(this).listener.onCancelled();
        finish();
    }

    @Override
    public void onBackPressed() {
        // In settings, back walks the web history and closes only once there is none. On the
        // splash screens, back only walks history and never closes the activity.
        if (showSettings) {
            if (rodoView != null && (rodoView.webView != null && rodoView.webView.canGoBack())) {
                rodoView.goBack();
            } else {
                finishRodo();
            }
        } else {
            if (rodoView != null) {
                rodoView.goBack();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pl_obsalix_rodosdk_rodo);

        rodoView = findViewById(ViewIds.pl_obsalix_rodosdk_rodoContentView);
        // Set before any loadUrl, because the page and WebView callbacks call this listener.
        rodoView.listener = this;

        RodoManager.getInstance(this).listener.onScreenOpened();
        RodoUrlParams rodoUrlParams = new RodoUrlParams(this);
        boolean openedForResult = false;
        int defaultButtonColor = R.color.pl_obsalix_rodosdk_rodo_acceptButtonDefaultColor;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            showSettings = extras.getBoolean("show_settings_key", true);
            // Expected to be a color resource id. It is used both as the button background and,
            // below, read as a string for the URL.
            defaultButtonColor = extras.getInt("view_color_key", R.color.pl_obsalix_rodosdk_rodo_acceptButtonDefaultColor);
            openedForResult = extras.getBoolean("is_started_for_result", false);
        }

        try {
            rodoView.acceptButton.setBackgroundResource(defaultButtonColor);
        } catch (IllegalArgumentException e) {
            Log.e("RODO_SDK_ERROR", "Invalid format of color. Please use R.color.name");
        }
        // Strip the leading '#' and the alpha part of the color value
        String color = getResources().getString(defaultButtonColor);
        if (color.startsWith("#")) {
            color = color.substring(1, color.length());
        }
        // For example, "#FF3366CC" becomes "FF3366CC", 8 characters, so "3366CC" is sent.
        // "#3366CC" is sent as "3366CC" unchanged.
        if (color.length() == 8) {
            rodoUrlParams.colorHex = color.substring(2, color.length());
        } else {
            rodoUrlParams.colorHex = color;
        }
        Log.d("RODO_URL_MANAGER", "setColor: " + rodoUrlParams.colorHex);
        RodoPreferences consentStore = RodoPreferences.getInstance(this);
        // The result is set up front, so the caller receives RESULT_OK however the screen is later
        // closed.
        if (openedForResult) {
            setResult(RESULT_OK);
        }

        // Settings passes all three stored flags plus the consent mode code.
        if (showSettings) {
            rodoView.showView(ViewState.SETTINGS_VIEW);
            boolean first = consentStore.isFirstChecked();
            boolean second = consentStore.isSecondChecked();
            boolean third = consentStore.isThirdChecked();
            RodoManager.ConsentMode mode = RodoManager.getInstance(this).getMode();
            RodoManager.RegulationsVariant variant = RodoManager.getInstance(this).getVariant();
            rodoView.loadUrl("https://privacy.example/app" + variant.path + "/cookies/privacy-policy"
                    + rodoUrlParams.buildCheckedParam(first, second, third) + ",app,android" + rodoUrlParams.buildColorParam()
                    + ",type," + mode.code + rodoUrlParams.buildLangParam());
        } else {
            // This flag is set by RodoView.changeCheckbox. Once the user has changed a checkbox,
            // later launches show the enable-all splash instead of the accept splash.
            if (consentStore.preferences.getBoolean("is_checkbox_changed", false)) {
                rodoView.showView(ViewState.SPLASH_ENABLE_ALL_VIEW);
                boolean first = consentStore.isFirstChecked();
                boolean second = consentStore.isSecondChecked();
                boolean third = consentStore.isThirdChecked();
                RodoManager.ConsentMode mode = RodoManager.getInstance(this).getMode();
                RodoManager.RegulationsVariant variant = RodoManager.getInstance(this).getVariant();
                String url = "https://privacy.example/app" + variant.path + "/cookies/privacy-policy-action";

                // Outside INT_PARTNERS_ANALYTICS the first two flags are always sent as true, and
                // only the third comes from the store.
                if (mode != RodoManager.ConsentMode.INT_PARTNERS_ANALYTICS) {
                    url += rodoUrlParams.buildCheckedParam(true, true, third);
                } else {
                    url += rodoUrlParams.buildCheckedParam(first, second, third);
                }

                url += ",app,android" + rodoUrlParams.buildColorParam() + rodoUrlParams.buildLangParam();
                rodoView.loadUrl(url);
            } else {
                // Initial case with no checkbox changes: the accept splash, with no checked
                // parameter in its URL.
                rodoView.showView(ViewState.SPLASH_ACCEPT_VIEW);
                rodoView.loadUrl("https://privacy.example/app" + RodoManager.getInstance(this).getVariant().path
                        + "/cookies/splash2" + ",app,android" + rodoUrlParams.buildColorParam() + rodoUrlParams.buildLangParam());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The hash code serves as an id, letting the listener pair the pause and resume events of
        // the same instance.
        RodoManager.getInstance(this).listener.onScreenPaused(this.hashCode());
    }

    @Override
    public void onResume() {
        super.onResume();
        RodoManager.getInstance(this).listener.onScreenResumed(this.hashCode());
    }

    /**
     * Chosen in onCreate and stored by RodoView.showView. It selects the button label, the
     * analytics labels and how close() behaves.
     */
    public enum ViewState {
        SPLASH_ACCEPT_VIEW,
        SETTINGS_VIEW,
        SPLASH_ENABLE_ALL_VIEW,
    }
}
