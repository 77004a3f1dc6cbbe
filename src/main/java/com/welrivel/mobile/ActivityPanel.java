/*
 * Shows the home screen: a location line, a settings button and a dismissible cookie banner with
 * two links. onCreate builds the views, requests fine-location permission and shows the banner
 * unless the closeCookieBanner preference is true. onResume clears any car criteria, refreshes the
 * location text, tracks the page and sets up ads. Location reaches setLocation first from the last
 * good value and then from locationHelper. Closing the banner, which any startActivity(Class) call
 * also does, saves the flag so the banner stays hidden afterwards.
 */
package com.welrivel.mobile;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Business.Location;
import com.welrivel.mobile.Location.LocationCallback;
import com.welrivel.mobile.analytics.TrackingHelper;

import java.util.Hashtable;
import java.util.Map;

public class ActivityPanel extends ActivityBase implements LocationCallback {

    private TextView textViewLocationValue;
    private SharedPreferences sharePreferences;
    /**
     * One editor is created in onCreate and reused by every closeCookieBanner call.
     */
    private SharedPreferences.Editor editor;
    /**
     * Key in the default shared preferences. It becomes true once the banner is closed.
     */
    private final String COOKIE_BANNER_FLAG = "closeCookieBanner";
    private LinearLayout cookieBannerContainer;
    private TextView textViewcookieBanner;
    private Button buttonCloseBanner;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.panel);
        TrackingHelper.configureAppMeasurement(this);

        sharePreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharePreferences.edit();

        textViewLocationValue = (TextView) findViewById(R.id.TextViewLocationValue);

        // Hidden until setLocation receives a complete location.
        textViewLocationValue.setVisibility(View.INVISIBLE);

        // Tapping the location text opens settings, the same as the settings button.
        textViewLocationValue
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        startSettingsActivity();
                    }
                });

        ImageButton button = (ImageButton) findViewById(R.id.ImageButtonSettings);

        button.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startSettingsActivity();
            }
        }));

        // Requested on every onCreate, with request code 0.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);

        cookieBannerContainer = (LinearLayout) findViewById(R.id.CookieBannerContainer);

        // INVISIBLE rather than GONE, so the banner keeps its layout space.
        cookieBannerContainer.setVisibility(sharePreferences.getBoolean(COOKIE_BANNER_FLAG, false) ? View.INVISIBLE : View.VISIBLE);

        setCookieBannerContent();

        buttonCloseBanner = (Button) findViewById(R.id.CloseCookieBanner);

        buttonCloseBanner.setOnClickListener((new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                closeCookieBanner();
            }
        }));
    }


    @Override
    protected void onResume() {
        super.onResume();

        ApplicationEx app = ApplicationEx.getInstance();

        app.setPageName("Home");

        CarCriteria cc = app.getCarCriteria();

        if (cc != null) {
            // Resets any previous selection so each path started from home begins empty.
            cc.clear();
        }

        updateLocationView();
        track();

        app.checkForUpdates(this);
        AdHelper.SetUpAd(this, ApplicationEx.getInstance());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;

        // Back and Menu are both consumed; Menu does nothing. Any other key returns false instead
        // of reaching the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                result = true;
                break;
            case KeyEvent.KEYCODE_MENU:
                result = true;
                break;
        }

        return result;
    }

    private void updateLocationView() {

        Location lg = ApplicationEx.getInstance().getLastGoodLocation();

        setLocation(lg);

        // The last good location is shown at once, then the helper is asked for a fresh fix,
        // falling back to the last good one.
        locationHelper.fetchLocationElseLastGood(15);
    }

    @Override
    public void setLocation(Location location) {
        Log.i("Kbb", "#### Home Panel setLocation() ####");
        // Null, failed or incomplete locations hide the text rather than show partial values.
        if (location == null || location.getHasException() || location.anyMissing()) {
            Log.i("Kbb", "Panel exception");
            textViewLocationValue.setVisibility(View.INVISIBLE);
        } else {
            Log.i("Kbb", "Panel setLocation");

            // Shown as "City, ST, zip".
            textViewLocationValue.setText(String.format("%s, %s, %s", location.getCity(), location.getState(),
                    location.getZip()));

            textViewLocationValue.setVisibility(View.VISIBLE);
        }
    }

    public void startActivity(Class<?> activityType) {
        // Every launch through this overload dismisses the banner first and passes ShowAll=true.
        closeCookieBanner();
        Intent intent = new Intent(this, activityType);
        intent.putExtra("ShowAll", true);
        startActivity(intent);
    }

    private void startSettingsActivity() {

        startActivity(ActivitySettings.class);
    }

    @Override
    public String getPageNameForTracking() {
        return "Home";
    }

    public String getUrl() {
        return "http://www.gooogle.com/";
    }

    private void setCookieBannerContent() {

        final String cookieBannerContent = getString(R.string.cookiebannercontent);

        SpannableString spannableString = new SpannableString(
                cookieBannerContent);

        //The first string is the spannable text. The second string is the hyper link this point to.
        Hashtable<String, String> hyperLinks = new Hashtable<>();
        // Each phrase is matched case-insensitively against the banner text. Hashtable order
        // doesn't matter because each span is placed on its own.
        hyperLinks.put("Privacy Policy", getString(R.string.privacyurl));
        hyperLinks.put("CCPA rights here", getString(R.string.requestforprivacyurl));

        for (Map.Entry<String, String> entry : hyperLinks.entrySet()) {

            // Parsed once per entry and captured by that entry's span.
            final Uri url = Uri.parse(entry.getValue());

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(url);
                    startActivity(intent);
                }
            };

            // Only the first occurrence is linked, and a phrase missing from the text is skipped.
            // For example, "Privacy Policy" found at 40 spans 40 to 54.
            int indexBegins = cookieBannerContent.toLowerCase().indexOf(entry.getKey().toLowerCase());

            if (indexBegins != -1) {
                spannableString.setSpan(clickableSpan, indexBegins, indexBegins + entry.getKey().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }

        textViewcookieBanner = (TextView) findViewById(R.id.CookieBannerContent);

        textViewcookieBanner.setText(spannableString);
        // LinkMovementMethod is needed for ClickableSpan taps to register. The transparent
        // highlight hides the press color.
        textViewcookieBanner.setMovementMethod(LinkMovementMethod.getInstance());
        textViewcookieBanner.setHighlightColor(getResources().getColor(R.color.transparent));

    }

    public void closeCookieBanner() {
        LinearLayout cookieBannerContainer = (LinearLayout) findViewById(R.id.CookieBannerContainer);
        cookieBannerContainer.setVisibility(View.INVISIBLE);
        editor.putBoolean(COOKIE_BANNER_FLAG, true);
        // apply writes asynchronously, so the flag is saved without blocking the click.
        editor.apply();
    }


}
