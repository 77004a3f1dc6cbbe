package com.welrivel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.welrivel.mobile.Business.Dealer;
import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Business.Make;
import com.welrivel.mobile.Business.Model;
import com.welrivel.mobile.Business.NewCarCriteria;
import com.welrivel.mobile.Business.OptionsPrice;
import com.welrivel.mobile.Business.Vehicle;
import com.welrivel.mobile.Business.VehiclePricing;
import com.welrivel.mobile.Business.Year;
import com.welrivel.mobile.Http.HttpFetchHub;
import com.welrivel.mobile.Http.HttpFetchParameter;
import com.welrivel.mobile.Http.ServerReturnedNoDataException;
import com.welrivel.mobile.Json.JsonHelper;
import com.welrivel.mobile.RemoteConfiguration.ConfigurationSettings;
import com.welrivel.mobile.RemoteConfiguration.ConfigurationSettings.Keys;
import com.welrivel.mobile.views.dealer.ContactInfo;
import com.welrivel.mobile.views.dealer.RequestQuote;
import com.welrivel.mobile.utilities.SettingsUtil;

import org.codehaus.jackson.JsonNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.DataServiceStandIn;

/** The app's fetch classes against the data stand-in: replies made from the request. */
@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {

	private Activity activity;
	private IHttpFetch fetched;
	private Exception error;
	private boolean done;

	@Before
	public void setUp() {
		TestSupport.startServices();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** A GET (or POST) through HttpFetchHub with {vehicle id, zip}, as the hubs send it. */
	@SuppressWarnings("unchecked")
	private <T extends IHttpFetch> T fetch(T what, boolean post, String... args) throws Exception {
		done = false;
		HttpFetchParameter parameter = new HttpFetchParameter(what, (f, e) -> {
			fetched = f;
			error = e;
			done = true;
		}, activity, null, args);
		if (post)
			new HttpFetchHub<T>().postFetch(parameter);
		else
			new HttpFetchHub<T>(parameter);
		TestSupport.waitFor(() -> done);
		return (T) fetched;
	}


	@Test
	public void usedCarIsFetchedThenRepricedForItsMileage() throws Exception {
		// As ActivityHub.fetchVehicle: the 2025 Tundrel S (sold new no more) at 92618.
		Vehicle car = fetch(new Vehicle(), false, "1011", "92618");
		assertNull(error);
		assertEquals("2025 Altura Tundrel S Sport Utility 4D", car.getVehicleName());
		assertEquals("$31,500", car.getMsrp());
		assertEquals("NA", car.getInvoice());
		assertEquals("20000", car.getMileageZeroPoint());
		assertEquals("$26,800", car.getMyPrice(VehiclePricing.GOOD));

		// As CarHubConfiguratorPrices: the entered mileage posted to configuredprice.
		car.setMileage("70000");
		OptionsPrice price = new OptionsPrice();
		price.setVehicle(car);
		car.copy(fetch(price, true, "1011", "92618"));
		assertNull(error);
		assertEquals("$20,800", car.getMyPrice(VehiclePricing.GOOD)); // 50,000 miles over at $0.12
		assertEquals("NA", car.getCpo()); // past the certified-mileage limit
	}

	@Test
	public void remoteSettingsAreKeptInRemotePrefs() throws Exception {
		SharedPreferences prefs = activity.getSharedPreferences(Keys.REMOTE_PREFERENCES, Context.MODE_PRIVATE);
		prefs.edit().clear().commit();
		new ConfigurationSettings(prefs).fetchAsync();
		JsonNode served = DataServiceStandIn.data().path("settings");
		TestSupport.waitFor(() -> prefs.contains(Keys.LATEST_UPDATE_VERSION));
		// The served values, not the defaults (1.1.10 and an internet-connection message).
		assertEquals(served.path("LatestUpdateVersion").asText(), prefs.getString(Keys.LATEST_UPDATE_VERSION, null));
		assertEquals(served.path("ErrorActivityHub").asText(), prefs.getString(Keys.ERROR_ACTIVITY_HUB, null));
	}

	@Test
	public void refusalsReachTheCaller() throws Exception {
		// An unknown vehicle id: the 404 arrives as "no data".
		fetch(new Vehicle(), false, "9999", "92618");
		assertTrue(error instanceof ServerReturnedNoDataException);

		// The quote lead (HTTPS) after its trims fetch: the service rejects the email.
		NewCarCriteria criteria = new NewCarCriteria();
		criteria.setMake(TestSupport.named(new Make(), 1, "Altura"));
		criteria.setModel(TestSupport.named(new Model(), 11, "Veloria"));
		criteria.setYear(TestSupport.named(new Year(), 2026, "2026"));
		ApplicationEx.getInstance().setCarCriteria(criteria);
		ContactInfo contact = new ContactInfo(new SettingsUtil(activity));
		contact.setFirstName("Ann");
		contact.setLastName("Lee");
		contact.setPhoneNumber("(949) 555-0123");
		contact.setEmail("ann.lee@example");
		Dealer dealer = JsonHelper.deserialize("{\"Id\":1201}", Dealer.class);
		new RequestQuote(dealer, contact, "92618", activity, new AlertDialog.Builder(activity).create());
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Request for quote was not sent successfully, please fix the following fields: Email",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
