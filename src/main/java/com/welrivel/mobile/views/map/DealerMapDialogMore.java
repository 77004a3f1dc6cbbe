/*
 * Shows a full-width action sheet at the bottom of the screen for one dealer, with call, quote,
 * directions, map and cancel buttons. The constructor sets the content view first, because each
 * handler finds its button with findViewById; it then wires the buttons and sizes the window.
 * Cancelling the sheet, by an outside touch or the back key, also dismisses the parent dialog it
 * was opened from, while the cancel button closes only the sheet. Call, quote and directions taps
 * are also reported to DealerAnalytics.
 */
package com.welrivel.mobile.views.map;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.welrivel.mobile.ActivityHelper;
import com.welrivel.mobile.Business.Dealer;
import com.welrivel.mobile.R;
import com.welrivel.mobile.analytics.DealerAnalytics;
import com.welrivel.mobile.views.dealer.DealerQuoteDialog;

public class DealerMapDialogMore extends Dialog
{
    public DealerMapDialogMore(final Context context, final Dealer dealer, Dialog dialogParent)
    {
        super(context, R.style.NoTitleDialog);
        setContentView(R.layout.dealermapdialogmore);

        dismissOnTouchOfMap(dialogParent);
        handleButtonCall(context, dealer);
        handleButtonGetQuote(context, dealer);
        handleButtonGetDirections(context, dealer);
        handleButtonShowMap(context, dealer);
        handleButtonCancel();
        setWindowLayout();
    }
    
    private void dismissOnTouchOfMap(final Dialog dialogParent)
    {
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new OnCancelListener() {//even if touched outside of dialog
            public void onCancel(DialogInterface dialog) {
                // The parent dealer dialog closes together with this sheet on any cancel.
                dialogParent.dismiss();
            }
        });
    }

    private void setWindowLayout()
    {
        Window window = getWindow();
        
        // The sheet spans the full width and is only as tall as its buttons need; bottom gravity
        // places it along the lower edge of the screen.
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);    
        window.setGravity(Gravity.BOTTOM);
    }

    private void handleButtonCancel()
    {
        Button button = (Button) findViewById(R.id.ButtonCancel);
        button.setOnClickListener(new View.OnClickListener()
        {
            public void onClick( View v )
            {
                // dismiss(), unlike cancel(), does not fire the cancel listener, so the parent
                // dialog stays open after this button.
                DealerMapDialogMore.this.dismiss();
            }
        });
    }
    
    private void handleButtonShowMap(final Context context, final Dealer dealer)
    {
        Button button = (Button) findViewById(R.id.ButtonShowMap);
        button.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v )
            {
                // The map searches by the dealer's name and address, and this tap sends no
                // analytics event.
                NavigationHelper.startMap(context, dealer);                
            }
        });
    }
    
    private void handleButtonGetDirections(final Context context, final Dealer dealer)
    {
        Button button = (Button) findViewById(R.id.ButtonGetDirections);
        button.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v )
            {
                // Starts navigation to the dealer's coordinates, then records the directions
                // request.
                NavigationHelper.startNavigation(context, dealer);
                DealerAnalytics.trackGetDirections(dealer);
            }
        });
    }

    private void handleButtonGetQuote(final Context context, final Dealer dealer)
    {
        Button button = (Button) findViewById(R.id.ButtonGetQuote);
        button.setOnClickListener(new View.OnClickListener()
        {
            public void onClick( View v )
            {
            	// The quote dialog is not shown with show(); its onClick is called directly with a
            	// null view and fromHub set to false.
            	boolean fromHub = false;
                (new DealerQuoteDialog(context, dealer, fromHub)).onClick(null);
                DealerAnalytics.trackRequestQuote(dealer);
            }
        });
    }
    
    private void handleButtonCall(final Context context, final Dealer dealer)
    {
        Button button = (Button) findViewById(R.id.ButtonCall);
        // The label shows getPhoneFormatted(), but the tel: URI is built from getPhone(); a null
        // or empty formatted number leaves the button disabled with no listener.
        String phoneNumber = dealer.getPhoneFormatted();
        button.setText("Call " + phoneNumber);

        if(phoneNumber == null || phoneNumber.length() == 0)
        {
            button.setEnabled(false);
        } else
        {
            button.setOnClickListener(new View.OnClickListener() {
                                          public void onClick(View v) {
                                              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + dealer.getPhone()));
                                              ActivityHelper.startNativeActivity(context, intent,
                                                      "Telephone", true);

                                              DealerAnalytics.trackCall(dealer);
                                          }
                                      }
            );
        }
    }
}
