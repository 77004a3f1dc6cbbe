/*
 * Quote request dialog for one dealer. It acts as the click listener for a Get Quote button and
 * builds and shows itself on each click. init loads saved contact details into a ContactInfo,
 * binds the vehicle name, contact fields and dealer details, and sets up model and year spinners
 * unless the dialog was opened from the hub. Submitting validates the contact fields: valid
 * details are saved back to settings and sent with RequestQuote, otherwise an alert lists the
 * invalid fields.
 */
package com.welrivel.mobile.views.dealer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;

import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Business.Dealer;
import com.welrivel.mobile.R;
import com.welrivel.mobile.utilities.SettingsUtil;
import com.welrivel.mobile.views.hub.VehicleNameBinding;

import java.util.ArrayList;

public class DealerQuoteDialog extends Dialog implements android.view.View.OnClickListener {

	private final Context context;
	private final Dealer dealer;
	private ContactInfo contactInfo;
	private final boolean fromHub;
	private Activity activity;
	private SettingsUtil settingsUtil;

	public DealerQuoteDialog(Context context, Dealer dealer, boolean fromHub) {
		super(context, R.style.NoTitleDialog);
		this.context = context;
		this.fromHub = fromHub;
		// The context must be an Activity, or this cast throws.
		this.activity = (Activity)context;
		this.dealer = dealer;
	}
	
	private void bindVehicleName(View includeDialog) {
		CarCriteria carCriteria = ApplicationEx.getInstance().getCarCriteria();
		// Outside the hub, the vehicle name is replaced by the make's name before
		// VehicleNameBinding is built.
		if (fromHub == false) {
			carCriteria.setVehicleName(carCriteria.getMake().getName());
		}		
		new VehicleNameBinding(includeDialog);
	}
	
	private void handleGetQuoteButton(final Dialog dialog) {
		final Button button = (Button) findViewById(R.id.ButtonGetQuote);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// contactInfo is created in init, so this handler works only after init has run.
				ArrayList<String> validationErrors = contactInfo.validationErrors();
				if (0 == validationErrors.size()) {
					requestQuote();
				} else {
					showValidationErrors(validationErrors);
				}
			}

			private void requestQuote() {
				SettingsUtil settingsUtil = new SettingsUtil(context);
				// Saving here makes the next init prefill the fields with these values, since
				// ContactInfo is seeded from SettingsUtil.
				settingsUtil.setEmail(contactInfo.getEmail());
				settingsUtil.setFirstName(contactInfo.getFirstName());
				settingsUtil.setLastName(contactInfo.getLastName());
				settingsUtil.setPhoneNumber(contactInfo.getPhoneNumber());
				// The zip comes from the app's last good location, and this dialog is passed along
				// to RequestQuote.
				new RequestQuote(dealer, contactInfo, ApplicationEx.getInstance().getLastGoodLocation().getZip(), activity, dialog);
			}

			private void showValidationErrors(ArrayList<String> validationErrors) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setMessage(getErrorMessage(validationErrors))
				       .setCancelable(false)
				       .setPositiveButton("OK", null);
				AlertDialog alert = builder.create();
				alert.show();
			}

			private String getErrorMessage(ArrayList<String> validationErrors) {
				// With first name and email invalid, the text is this header followed by the lines
				// "First Name" and "Email Address".
				String errorMessage = "The following fields are invalid:";
				for (String error : validationErrors) {
					errorMessage += ("\n" + error);
				}
				return errorMessage;
			}
		});
	}

	private void handleCloseButton() {
		ImageButton button = (ImageButton) findViewById(R.id.ImageButtonClose);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onClick(View view) {
		// init runs on every click, so each opening rebuilds the layout and reloads the saved
		// contact details.
		init();
		show();
	}

	public void init() {
		setContentView(R.layout.dealerquotedialog);
		setTitle(R.string.GetQuote);
		
		settingsUtil = new SettingsUtil(context);
		contactInfo = new ContactInfo(settingsUtil);
		View includeDialog = findViewById(R.id.LinearLayoutQuote);
		bindVehicleName(includeDialog);
		new ContactInfoView(contactInfo, includeDialog);
		new DealerInfoView(dealer, findViewById(R.id.includeDealerInfo), context);
		
		//make the dialog full width
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Built after the content view is set, because it looks up the model and year layout
		// inside this dialog.
		new DealerQuoteModelAndYear(this, activity, fromHub);
		
		handleCloseButton();
		handleGetQuoteButton(DealerQuoteDialog.this);
	}	
}
