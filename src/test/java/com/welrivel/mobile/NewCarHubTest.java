/*
 * Robolectric tests of the new-car hub. choose puts a new-car criteria and the 92618 location into
 * the application, and the hub is then built and paged with its arrows and with swipes. until
 * moves the main looper on 500 ms per check because the pages bind after a delay. The tests check
 * each page's texts and lit dot, the empty reviews case, the page kept across landscape and back,
 * and the Cannot Connect dialog for a car with no data.
 */
package com.welrivel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrivel.mobile.Business.LocationZipcode;
import com.welrivel.mobile.Business.Make;
import com.welrivel.mobile.Business.Model;
import com.welrivel.mobile.Business.NewCarCriteria;
import com.welrivel.mobile.Business.Trim;
import com.welrivel.mobile.Business.Year;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.DataServiceStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewCarHubTest {

	/**
	 * The heading shown on the pages: year, make, model and trim joined by spaces.
	 */
	private static final String CAR = "2026 Altura Veloria LX Sedan 4D";

	@Before
	public void setUp() {
		TestSupport.startServices();
	}


	/** The criteria as the new-car path leaves them after a trim's vehicle is tapped, at 92618. */
	private static void choose(int vehicleId) {
		NewCarCriteria criteria = new NewCarCriteria();
		criteria.setMake(TestSupport.named(new Make(), 1, "Altura"));
		criteria.setModel(TestSupport.named(new Model(), 11, "Veloria"));
		criteria.setYear(TestSupport.named(new Year(), 2026, "2026"));
		// Only the trim's id varies between tests; its name stays LX Sedan 4D.
		criteria.setTrim(TestSupport.named(new Trim(), vehicleId, "LX Sedan 4D"));
		ApplicationEx.getInstance().setCarCriteria(criteria);
		LocationZipcode location = new LocationZipcode();
		location.setZip("92618");
		ApplicationEx.getInstance().setLastGoodLocation(location);
	}

	/** Runs the main looper, its clock moving on (the pages bind after a delay), until the condition holds. */
	private static void until(Callable<Boolean> condition) throws Exception {
		TestSupport.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return condition.call();
		});
	}

	private static void waitForTexts(Activity hub, String... texts) throws Exception {
		// containsAll ignores order and extra texts, so a page passes as soon as all the given
		// strings are on screen.
		until(() -> TestSupport.visibleTexts(hub.getWindow().getDecorView()).containsAll(Arrays.asList(texts)));
	}

	/** True once the image view shows the stand-in's picture of that name. */
	private static boolean shows(ImageView image, String name) throws Exception {
		byte[] picture = Files.readAllBytes(Paths.get("stubs/server/images", DataServiceStandIn.data().path("images").path(name).asText() + ".png"));
		// Compares the view's pixel at (10,10) with the top-left pixel of the image file that the
		// test data names.
		return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap()
				.getPixel(10, 10) == BitmapFactory.decodeByteArray(picture, 0, picture.length).getPixel(0, 0);
	}

	/**
	 * Sends down, one move halfway and up, 50 ms apart at height 300. The test's assertions show
	 * that 40 to 280 goes back one page and 280 to 40 goes forward one.
	 */
	private static void swipe(Activity activity, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	/**
	 * Returns the index of the dot drawn from navdoton, or -1 if none is; the index matches the
	 * page, with Overview at 0.
	 */
	private static int litDot(Activity hub) {
		LinearLayout dots = hub.findViewById(R.id.RelativeLayoutDots);
		for (int i = 0; i < dots.getChildCount(); i++)
			if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.navdoton)
				return i;
		return -1;
	}

	@Test
	public void hubShowsTheCarsDataOnEveryPageAndPages() throws Exception {
		choose(1003);
		ActivityNewCarHub hub = Robolectric.buildActivity(ActivityNewCarHub.class).setup().get();
		waitForTexts(hub, "Overview", CAR);
		ImageView photo = hub.findViewById(R.id.RelativeLayoutImage1).findViewById(R.id.imageVehicleThumbnail);
		until(() -> shows(photo, "veloria"));

		// The pages after Overview, in order. Each row's first text is the page title, and the
		// rest must show along with it.
		String[][] pages = {
				{ "Prices", "GET QUOTE", "New Car Blue Book Value", "$24,450", "$23,950 - $24,925", "$25,600", "$23,800" },
				{ "Options", "Navigation System", "Invoice: $1,000 MSRP: $1,100" },
				{ "Photos" },
				{ "KBB Expert Review", "The Veloria is Altura's midsize sedan: roomy, frugal and easy to live with." },
				{ "Consumer Reviews", "4.3", "3 Reviews", "Second one we have owned" },
				{ "Nearby Dealers", "Irvine Altura" } };
		for (int i = 0; i < pages.length; i++) {
			hub.findViewById(R.id.ImageViewRightArrow).performClick();
			waitForTexts(hub, pages[i]);
			// After i+1 arrow taps, the dot at index i+1 must be lit.
			assertEquals(i + 1, litDot(hub));
			if (i == 0) {
				// A tapped price row shows its legend; the disclaimer opens its dialog.
				ExpandableListView prices = hub.findViewById(R.id.ExpandableListViewValues);
				// Expanding group 2 of the price list must bring up the new-car invoice legend.
				prices.expandGroup(2);
				waitForTexts(hub, hub.getString(R.string.InvoiceLegendNew));
				hub.findViewById(R.id.DisclaimerButton).performClick();
				assertEquals("Disclaimer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
				ShadowAlertDialog.getLatestAlertDialog().dismiss();
			}
			if (i == 2) {
				GridView grid = hub.findViewById(R.id.GridViewPhotos);
				// Three photos load; tapping the second starts the gallery with position 1 and all
				// three URLs.
				until(() -> grid.getChildCount() == 3);
				grid.performItemClick(grid.getChildAt(1), 1, 1);
				Intent gallery = shadowOf(hub).getNextStartedActivity();
				assertEquals(ActivityPhotoGallery.class.getName(), gallery.getComponent().getClassName());
				assertEquals(1, gallery.getIntExtra("POSITION", -1));
				assertEquals(3, gallery.getStringArrayListExtra("URLS").size());
			}
		}

		// Going left from Nearby Dealers returns to Consumer Reviews. The swipes then move back
		// one page and forward one, which ends on page 5.
		hub.findViewById(R.id.ImageViewLeftArrow).performClick();
		waitForTexts(hub, "Consumer Reviews");
		swipe(hub, 40, 280);
		waitForTexts(hub, "KBB Expert Review");
		swipe(hub, 280, 40);
		waitForTexts(hub, "Consumer Reviews", CAR);
		assertEquals(5, litDot(hub));
	}

	@Test
	public void carWithoutConsumerReviewsSaysSo() throws Exception {
		choose(1014); // the 2026 Altura Tundrel SE AWD Sport Utility 4D
		ActivityNewCarHub hub = Robolectric.buildActivity(ActivityNewCarHub.class).setup().get();
		// Five taps reach Consumer Reviews, the sixth page; trim 1014 has no reviews.
		for (int i = 0; i < 5; i++)
			hub.findViewById(R.id.ImageViewRightArrow).performClick();
		waitForTexts(hub, "Consumer Reviews", "There are no consumer reviews for this vehicle.");
	}

	@Test
	public void landscapeShowsThePhotoAndPortraitReturnsToThePage() throws Exception {
		choose(1003);
		ActivityController<ActivityNewCarHub> controller = Robolectric.buildActivity(ActivityNewCarHub.class).setup();
		controller.get().findViewById(R.id.ImageViewRightArrow).performClick();
		waitForTexts(controller.get(), "Prices", CAR, "$24,450");

		// New qualifiers plus recreate rebuild the hub in landscape, which shows only the photo
		// and has no page control.
		RuntimeEnvironment.setQualifiers("+land");
		controller.recreate();
		ActivityNewCarHub land = controller.get();
		ImageView photo = land.findViewById(R.id.imageVehicleThumbnail);
		until(() -> shows(photo, "veloria"));
		assertTrue(land.findViewById(R.id.LandscapeMode) != null && land.findViewById(R.id.includePageControl) == null);
		// Back from the settings menu in landscape, where the hub has no pages to track.
		shadowOf(land).clickMenuItem(2);
		// The menu's started intent is answered with a cancel, which the landscape hub must handle
		// without its pages.
		shadowOf(land).receiveResult(shadowOf(land).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

		RuntimeEnvironment.setQualifiers("+port");
		Bundle state = new Bundle();
		// State is saved under portrait qualifiers before recreating. The rebuilt hub must come
		// back on Prices with dot 1 lit.
		controller.saveInstanceState(state);
		assertTrue(state.containsKey("android:viewHierarchyState")); // the views keep their state too
		controller.recreate();
		waitForTexts(controller.get(), "Prices", CAR, "$24,450");
		assertEquals(1, litDot(controller.get()));
	}

	@Test
	public void carWithoutDataEndsInCannotConnectAndTheNextCarStillLoads() throws Exception {
		ActivityController<ActivityNewCarPath> path = Robolectric.buildActivity(ActivityNewCarPath.class).setup();
		// Trim id 9999 is used for a car whose loads fail, leading to the Cannot Connect dialog.
		choose(9999);
		ActivityController<ActivityNewCarHub> controller = Robolectric.buildActivity(ActivityNewCarHub.class).setup();
		path.pause().stop();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getTitle().toString().startsWith("Cannot Connect"));
		// The message must equal the hub error text from the configuration settings.
		assertEquals(ApplicationEx.getInstance().getConfigurationSettings().getErrorActivityHub(), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Idling runs the click's effects: the hub finishes with RESULT_CANCELED.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());

		// Back on the path, another car opens with its data.
		path.restart().start().resume();
		choose(1003);
		waitForTexts(Robolectric.buildActivity(ActivityNewCarHub.class).setup().get(), "Overview", CAR);
	}
}
