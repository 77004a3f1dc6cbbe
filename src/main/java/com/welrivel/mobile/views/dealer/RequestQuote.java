/*
 * Sends a dealer quote request in two chained network steps. The constructor fetches the trims for
 * the current car criteria. When they arrive, OnPostExecute stores the first trim back into the
 * shared criteria, builds the submit URL from the dealer, contact details and zip, and fetches a
 * QuoteSuccess from it. The second call to the same method reports the result in an alert. On
 * success, closing the alert also closes the quote dialog; on failure the quote dialog stays open.
 */
package com.welrivel.mobile.views.dealer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;

import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Business.Dealer;
import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Business.Trim;
import com.welrivel.mobile.Business.Trims;
import com.welrivel.mobile.Http.HttpFetchHub;
import com.welrivel.mobile.Http.HttpFetchParameter;
import com.welrivel.mobile.Http.HttpFetchPath;
import com.welrivel.mobile.Http.IHttpFetchCallback;
import com.welrivel.mobile.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestQuote implements IHttpFetchCallback {

    private final Activity activity;
    private final Dialog quoteDialog;
    private final Dealer dealer;
    private final ContactInfo contactInfo;
    /**
     * Set when the quote URL is built and read only by the later result log lines, so it carries
     * the URL from the first callback to the second.
     */
    private String newUrl;
    private final String zip;

    public RequestQuote(Dealer dealer, ContactInfo contactInfo, String zip,
            Activity activity, Dialog quoteDialog) {
        this.contactInfo = contactInfo;
        this.activity = activity;
        this.quoteDialog = quoteDialog;
        this.zip = zip;
        this.dealer = dealer;

        CarCriteria carCriteria = ApplicationEx.getInstance().getCarCriteria();

        Trims trimNetwork = new Trims();
        trimNetwork.setUrl(trimNetwork.getUrl(carCriteria));
        // The fetch drives the rest of the flow: its result comes back to OnPostExecute because
        // this instance is passed as the callback.
        new HttpFetchPath(this.activity, new HttpFetchParameter(trimNetwork, this, activity, null));
    }

    /**
     * Each placeholder from {0} to {9} appears once and is filled by parseUrl with a literal text
     * replace, so the braces never go through any format parser.
     */
    final String URL_TEMPLATE = "/lead/iphonecontactsubmit?zipcode={0}"
            + "&manufacturerName={1}" + "&modelName={2}" + "&year={3}"
            + "&vehicleId={4}" + "&selectedDealers={5}" + "&fname={6}"
            + "&lname={7}" + "&email={8}" + "&phone={9}"
            + "&path=android";

    @Override
    public void OnPostExecute(IHttpFetch iHttpFetch, Exception ex) {
        if (ex == null) {
            // Results are told apart only by type: anything that is not a Trims is cast to
            // QuoteSuccess.
            if (iHttpFetch instanceof Trims) {

                //we got a Trims back, so set it's first value to be the trim
                //in car criteria
                Trims trims = (Trims) iHttpFetch;
                // With no trims the criteria keep whatever trim they already held, and parseUrl
                // then uses that one.
                if (trims.size() > 0)
                    ApplicationEx.getInstance().getCarCriteria().setTrim(trims.get(0));

                // The URL must be built after setTrim, because parseUrl reads the vehicle id from
                // the trim held in the criteria.
                newUrl = this.parseUrl(dealer, contactInfo, zip);

                QuoteSuccess quoteSuccess = new QuoteSuccess();
                quoteSuccess.setUrl(newUrl);
                HttpFetchParameter quoteFetch = new HttpFetchParameter(quoteSuccess, this, activity, null);
                new HttpFetchHub(quoteFetch);
            } else {
                QuoteSuccess quoteSuccess = (QuoteSuccess) iHttpFetch;

                if (quoteSuccess.isSuccess()) {
                    Log.i("Kbb", "Quote successfully sent to server: " + newUrl);
                    String message = "Thank you, a confirmation has been sent to the following email address: " + contactInfo.getEmail();
                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setCancelable(false)
                            .setMessage(message)
                            .setTitle("Quote Confirmation")
                            .setNeutralButton(R.string.Close,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();

                                    // Only the success path closes the quote form as well as the
                                    // alert.
                                    quoteDialog.dismiss();

                                }
                            }).show();
                } else {
                    // The server's error text is appended as it is, and the quote dialog is left
                    // open.
                    String message = "Request for quote was not sent successfully, please fix the following fields: "+ quoteSuccess.errors.getErrors();
                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setCancelable(false)
                            .setMessage(message)
                            .setTitle("Quote Not Successful")
                            .setNeutralButton(R.string.Close,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    Log.i("Kbb", "Quote was not successful: " + newUrl);
                }
            }
        } else {
            // A failed fetch at either step is only logged: no dialog is shown and the quote
            // dialog stays open.
            Log.i("Kbb", "HttpFetch for RequestQuote was not successful");
        }
    }

    /**
     * Fills the placeholders in order and then prefixes the host. Free-text values are trimmed and
     * URL-encoded as UTF-8, so a first name " Ann Lee " becomes "Ann+Lee". Zip, year and dealer id
     * go in unencoded.
     */
    private String parseUrl(Dealer dealer, ContactInfo contactInfo, String zip) {
        String newUrl = "";
        try {
            CarCriteria carCriteria = ApplicationEx.getInstance().getCarCriteria();

            // "/lead/iphonecontactsubmit?zipcode={0}&manufacturerName={1}
            // &modelName={2}&year={3}&vehicleId={4}
            // &selectedDealers={5}&fname={6}&lname={7}&email={8}&phone={9}&path=android";
            Trim trim = carCriteria.getTrim();
            // Without a trim, the literal text "(null)" is sent as the vehicle id, which encodes
            // to "%28null%29".
            String vehicleId = "(null)";
            if (trim != null) {
                // Uses the first vehicle of the trim.
                vehicleId = Integer.toString(trim.getVehicles().get(0).getId());
            }
            newUrl = URL_TEMPLATE.replace("{0}", zip);
            newUrl = newUrl.replace("{1}", URLEncoder.encode(carCriteria.getMake().getName(), "UTF-8"));
            newUrl = newUrl.replace("{2}", URLEncoder.encode(carCriteria.getModel().getName(), "UTF-8"));
            newUrl = newUrl.replace("{3}", carCriteria.getYear().getName());
            newUrl = newUrl.replace("{4}", URLEncoder.encode(vehicleId, "UTF-8"));
            newUrl = newUrl.replace("{5}", Integer.toString(dealer.getId()));
            newUrl = newUrl.replace("{6}", URLEncoder.encode(contactInfo.getFirstName().trim(), "UTF-8"));
            newUrl = newUrl.replace("{7}", URLEncoder.encode(contactInfo.getLastName().trim(), "UTF-8"));
            newUrl = newUrl.replace("{8}", URLEncoder.encode(contactInfo.getEmail().trim(), "UTF-8"));
            newUrl = newUrl.replace("{9}", URLEncoder.encode(contactInfo.getPhoneNumber().trim(), "UTF-8"));
            newUrl = "https://www.vehicle-pricing.example" + newUrl;
        } catch (UnsupportedEncodingException e) {
            // Java platforms always support UTF-8, so this branch is not expected to run. If it
            // did run, the value built so far, which has no host yet, would be returned.
            e.printStackTrace();
        }
        return newUrl;
    }
}
