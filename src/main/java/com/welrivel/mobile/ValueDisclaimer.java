/*
 * Builds the legal disclaimer text shown with a value. setupData reads the vehicle's data-version
 * map and the current year, then formats one of the disclaimer string resources. getDisclaimerText
 * returns the result. New-car hubs get two formatted paragraphs joined by a blank line; other hubs
 * get one.
 */
package com.welrivel.mobile;

import com.welrivel.mobile.Business.Location;
import com.welrivel.mobile.Business.Vehicle;

import java.util.Calendar;
import java.util.HashMap;

public class ValueDisclaimer {
	
	private ActivityHub activityHub;
	private HashMap<String, String> dataVersion;
	private int copyrightYear = 0;
	private String editedDisclaimer;

	public ValueDisclaimer(ActivityHub activityHub) {
		this.activityHub = activityHub;
	}

	public void setupData() {
		Vehicle vehicle=activityHub.getVehicle();
		if(vehicle!=null){
			dataVersion = vehicle.getDataVersion();
		}
		copyrightYear = Calendar.getInstance().get(Calendar.YEAR); 
		editDisclaimer(activityHub);
	}

	private void editDisclaimer(ActivityHub activityHub) {
		if(activityHub instanceof ActivityNewCarHub) {
			editedDisclaimer = activityHub.getString(R.string.LegalDisclaimerFormat1New,
													copyrightYear,
													getEdition(),
													getEditionNumber()) + "\n\n"+
														activityHub.getString(R.string.LegalDisclaimerFormat2New,
													copyrightYear,
													getEditionNumber());
		} else {
			editedDisclaimer = activityHub.getString(R.string.LegalDisclaimerFormatUsed,
													copyrightYear,
													getEdition(),
													getEditionNumber());
		}
	}

	private String getEdition() {
		String edition;
		if (dataVersion == null)
			edition = "";
		else {
			edition = dataVersion.get("Edition");
			Location loc = ApplicationEx.getInstance().getLastGoodLocation();
			// A zip of "00000" is treated like a missing location, giving "<edition> Edition,
			// National Average" instead of "<edition> Edition for <state> <zip>".
			if (loc != null && !"00000".equals(loc.getZip())) {
				edition += " Edition for " + loc.getState() + " " + loc.getZip();
			} else {
				edition += " Edition, National Average";
			}
		}
		return edition;
	}
	
	private String getEditionNumber() {
		String editionNumber;
		if (dataVersion == null) {
			// Without version data, both the edition and the edition number are empty strings.
			editionNumber = "";
		} else {
			editionNumber = dataVersion.get("EditionNumber");
		}
		return editionNumber;
	}

	/**
	 * Null until setupData has run.
	 */
	public String getDisclaimerText() {
		return editedDisclaimer;
	}

}
