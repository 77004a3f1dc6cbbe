/*
 * Robolectric tests of the dealer screens. results walks from home through Dealers and the Altura
 * make to the tabbed results screen, where the map tab is current until listTab switches to the
 * list. The tests cover the map's markers and dialogs, the list order, the new-car hub's dealer
 * page before and after a location arrives, the quote form's checks and replies, and the map
 * intent that an address tap starts. until moves the main looper's clock 100 ms per check, so
 * delayed layout and spinner callbacks run while the test waits.
 */
package com.welrivel.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.*;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.welrivel.mobile.Business.*;
import com.welrivel.mobile.views.map.OverlayItemDealer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.DataServiceStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DealersTest {

	/** The stand-in's Altura dealers within reach of Irvine (92618), nearest first. */
	private static final List<String> ALTURA_NEAR_IRVINE = Arrays.asList("Irvine Altura", "Coastline Altura");

	@Before
	public void setUp() {
		TestSupport.startServices();
	}

	/** Waits with the main looper's clock moving on (layout, spinner selections). */
	private static void until(Callable<Boolean> condition) throws Exception {
		TestSupport.waitFor(() -> {
			// Without moving the clock, posted and delayed main-thread work would never run, and
			// the condition could never become true.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.call();
		});
	}

	/** Home -> Dealers -> Altura, at the device's place: the results screen it opens. */
	private static ActivityDealersTab results() throws Exception {
		ActivityPanel panel = Robolectric.buildActivity(ActivityPanel.class).setup().get();
		panel.findViewById(R.id.ButtonDealers).performClick();
		// Each screen is built by hand from the intent that the previous one started, since
		// Robolectric records launches without running them.
		ActivityDealers path = Robolectric.buildActivity(ActivityDealers.class, shadowOf(panel).getNextStartedActivity()).setup().get();
		ExpandableListView makes = path.findViewById(R.id.ListViewPathDealers);
		until(() -> String.join("|", TestSupport.visibleTexts(makes)).equals("Altura|Borealis"));
		makes.performItemClick(makes.getChildAt(0), 0, 0);
		until(() -> shadowOf(path).peekNextStartedActivity() != null);
		ActivityDealersTab tab = Robolectric.buildActivity(ActivityDealersTab.class, shadowOf(path).getNextStartedActivity()).setup().get();
		// Two tabs: the map at index 0 and the list at index 1, which listTab selects.
		until(() -> tab.getTabWidget().getTabCount() == 2);
		return tab;
	}

	private static ListView listTab(ActivityDealersTab tab) throws Exception {
		tab.getTabHost().setCurrentTab(1);
		// Tab contents live in child activities, so the list is found through the local activity
		// manager's current activity, not through the tab screen.
		ListView list = tab.getLocalActivityManager().getCurrentActivity().findViewById(android.R.id.list);
		// Waits until every adapter row has a child view, so that names can read them all.
		until(() -> list.getChildCount() == list.getAdapter().getCount());
		return list;
	}

	private static List<String> names(ListView list) {
		List<String> names = new java.util.ArrayList<>();
		// Reads only the laid-out children, so it relies on the caller having waited for layout.
		for (int i = 0; i < list.getChildCount(); i++)
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.TextViewDealerName)).getText().toString());
		return names;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aMakeShowsItsNearbyDealersInTheListAndOnTheMapWhereAMarkerOpensItsDialogs() throws Exception {
		TestSupport.deviceAt(33.67, -117.73);
		ActivityDealersTab tab = results();

		// Map tab: a marker a dealer; a tap opens its dialog, whose map button opens More.
		MapView map = tab.getLocalActivityManager().getCurrentActivity().findViewById(R.id.MapViewDealers);
		// The first overlay holds the dealer markers; the cast is unchecked, hence the
		// suppression.
		ItemizedOverlay<OverlayItemDealer> markers = (ItemizedOverlay<OverlayItemDealer>) map.getOverlays().get(0);
		assertEquals(2, markers.size());
		assertShowsUserAndMarkers(map, markers);
		assertEquals(ALTURA_NEAR_IRVINE, Arrays.asList(markers.getItem(0).getDealer().getName(), markers.getItem(1).getDealer().getName()));
		// The tap lands 5 pixels above the marker's projected point. Down and up are 50 ms apart,
		// so the pair is a tap on the second marker.
		Point pin = map.getProjection().toPixels(markers.getItem(1).getPoint(), null);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pin.x, pin.y - 5, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, pin.x, pin.y - 5, 0));
		Dialog dealer = ShadowDialog.getLatestDialog();
		// The dealer dialog's texts, in view order, are the name, the street, the city line and
		// the More button.
		assertEquals("[Coastline Altura, 2800 Harbor Blvd, Costa Mesa, CA 92626, More]", TestSupport.visibleTexts(dealer.getWindow().getDecorView()).toString());
		dealer.findViewById(R.id.ImageButtonDealerMap).performClick();
		Dialog more = ShadowDialog.getLatestDialog();
		assertTrue(TestSupport.visibleTexts(more.getWindow().getDecorView()).contains("Call (714) 555-0142"));
		// Cancelling More (back, or a touch on the map) closes the dealer's dialog too.
		more.cancel();
		// The dialog closes after the cancel is handled, so the test waits for it instead of
		// checking at once.
		until(() -> !dealer.isShowing());

		// The list tab must show the same dealers in the same order as the markers.
		assertEquals(ALTURA_NEAR_IRVINE, names(listTab(tab)));
	}

	/** The user's place and every marker lie on the map's screen. */
	private static void assertShowsUserAndMarkers(MapView map, ItemizedOverlay<OverlayItemDealer> markers) throws Exception {
		// Projection needs a laid-out map; at width 0 every point would fall outside.
		until(() -> map.getWidth() > 0);
		// The user's last good location is checked along with the markers, so the map must frame
		// both.
		List<GeoPoint> points = new java.util.ArrayList<>(Arrays.asList(ApplicationEx.getInstance().getLastGoodLocation().getGeoPoint()));
		for (int i = 0; i < markers.size(); i++)
			points.add(markers.getItem(i).getPoint());
		for (GeoPoint point : points) {
			Point p = map.getProjection().toPixels(point, null);
			// Points on the edges count as on screen. The message gives the point and the map
			// size, to show which point missed.
			assertTrue(p + " off " + map.getWidth() + "x" + map.getHeight(), p.x >= 0 && p.x <= map.getWidth() && p.y >= 0 && p.y <= map.getHeight());
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theMapOfASingleDealerShowsItBesideTheUser() throws Exception {
		// The test name says one dealer serves this place, so the map must frame a single marker
		// together with the user.
		TestSupport.deviceAt(41.8858, -87.6229);
		MapView map = results().getLocalActivityManager().getCurrentActivity().findViewById(R.id.MapViewDealers);
		ItemizedOverlay<OverlayItemDealer> markers = (ItemizedOverlay<OverlayItemDealer>) map.getOverlays().get(0);
		assertEquals("Lakeshore Motors", markers.getItem(0).getDealer().getName());
		assertShowsUserAndMarkers(map, markers);
	}

	@Test
	public void hubsNearbyDealersPageListsTheCarsDealersOnceItHasALocation() throws Exception {
		// The car as the new-car path leaves it; no location known.
		NewCarCriteria car = new NewCarCriteria();
		car.setMake(TestSupport.named(new Make(), 1, "Altura"));
		car.setModel(TestSupport.named(new Model(), 11, "Veloria"));
		car.setYear(TestSupport.named(new Year(), 2026, "2026"));
		car.setTrim(TestSupport.named(new Trim(), 1003, "LX Sedan 4D"));
		ApplicationEx.getInstance().setCarCriteria(car);
		ActivityNewCarHub hub = Robolectric.buildActivity(ActivityNewCarHub.class).setup().get();
		// Six right-arrow taps reach the seventh page. The until in the loop's update lets each
		// page change settle before the next tap.
		for (int i = 0; i < 6; i++, until(() -> true))
			hub.findViewById(R.id.ImageViewRightArrow).performClick();
		until(() -> TestSupport.screenText(hub).contains("Nearby Dealers"));

		// No location: the page asks for one, and its button opens the location settings.
		ListView list = hub.findViewById(R.id.ListViewDealers);
		// With no location, the noLocation view shows and the list stays empty.
		assertTrue(hub.findViewById(R.id.noLocation).isShown());
		hub.findViewById(R.id.zipOkButton).performClick();
		Intent settings = shadowOf(hub).getNextStartedActivity();
		assertEquals(ActivityLocationSettings.class.getName(), settings.getComponent().getClassName());

		// The settings come back with Irvine's zip: the page fetches the car's dealers there.
		LocationZipcode irvine = new LocationZipcode();
		irvine.setZip("92618");
		// The location is stored before the result is delivered, so it is already in place when
		// the hub handles the OK result carrying GotLocation.
		ApplicationEx.getInstance().setLastGoodLocation(irvine);
		shadowOf(hub).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("GotLocation", true));
		// Two rows means the fetch ran for 92618 and returned both Altura dealers.
		until(() -> list.getChildCount() == 2);
		assertEquals(ALTURA_NEAR_IRVINE, names(list));
	}


	private static void type(Dialog quote, int id, String text) {
		((EditText) quote.findViewById(id)).setText(text);
	}

	/** Taps the form's Get Quote and waits for the alert it ends in. */
	private static AlertDialog getQuote(Dialog quote) throws Exception {
		// The previous alert is kept, so the wait ends only when a new alert appears, even on a
		// second use of the form.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		quote.findViewById(R.id.ButtonGetQuote).performClick();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void quoteWithPickedModelConfirmsOrShowsWhatTheServiceRefuses() throws Exception {
		TestSupport.deviceAt(33.67, -117.73);
		ListView list = listTab(results());
		// Row 1 is Coastline Altura; its Get Quote button opens the form dialog.
		list.getChildAt(1).findViewById(R.id.ButtonGetQuote).performClick();
		Dialog quote = ShadowDialog.getLatestDialog();

		// The pickers hold the make's models and the chosen model's years.
		Spinner model = quote.findViewById(R.id.SpinnerModel), year = quote.findViewById(R.id.SpinnerYear);
		// The year spinner is enabled and filled only once the model's years load; Veloria has
		// two.
		until(() -> year.isEnabled() && year.getCount() == 2);
		assertEquals(Arrays.asList("Veloria", "Tundrel"), Arrays.asList(model.getItemAtPosition(0), model.getItemAtPosition(1)));
		model.setSelection(1);
		// Picking Tundrel reloads the years, and the count drops to one.
		until(() -> year.isEnabled() && year.getCount() == 1);
		// {class, year, make id, model id}: the quote is for the picked car.
		assertEquals(Arrays.asList("NewCar", "2026", "1", "12"), Arrays.asList(ApplicationEx.getInstance().getCarCriteria().getArgs(null)));

		// The form names empty fields before sending anything.
		assertEquals("The following fields are invalid:\nFirst Name\nLast Name\nPhone Number\nEmail Address",
				shadowOf(getQuote(quote)).getMessage().toString());
		// getQuote leaves the alert open, so it is closed here before the fields are typed.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		type(quote, R.id.EditTextFirst, "Ann");
		type(quote, R.id.EditTextLast, "Lee");
		type(quote, R.id.EditTextPhone, "(949) 555-0123");
		type(quote, R.id.EditTextEmail, "ann.lee@example.com");
		AlertDialog confirmation = getQuote(quote);
		assertEquals("Quote Confirmation", shadowOf(confirmation).getTitle().toString());
		assertEquals("Thank you, a confirmation has been sent to the following email address: ann.lee@example.com",
				shadowOf(confirmation).getMessage().toString());
		// The neutral button closes the confirmation, and the quote form must then close too.
		confirmation.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		until(() -> !quote.isShowing());

		// The next form is filled from the details sent; an email the form lets through, the service refuses.
		list.getChildAt(0).findViewById(R.id.ButtonGetQuote).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		// The last name carries over from the quote just sent, so the new form is filled from the
		// earlier details.
		assertEquals("Lee", ((EditText) again.findViewById(R.id.EditTextLast)).getText().toString());
		// A doubled dot passes the form's own check. The refusal therefore comes from the
		// service's reply and names Email.
		type(again, R.id.EditTextEmail, "ann..lee@example.com");
		AlertDialog refusal = getQuote(again);
		assertEquals("Quote Not Successful", shadowOf(refusal).getTitle().toString());
		assertEquals("Request for quote was not sent successfully, please fix the following fields: Email",
				shadowOf(refusal).getMessage().toString());
		refusal.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		until(() -> !refusal.isShowing());
		// After a refusal the form stays open, so the field can be corrected and sent again.
		assertTrue(again.isShowing());
	}

	@Test
	public void tappedAddressOpensTheMapAtTheWholeNameAndAddress() throws Exception {
		// The test data is changed first, so that the name holds & and the address holds #.
		DataServiceStandIn.set("dealers/1202/Name", "\"Coastline Altura & Kia\"");
		DataServiceStandIn.set("dealers/1202/Address", "\"2800 Harbor Blvd #5\"");
		TestSupport.deviceAt(33.67, -117.73);
		ListView list = listTab(results());
		list.getChildAt(1).findViewById(R.id.TextViewDealerAddress).performClick();
		// The address tap starts its intent through the application context, so the launch is read
		// from the application's shadow.
		Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// getSchemeSpecificPart returns the decoded part. The check is that the whole name and
		// address follow the 0,0 prefix, joined by a comma, with & and # intact.
		assertEquals("0,0?q=Coastline Altura & Kia,2800 Harbor Blvd #5", map.getData().getSchemeSpecificPart());
	}
}
