/*
 * Makes a view in the activity open a given URL with whatever app handles ACTION_VIEW.
 */
package com.welrivel.mobile.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class SponsorImage
{
    final private Activity activity;

    public SponsorImage(Activity activity, int sponsorLogoButton, String carsDotCom) {

        this.activity = activity;

        setupButton(sponsorLogoButton, carsDotCom);

    }

    private void startWebSession(String url) {

        // Uri.parse does not check the string; if no app can handle the intent, startActivity
        // throws ActivityNotFoundException.
        Uri uri = Uri.parse(url);

        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private void setupButton(int buttonId, final String url) {

        // The id must exist in the activity's current layout, or setting the listener fails with a
        // NullPointerException.
        View view = activity.findViewById(buttonId);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                startWebSession(url);
            }
        });
    }    
}
