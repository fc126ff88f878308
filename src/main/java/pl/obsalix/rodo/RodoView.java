/*
 * A compound view made of an accept button and a WebView that shows the consent pages. loadUrl
 * exposes this object to page JavaScript as "MobileAppConnector", so the page can call
 * changeCheckbox, close and remindMeLater. Those methods and the accept button write flags into
 * RodoPreferences, report labelled events to RodoManager's listener when one is set, and then call
 * the ConsentListener to accept or decline. showView must run before any click or close, because
 * both branch on viewState. RodoActivity reads the stored flags to choose the next screen.
 */
package pl.obsalix.rodo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.consent.ConsentListener;
import app.consent.RodoActionListener;
import app.consent.RodoManager;
import app.consent.RodoPreferences;
import app.consent.ViewIds;
import pl.pomponik.plotki.obsalix.news.R;

public class RodoView extends RelativeLayout implements View.OnClickListener {

    /**
     * Receives onAccept, onDecline and onRemindLater. RodoActivity sets it before loading a page.
     */
    public ConsentListener listener;
    /**
     * The last URL passed to loadUrl, reused by the retry dialog.
     */
    public String url;
    public Button acceptButton;
    public WebView webView;
    public Context context;
    public RodoPreferences consentStore;
    /**
     * Read once in initViews, so a later change to RodoManager's mode does not reach an existing
     * view.
     */
    public RodoManager.ConsentMode consentMode;
    /**
     * Stays null until showView is called.
     */
    public RodoActivity.ViewState viewState;

    public RodoView(Context context) {
        super(context);
        // The context is stored before initViews, which needs it to find preferences and inflate
        // the layout.
        this.context = context;
        initViews();
    }

    public RodoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public RodoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public void showView(RodoActivity.ViewState viewState) {
        this.viewState = viewState;
        // The accept splash also records first_time_display. Each state reports its own display
        // event.
        if (viewState == RodoActivity.ViewState.SPLASH_ACCEPT_VIEW) {
            acceptButton.setVisibility(View.VISIBLE);
            acceptButton.setText(R.string.pl_obsalix_rodosdk_rodo_accept_regulations);
            consentStore.preferences.edit().putBoolean("first_time_display", true).apply();
            if (null != RodoManager.getInstance(context).listener) {
                RodoManager.getInstance(context).listener.onConsentSaved("rodo", "wyswietlenie", "plansza_po_splashu");
            }
        } else if (viewState == RodoActivity.ViewState.SETTINGS_VIEW) {
            acceptButton.setVisibility(View.GONE);
            if (null != RodoManager.getInstance(context).listener) {
                RodoManager.getInstance(context).listener.onConsentSaved("rodo", "wyswietlenie", "ustawienia_prywatnosci");
            }
        } else if (viewState == RodoActivity.ViewState.SPLASH_ENABLE_ALL_VIEW) {
            acceptButton.setVisibility(View.VISIBLE);
            acceptButton.setText(R.string.pl_obsalix_rodosdk_rodo_turn_on_regulations);

            if (null != RodoManager.getInstance(context).listener) {
                RodoActionListener actionListener = RodoManager.getInstance(context).listener;
                String ec3;
                // The label names the flags that are off. For example, first off, second off and
                // third on gives "plansza-brak-int_part". First and second on with third off
                // reaches the last else. All three on stops at the branch that yields "".
                if (consentMode == RodoManager.ConsentMode.INT_PARTNERS_ANALYTICS) {
                    if (!consentStore.isThirdChecked() && !consentStore.isFirstChecked() && !consentStore.isSecondChecked()) {
                        ec3 = "plansza-brak-int_part_dane";
                    } else if (consentStore.isThirdChecked() && !consentStore.isFirstChecked() && !consentStore.isSecondChecked()) {
                        ec3 = "plansza-brak-int_part";
                    } else if (!consentStore.isThirdChecked() && consentStore.isFirstChecked() && !consentStore.isSecondChecked()) {
                        ec3 = "plansza-brak-part_dane";
                    } else if (!consentStore.isThirdChecked() && !consentStore.isFirstChecked() && consentStore.isSecondChecked()) {
                        ec3 = "plansza-brak-int_dane";
                    } else if (consentStore.isThirdChecked() && consentStore.isFirstChecked() && !consentStore.isSecondChecked()) {
                        ec3 = "plansza-brak-part";
                    } else if (consentStore.isThirdChecked() && !consentStore.isFirstChecked() && consentStore.isSecondChecked()) {
                        ec3 = "plansza-brak-int";
                    } else if (consentStore.isThirdChecked() || !consentStore.isFirstChecked() || !consentStore.isSecondChecked()) {
                        ec3 = "";
                    } else {
                        ec3 = "plansza-brak-dane";
                    }
                } else {
                    // In any other mode, the same label is reported regardless of the flags.
                    ec3 = "plansza-brak-dane";
                }
                actionListener.onConsentSaved("rodo", "wyswietlenie", ec3);
            }
        }
    }

    /**
     * Inflates the layout into this view, so findViewById finds the button and WebView. The method
     * is final, so subclasses cannot change what the constructors run.
     */
    public final void initViews() {
        consentStore = RodoPreferences.getInstance(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pl_obsalix_rodosdk_rodo_view, this);

        acceptButton = findViewById(ViewIds.acceptButton);
        webView = findViewById(ViewIds.contentWebView);

        acceptButton.setOnClickListener(this);
        consentMode = RodoManager.getInstance(context).getMode();
    }

    /**
     * Called by page JavaScript on the WebView's background thread, not the UI thread. Type 0, 1
     * and 2 map to the first, second and third flag. Any other type only sets the changed marker.
     */
    @JavascriptInterface
    public void changeCheckbox(int type, boolean value) {
        // Set before the type check. It makes the next RodoActivity launch open the enable-all
        // splash.
        consentStore.preferences.edit().putBoolean("is_checkbox_changed", true).apply();

        if (type == 0) {
            if (null != RodoManager.getInstance(context).listener) {
                RodoManager.getInstance(context).listener.onConsentSaved("rodo", "klik", "obsalix");
            }
            consentStore.preferences.edit().putBoolean("first_checked", value).apply();
        } else if (type == 1) {
            if (null != RodoManager.getInstance(context).listener) {
                RodoManager.getInstance(context).listener.onConsentSaved("rodo", "klik", "partner");
            }
            consentStore.preferences.edit().putBoolean("second_checked", value).apply();
        } else if (type == 2) {

            if (null != RodoManager.getInstance(context).listener) {
                RodoManager.getInstance(context).listener.onConsentSaved("rodo", "klik", "dane_analityczne");
            }
            // The third flag goes through the store's setter, unlike the first two, which are
            // written directly by key.
            consentStore.setThirdChecked(value);
        }
    }

    /**
     * When RodoManager has a listener, closing the accept splash counts as acceptance (without a
     * button click event), while the other two states decline. Without that listener, closing
     * always declines.
     */
    @JavascriptInterface
    public void close() {
        if (null != RodoManager.getInstance(context).listener) {
            switch (viewState) {
                case SPLASH_ACCEPT_VIEW:
                    RodoManager.getInstance(context).listener.onConsentSaved("rodo", "klik", "x_akceptacja");
                    handleAccept(false);
                    break;
                case SETTINGS_VIEW:
                    RodoManager.getInstance(context).listener.onConsentSaved("rodo", "klik", "x-polityka_prywatnosci");
                    listener.onDecline();
                    break;
                case SPLASH_ENABLE_ALL_VIEW:
                    RodoManager.getInstance(context).listener.onConsentSaved("rodo", "klik", "x-plansza_po_wyl");
                    listener.onDecline();
                    break;
            }
        } else {
            listener.onDecline();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == acceptButton) {
            // The button only acts on the two splash states; settings hides it.
            if (viewState == RodoActivity.ViewState.SPLASH_ACCEPT_VIEW || viewState == RodoActivity.ViewState.SPLASH_ENABLE_ALL_VIEW) {
                handleAccept(true);
            }
        }
    }

    @JavascriptInterface
    public void remindMeLater() {
        // Records that the user deferred, then declines, which finishes the activity.
        consentStore.preferences.edit().putBoolean("remind_later_clicked", true).apply();
        if (null != RodoManager.getInstance(context).listener) {
            RodoManager.getInstance(context).listener.onConsentSaved("rodo", "klik", "na_pozniej");
        }
        listener.onDecline();
    }

    public void loadUrl(String url) {
        // Stored first so the retry dialog can reload it. Each call re-enables JavaScript,
        // re-registers the bridge and replaces the client before loading.
        this.url = url;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "MobileAppConnector");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // HTTP and load errors of the page itself (not of its images or scripts), and SSL
                // errors, route to onRemindLater, which shows the retry dialog.
                if (request.isForMainFrame()) listener.onRemindLater();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                context.startActivity(intent);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) listener.onRemindLater();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handler cancels the load, so an SSL error always ends at the retry
                // dialog.
                super.onReceivedSslError(view, handler, error);
                listener.onRemindLater();
            }
        });

        webView.loadUrl(url);
    }

    public void goBack() {
        // Does nothing when there is no web history.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    /**
     * cameFromAcceptButton is false when called from close(), which has already reported its own
     * event, so no click label is sent here. The method stores an accept or remind-later marker,
     * turns consent flags on, then calls onAccept, which finishes the activity.
     */
    public final void handleAccept(boolean cameFromAcceptButton) {

        if (null != RodoManager.getInstance(context).listener) {
            if (cameFromAcceptButton) {
                if (viewState == RodoActivity.ViewState.SPLASH_ACCEPT_VIEW) {
                    RodoManager.getInstance(context).listener.onConsentSaved("rodo", "klik", "zaakceptuj");
                } else {
                    RodoActionListener actionListener = RodoManager.getInstance(context).listener;
                    String ec3;
                    // Mirrors the display labels with a "wlacz" prefix. For example, first and
                    // second on with third off gives "wlacz-brak-dane". All three on gives "".
                    if (consentMode == RodoManager.ConsentMode.INT_PARTNERS_ANALYTICS) {
                        if (!consentStore.isThirdChecked() && !consentStore.isFirstChecked() && !consentStore.isSecondChecked()) {
                            ec3 = "wlacz-brak-int_part_dane";
                        } else if (consentStore.isThirdChecked() && !consentStore.isFirstChecked() && !consentStore.isSecondChecked()) {
                            ec3 = "wlacz-brak-int_part";
                        } else if (!consentStore.isThirdChecked() && consentStore.isFirstChecked() && !consentStore.isSecondChecked()) {
                            ec3 = "wlacz-brak-part_dane";
                        } else if (!consentStore.isThirdChecked() && !consentStore.isFirstChecked() && consentStore.isSecondChecked()) {
                            ec3 = "wlacz-brak-int_dane";
                        } else if (consentStore.isThirdChecked() && consentStore.isFirstChecked() && !consentStore.isSecondChecked()) {
                            ec3 = "wlacz-brak-part";
                        } else if (consentStore.isThirdChecked() && !consentStore.isFirstChecked() && consentStore.isSecondChecked()) {
                            ec3 = "wlacz-brak-int";
                        } else if (!consentStore.isThirdChecked() && consentStore.isFirstChecked() && consentStore.isSecondChecked()) {
                            ec3 = "wlacz-brak-dane";
                        } else {
                            ec3 = "";
                        }
                    } else {
                        ec3 = "wlacz-brak-dane";
                    }
                    actionListener.onConsentSaved("rodo", "klik", ec3);
                }
            }
        }

        // Accepting from the enable-all splash is stored as remind_later_clicked, not
        // accept_clicked.
        if (viewState == RodoActivity.ViewState.SPLASH_ACCEPT_VIEW) {
            consentStore.preferences.edit().putBoolean("accept_clicked", true).apply();
        } else {
            consentStore.preferences.edit().putBoolean("remind_later_clicked", true).apply();
        }

        // INT_PARTNERS_ANALYTICS turns all three flags on. Other modes turn on only the third and
        // leave the first two as stored.
        if (consentMode == RodoManager.ConsentMode.INT_PARTNERS_ANALYTICS) {
            consentStore.setThirdChecked(true);
            consentStore.preferences.edit().putBoolean("first_checked", true).apply();
            consentStore.preferences.edit().putBoolean("second_checked", true).apply();
        } else {
            consentStore.setThirdChecked(true);
        }

        listener.onAccept();
    }
}
