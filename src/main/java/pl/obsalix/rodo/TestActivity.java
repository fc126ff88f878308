/*
 * A demo screen for the consent flow. It registers itself as RodoManager's listener and logs the
 * events it receives. Buttons open the regulations URL in a browser, open settings, wipe the
 * consent preferences, and switch the consent mode. A spinner picks the regulations variant. The
 * chosen state is kept in a separate preferences file and reapplied on each create. showIfNeeded
 * runs last, so the consent screen, if shown, uses the mode and variant just set.
 */
package pl.obsalix.rodo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.consent.RodoActionListener;
import app.consent.RodoManager;
import app.consent.RodoPreferences;
import app.consent.ViewIds;
import pl.pomponik.plotki.obsalix.news.R;

public class TestActivity extends AppCompatActivity implements RodoActionListener {

    /**
     * Lets the anonymous click listeners below update the label through the outer instance.
     */
    public static void setStateFromButton(TestActivity testActivity, int state) {
        testActivity.showState(state);
    }

    /**
     * Only updates the label; callers set the consent mode themselves.
     */
    public final void showState(int state) {
        TextView stateInfoTextView = findViewById(ViewIds.pl_obsalix_rodosdk_stateInfoTextView);
        stateInfoTextView.setText("state = " + state);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 9999 produce a toast; other results are ignored.
        if (requestCode == 9999) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "Result Ok", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Result NOT Ok", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pl_obsalix_rodosdk_test);

        // Registered before showIfNeeded so events from the consent screen reach the log below.
        // onDestroy removes it.
        RodoManager.getInstance(this).listener = this;

        final RodoPreferences consentStore = RodoPreferences.getInstance(RodoManager.getInstance(TestActivity.this).context);
        // Written on every create, before any consent screen opens.
        consentStore.preferences.edit().putBoolean("should_adjust_lang", true).apply();

        // Holds the chosen test state separately from the consent preferences, so clearing consent
        // data keeps it.
        final SharedPreferences preferences = getSharedPreferences("pl_obsalix_rodosdk_testprefs", MODE_PRIVATE);

        Button rodoRegulations = findViewById(ViewIds.pl_obsalix_rodosdk_buttonRodoRegulations);
        rodoRegulations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(TestActivity.this, "Rodo regulations Clicked", Toast.LENGTH_SHORT).show();
                Log.d("TestActivity", "onClick: " + RodoManager.getInstance(TestActivity.this).getRegulationsUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(RodoManager.getInstance(TestActivity.this).getRegulationsUrl()));
                startActivity(intent);
            }
        });

        Button rodoSettings = findViewById(ViewIds.pl_obsalix_rodosdk_buttonRodoSettings);
        rodoSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(TestActivity.this, "Rodo settings Clicked", Toast.LENGTH_SHORT).show();
                RodoManager.openSettings(TestActivity.this, R.color.pl_obsalix_rodosdk_rodo_acceptButtonDefaultColor);
            }
        });

        Button clearData = findViewById(ViewIds.pl_obsalix_rodosdk_buttonClearData);
        clearData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(TestActivity.this, "Clear Data clicked", Toast.LENGTH_SHORT).show();
                // Wipes every consent flag, including is_checkbox_changed. The next consent screen
                // therefore opens the accept splash rather than the enable-all one.
                RodoPreferences.getInstance(TestActivity.this).preferences.edit().clear().apply();
            }
        });

        Button state1 = findViewById(ViewIds.pl_obsalix_rodosdk_state_1);
        state1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(TestActivity.this, "state1 clicked", Toast.LENGTH_SHORT).show();
                // State 1 is persisted, shown, and mapped to INT_PARTNERS_ANALYTICS. RodoView
                // reads the mode when it is created, so only screens opened afterwards use it.
                preferences.edit().putInt("state", 1).apply();
                setStateFromButton(TestActivity.this, 1);
                RodoManager.getInstance(TestActivity.this).mode = RodoManager.ConsentMode.INT_PARTNERS_ANALYTICS;
            }
        });

        Button state2 = findViewById(ViewIds.pl_obsalix_rodosdk_state2);
        state2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(TestActivity.this, "state2 clicked", Toast.LENGTH_SHORT).show();
                // State 2 maps to ANALYTICS.
                preferences.edit().putInt("state", 2).apply();
                setStateFromButton(TestActivity.this, 2);
                RodoManager.getInstance(TestActivity.this).mode = RodoManager.ConsentMode.ANALYTICS;
            }
        });

        // The default is 1, and any stored value other than 1 is handled as state 2.
        final int state = preferences.getInt("state", 1);
        if (state == 1) {
            showState(1);
            RodoManager.getInstance(TestActivity.this).mode = RodoManager.ConsentMode.INT_PARTNERS_ANALYTICS;
        } else {
            showState(2);
            RodoManager.getInstance(TestActivity.this).mode = RodoManager.ConsentMode.ANALYTICS;
        }

        Spinner spinner = findViewById(ViewIds.pl_obsalix_rodosdk_clientSpinner);
        ArrayAdapter<RodoManager.RegulationsVariant> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, RodoManager.RegulationsVariant.values());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes values() directly because the adapter was built from that
                // same array in the same order.
                RodoManager.RegulationsVariant variant = RodoManager.RegulationsVariant.values()[position];
                // The variant is set on the manager obtained with the application context and used
                // by later URL building.
                RodoManager.getInstance(getApplicationContext()).variant = variant;
            }
        });

        // The spinner starts on the manager's current variant, matched by ordinal because the
        // adapter holds values() in order.
        spinner.setSelection(RodoManager.getInstance(getApplicationContext()).getVariant().ordinal());

        // Runs after the mode, variant and listener are in place.
        RodoManager.showIfNeeded(this, R.color.pl_obsalix_rodosdk_rodo_acceptButtonDefaultColor);
    }

    @Override
    protected void onDestroy() {
        // Clears the listener only if it is still this instance, so an activity that registered
        // itself later stays registered.
        if (RodoManager.getInstance(this).listener == this) RodoManager.getInstance(this).listener = null;
        super.onDestroy();
    }

    @Override
    public void onConsentSaved(String ec1, String ec2, String ec3) {
        // Each event arrives as three labels and is only logged here.
        Log.d("RODO", "onTrafficAction: ec1 = " + ec1 + " ec2 = " + ec2 + " ec3 = " + ec3);
    }

    /**
     * Called when the user closes rodo view.
     */
    @Override
    public void onCancelled() {

    }

    /**
     * Screen lifecycle events are ignored in this demo.
     */
    @Override
    public void onScreenResumed(int activityId) {

    }

    @Override
    public void onScreenPaused(int activityId) {

    }

    @Override
    public void onScreenOpened() {

    }
}
