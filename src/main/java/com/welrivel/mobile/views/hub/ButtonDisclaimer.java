/*
 * Button that shows the hub's value disclaimer in an alert when tapped. It registers itself as its
 * own click listener when constructed. The hub it reads from is supplied later through
 * setupDisclaimer.
 */
package com.welrivel.mobile.views.hub;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.welrivel.mobile.ActivityHub;
import com.welrivel.mobile.R;
import com.welrivel.mobile.ValueDisclaimer;

public class ButtonDisclaimer extends Button implements View.OnClickListener {

    private ActivityHub activityHub;

    /**
     * This two-argument form is the constructor used when the button is inflated from a layout.
     */
    public ButtonDisclaimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Must be called before it will become active.
     */
    public void setupDisclaimer(ActivityHub activityHub) {
        this.activityHub = activityHub;
    }

    private void init() {
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // A tap before setupDisclaimer has run reaches this line with activityHub still null.
        ValueDisclaimer valueDisclaimer = activityHub.getValueDisclaimer();
        valueDisclaimer.setupData();

        // setupData runs on every tap before the disclaimer text is read into the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityHub).setTitle("Disclaimer").setMessage(valueDisclaimer.getDisclaimerText()).setNeutralButton(
                R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        this.setEnabled(false);
        alertDialog.create().show();
        this.setEnabled(true);

    }
}
