/*
 * Runs the used-car hub against the test data service with native graphics, so prices, screen
 * texts and photo pixels come out of real rendering. openHub sets the app's criteria and last good
 * location, builds the hub and waits until the mileage field, the vehicle and an enabled equipment
 * checkbox show the first pricing is done; each test starts from there. until moves SystemClock
 * and the main looper forward one 16 ms frame at a time, which delayed posts and the gallery's
 * fling need, while TestSupport.waitFor only idles. Tests then change mileage, options or
 * condition and read privateParty values, step through the flipper's pages with the right arrow,
 * or open the photo gallery.
 */
package com.welrivel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;

import com.welrivel.mobile.Business.LocationZipcode;
import com.welrivel.mobile.Business.Make;
import com.welrivel.mobile.Business.Model;
import com.welrivel.mobile.Business.Trim;
import com.welrivel.mobile.Business.UsedCarCriteria;
import com.welrivel.mobile.Business.Year;
import com.welrivel.mobile.Http.ConnectionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.DataServiceStandIn;

/** The used-car hub: the configurator's pricing, Values for the condition, the other pages, the photo gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UsedCarHubTest {

	@Before
	public void setUp() {
		// No GPS position is given here; openHub supplies a zip location instead.
		TestSupport.startServices();
	}


	/** The used path's choice of the stand-in's 2026 Altura Veloria LX (vehicle 1003) near 92618, then its hub,
	 * waited for until the configurator is filled and its first pricing done. */
	private static ActivityController<ActivityUsedCarHub> openHub() throws Exception {
		UsedCarCriteria cc = new UsedCarCriteria();
		cc.setYear(TestSupport.named(new Year(), 2026, "2026"));
		cc.setMake(TestSupport.named(new Make(), 1, "Altura"));
		cc.setModel(TestSupport.named(new Model(), 11, "Veloria"));
		cc.setTrim(TestSupport.named(new Trim(), 1003, "LX Sedan 4D"));
		ApplicationEx.getInstance().setCarCriteria(cc);
		LocationZipcode location = new LocationZipcode();
		location.setZip("92618");
		// Set before buildActivity so the hub finds a location as soon as it starts.
		ApplicationEx.getInstance().setLastGoodLocation(location);
		ActivityController<ActivityUsedCarHub> controller = Robolectric.buildActivity(ActivityUsedCarHub.class).setup();
		ActivityUsedCarHub hub = controller.get();
		EditText mileage = hub.findViewById(R.id.EditTextMileage);
		// No mileage on the car yet: the field shows the stand-in's MileageZeroPoint for 2026.
		until(() -> "8000".equals(mileage.getText().toString()) && "8000".equals(hub.getVehicle().getMileage())
				&& equipment(hub).getChildAt(0).isEnabled());
		return controller;
	}

	private static ViewGroup equipment(ActivityUsedCarHub hub) {
		return hub.findViewById(R.id.CheckBoxGroupOptions);
	}

	/**
	 * Value text for a condition name such as Good, Fair or Excellent, e.g. $23,700 for Good at
	 * the first pricing.
	 */
	private static String privateParty(ActivityUsedCarHub hub, String condition) {
		return hub.getVehicle().getPrivateParty().get(condition);
	}

	/** Runs the main looper a 16 ms frame at a time until the condition holds (the gallery's fling posts itself each frame). */
	private static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			// The clock moves one frame before tasks run, so delayed posts come due; at most 20
			// tasks run per frame, so a fling that reposts itself cannot hold one step forever.
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			for (int i = 0; i < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); i++)
				shadowOf(Looper.getMainLooper()).runOneTask();
			// The short sleep gives threads outside the main looper time to deliver their results
			// between frames.
			Thread.sleep(5);
		}
	}

	@Test
	public void mileageOptionAndConditionRepriceTheValuesAndThePagesShowTheCar() throws Exception {
		ActivityUsedCarHub hub = openHub().get();
		// At 60000 miles Good drops to $17,450, and the Moonroof option then adds $400, giving
		// $17,850.
		assertEquals("$23,700", privateParty(hub, "Good"));
		((EditText) hub.findViewById(R.id.EditTextMileage)).setText("60000");
		until(() -> "$17,450".equals(privateParty(hub, "Good")));
		equipment(hub).getChildAt(2).performClick(); // Moonroof
		until(() -> "$17,850".equals(privateParty(hub, "Good")));
		// Fair followed by Apply leaves the configurator, so the Values page that follows is
		// priced for Fair.
		hub.findViewById(R.id.RadioButtonFair).performClick();
		hub.findViewById(R.id.buttonApply).performClick();

		// Next: Values for that condition, then Specs, Photos and the two review pages, each of that car.
		String[] details = { "Private Party Value (Fair)\n$16,075", "Gas Mileage\n32 City / 42 Hwy", "",
				"The Veloria is Altura's midsize sedan", "Easy on gas, easy to drive" };
		// After i+1 clicks the flipper should be on page i+1, with the car's title line present;
		// the Photos page has no text of its own, so its empty detail matches any screen.
		for (int i = 0; i < details.length; i++) {
			hub.findViewById(R.id.ImageViewRightArrow).performClick();
			int page = i + 1;
			String detail = details[i];
			until(() -> hub.flipper.getCurrentIndex() == page && TestSupport.screenText(hub).contains("\n2026 Altura Veloria LX Sedan 4D\n")
					&& TestSupport.screenText(hub).contains(detail));
		}
	}

	@Test
	public void homeWhileAMileageWaitsLeavesWithoutPricing() throws Exception {
		ActivityController<ActivityUsedCarHub> controller = openHub();
		((EditText) controller.get().findViewById(R.id.EditTextMileage)).setText("30000");
		shadowOf(controller.get()).clickMenuItem(0); // Home, which clears the car's criteria
		// Home's intent is built into a panel and the hub is then torn down, so any pending
		// mileage reprice would fall after destroy.
		Robolectric.buildActivity(ActivityPanel.class, shadowOf(controller.get()).getNextStartedActivity()).setup();
		controller.pause().stop().destroy();
		// One second of looper time lets a delayed mileage task come due; the mileage staying 8000
		// shows that none ran.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("8000", controller.get().getVehicle().getMileage());
	}

	/** The colour of the photo the gallery shows, 0 while it loads. */
	private static int shownColour(Gallery gallery) {
		View item = gallery.getSelectedView();
		// The selected item can be null during layout, and a drawable that is not a bitmap means
		// the photo is still loading.
		Drawable d = item == null ? null : ((ImageView) item.findViewById(R.id.imageVehicleThumbnail)).getDrawable();
		// The pixel shown is compared with a pixel read from the photo's file, so photos are told
		// apart by colour.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(10, 10) : 0;
	}

	private static int colourOf(String photo) throws Exception {
		// The photo name is looked up in the data service's images table to find its PNG under
		// stubs/server/images.
		byte[] png = Files.readAllBytes(Paths.get("stubs/server/images", DataServiceStandIn.data().path("images").path(photo).asText() + ".png"));
		return BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);
	}

	@Test
	public void photoOpensTheGalleryAtItAndSwipesOn() throws Exception {
		ActivityUsedCarHub hub = openHub().get();
		hub.findViewById(R.id.buttonApply).performClick();
		for (int i = 0; i < 3; i++)
			hub.findViewById(R.id.ImageViewRightArrow).performClick();
		GridView grid = hub.findViewById(R.id.GridViewPhotos);
		// Three thumbnails are expected; clicking position 1 opens the gallery at that photo.
		until(() -> grid.getChildCount() == 3);
		grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
		Intent intent = shadowOf(hub).getNextStartedActivity();

		ActivityController<ActivityPhotoGallery> controller = Robolectric.buildActivity(ActivityPhotoGallery.class, intent).setup();
		ActivityPhotoGallery photos = controller.get();
		Gallery gallery = photos.findViewById(R.id.HubGallery);
		assertTrue(TestSupport.screenText(photos).contains("2026 Altura Veloria LX Sedan 4D"));
		int side = colourOf("veloria_side"), rear = colourOf("veloria_rear");
		until(() -> shownColour(gallery) == side);
		assertEquals(1, gallery.getSelectedItemPosition());

		// A finger drags the photo two thirds of the way to the left and lifts: the next photo.
		long t = SystemClock.uptimeMillis();
		// Touches run across the middle of the gallery: down at x 280, then ten moves of 20 px
		// every 50 ms to x 80, and up there at 600 ms, a 200 px drag to the left.
		int y = gallery.getTop() + gallery.getHeight() / 2;
		photos.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 280, y, 0));
		for (int i = 1; i <= 10; i++)
			photos.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 280 - 20 * i, y, 0));
		photos.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 80, y, 0));
		// The swipe should land on index 2, the rear photo, and the app records it as the last
		// gallery index.
		until(() -> ApplicationEx.getInstance().getLastGalleryIndex() == 2 && shownColour(gallery) == rear);

		// Turned sideways, the gallery keeps the photo swiped to, not the one it was opened at.
		RuntimeEnvironment.setQualifiers("+land");
		// The configuration change rebuilds the views, so the gallery is looked up again; it
		// should reopen at the recorded index 2, not the intent's 1.
		controller.configurationChange();
		Gallery landscape = photos.findViewById(R.id.HubGallery);
		until(() -> shownColour(landscape) == rear);
		assertEquals(2, landscape.getSelectedItemPosition());
	}

	@Test
	public void emptyMileageWaitsForTheThresholdThenPricesAtTheZeroPoint() throws Exception {
		ActivityUsedCarHub hub = openHub().get();
		EditText mileage = hub.findViewById(R.id.EditTextMileage);
		mileage.setText("60000");
		until(() -> "$17,450".equals(privateParty(hub, "Good")));
		mileage.setText("");
		// Clearing the field does not reprice at once: after an idle the vehicle still holds
		// 60000.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("60000", hub.getVehicle().getMileage());
		// Later the price returns to the first-pricing value while both the field and the
		// criteria's mileage stay empty.
		until(() -> "$23,700".equals(privateParty(hub, "Good")));
		assertEquals("", mileage.getText().toString());
		assertEquals("", ((UsedCarCriteria) ApplicationEx.getInstance().getCarCriteria()).getMileage());
	}

	@Test
	public void valueButtonReopensTheConfiguratorAndApplyReturnsToValues() throws Exception {
		ActivityUsedCarHub hub = openHub().get();
		hub.findViewById(R.id.buttonApply).performClick();
		hub.findViewById(R.id.ImageViewRightArrow).performClick();
		// The first right arrow shows Values for the current condition, Good.
		until(() -> TestSupport.screenText(hub).contains("Private Party Value (Good)\n$23,700"));

		// ButtonValue goes back to the configurator: its layout is shown, the page arrow is hidden
		// and the screen text begins with Options.
		hub.findViewById(R.id.ButtonValue).performClick();
		assertTrue(hub.findViewById(R.id.LayoutConfig).isShown());
		assertFalse(hub.findViewById(R.id.ImageViewRightArrow).isShown());
		assertTrue(TestSupport.screenText(hub).startsWith("Options\n"));

		hub.findViewById(R.id.RadioButtonExcellent).performClick();
		hub.findViewById(R.id.buttonApply).performClick();
		assertFalse(hub.findViewById(R.id.LayoutConfig).isShown());
		// Apply with Excellent goes back to the Values page, not the first page, now priced for
		// Excellent.
		until(() -> TestSupport.screenText(hub).startsWith("Values\n")
				&& TestSupport.screenText(hub).contains("Private Party Value (Excellent)\n$25,125"));
	}

	@Test
	public void conditionTappedBeforeTheCarArrivesIsIgnored() throws Exception {
		// With connections stopped nothing is fetched, so the vehicle stays null and the Fair
		// click has to be ignored without failing.
		ConnectionManager.getInstance().stop(); // the car's data has not come yet
		TestSupport.choose(new UsedCarCriteria(), 11, "Veloria", 1003, "LX Sedan 4D");
		ActivityUsedCarHub hub = Robolectric.buildActivity(ActivityUsedCarHub.class).setup().get();
		hub.findViewById(R.id.RadioButtonFair).performClick();
		assertNull(hub.getVehicle());
	}

	@Test
	public void failedRepricingLeavesTheOptionsToPriceAgain() throws Exception {
		ActivityUsedCarHub hub = openHub().get();
		// An Id of 0 makes the reprice fail; the wait needs the new mileage taken and the Moonroof
		// box enabled again afterwards.
		DataServiceStandIn.set("vehicles/1003/Id", "0"); // the service has no prices for the car for now
		((EditText) hub.findViewById(R.id.EditTextMileage)).setText("60000");
		until(() -> "60000".equals(hub.getVehicle().getMileage()) && equipment(hub).getChildAt(2).isEnabled());
		// reset restores the served data, so the next option click prices normally.
		DataServiceStandIn.reset();
		equipment(hub).getChildAt(2).performClick(); // Moonroof
		until(() -> "$17,850".equals(privateParty(hub, "Good")));
	}
}
