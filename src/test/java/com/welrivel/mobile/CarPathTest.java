/*
 * Drives the new-car and used-car selection paths from the home screen through their list pages.
 * It checks which rows each page shows, which hub or settings screen the last tap starts, and what
 * the shared CarCriteria holds. open builds the path activity from the intent that a home button
 * starts. page waits until a list shows exactly the expected rows and can tap one. started waits
 * for the next launched intent and takes it.
 */
package com.welrivel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.welrivel.mobile.Business.CarCriteria;

import standin.DataServiceStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarPathTest {

	@Before
	public void setUp() {
		TestSupport.startServices();
	}

	/** Taps the home screen's button and starts the path it opens. */
	private static ActivityPath open(int button) {
		ActivityPanel panel = Robolectric.buildActivity(ActivityPanel.class).setup().get();
		panel.findViewById(button).performClick();
		Intent intent = shadowOf(panel).getNextStartedActivity();
		shadowOf(panel).clearNextStartedActivities();
		// Only the New button maps to the new-car path; any other button id is treated as the
		// used-car path.
		Class<? extends ActivityPath> type = button == R.id.ButtonNew ? ActivityNewCarPath.class : ActivityUsedCarPath.class;
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the page's rows and their texts, then taps the row at the flat position. */
	private static ExpandableListView page(Activity path, int id, String rows, int tap) throws Exception {
		ExpandableListView list = path.findViewById(id);
		// The texts are joined with '|' and compared whole, so extra, missing or reordered rows
		// keep the wait going. isShown makes sure the page is the one on screen.
		TestSupport.waitFor(() -> list.isShown() && String.join("|", TestSupport.visibleTexts(list)).equals(rows));
		// A negative tap only waits. tap is a flat position, and visibleTexts can give a row
		// several entries: on the trims page, a header plus two two-line trims give five texts,
		// and position 2 is the EX trim.
		if (tap >= 0)
			list.performItemClick(list.getChildAt(tap), tap, list.getItemIdAtPosition(tap));
		return list;
	}

	private static Intent started(Activity activity) throws Exception {
		// The launch can come after background loading, so the wait peeks without taking the
		// intent and takes it only afterwards.
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static CarCriteria criteria() {
		// The choices live in the application-wide criteria object, which the tests read after
		// tapping.
		return ApplicationEx.getInstance().getCarCriteria();
	}

	@Test
	public void newCarMakesModelsYearsTrimsOpenTheNewCarHub() throws Exception {
		TestSupport.deviceAt(33.67, -117.73);
		ActivityPath path = open(R.id.ButtonNew);
		page(path, R.id.ListViewPathMakes, "Altura|Borealis", 0);
		ExpandableListView models = page(path, R.id.ListViewPathModels, "Veloria|Tundrel", -1);
		// The models page heading names the chosen make before its prompt.
		assertTrue(TestSupport.screenText(path).startsWith("Altura\nSelect a model"));
		// The thumbnail is the stand-in's picture for the model, fetched through the ImageLoader.
		ImageView thumbnail = models.getChildAt(0).findViewById(R.id.imageVehicleThumbnail);
		// The expected colour comes from the image file that the test data names for this model.
		// The thumbnail's pixel at (10,10) is compared with the file's top-left pixel, so the
		// match holds only if those two pixels agree.
		byte[] picture = Files.readAllBytes(Paths.get("stubs/server/images", DataServiceStandIn.data().path("images").path("veloria").asText() + ".png"));
		int color = BitmapFactory.decodeByteArray(picture, 0, picture.length).getPixel(0, 0);
		TestSupport.waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(10, 10) == color);
		// The models list is tapped only once the thumbnail has loaded. The new-car order is make,
		// model, year, trim.
		page(path, R.id.ListViewPathModels, "Veloria|Tundrel", 0);
		page(path, R.id.ListViewPathYears, "2026|2025", 0);
		page(path, R.id.ListViewPathTrims, "Sedan 4dr Trims|LX Sedan 4D|CVT, 2.0L I4 City 32 Hwy 42 FWD"
				+ "|EX Sedan 4D|CVT, 1.5L Turbo I4 City 31 Hwy 39 FWD", 2);

		assertEquals(ActivityNewCarHub.class.getName(), started(path).getComponent().getClassName());
		// The description puts the year first, although the year was picked third.
		assertEquals("2026 Altura, Veloria, EX Sedan 4D", criteria().getDescription());
	}

	@Test
	public void usedCarYearsMakesModelsTrimsAskForALocationThenOpenTheUsedCarHub() throws Exception {
		ActivityPath path = open(R.id.ButtonUsed);
		// The used path starts with the year: index 1 picks 2025, then Borealis, Pika and the
		// second trim.
		page(path, R.id.ListViewPathYears, "2026|2025", 1);
		page(path, R.id.ListViewPathMakes, "Altura|Borealis", 1);
		page(path, R.id.ListViewPathModels, "Pika|Talus", 0);
		ExpandableListView trims = page(path, R.id.ListViewPathTrims, "Base Hatchback 4D|Sport Hatchback 4D", 1);
		assertEquals("2025 Borealis, Pika, Sport Hatchback 4D", criteria().getDescription());

		// No location yet and the zip page not shown: the location settings come first.
		assertEquals(ActivityLocationSettings.class.getName(), started(path).getComponent().getClassName());
		// Backing out of them leaves the trims to tap again; now the device knows where it is.
		shadowOf(path).receiveResult(new Intent(path, ActivityLocationSettings.class), Activity.RESULT_CANCELED, null);
		// The cancelled result leaves the path on its trims page. Placing the device only now
		// makes the next trim tap go straight to the hub.
		TestSupport.deviceAt(33.67, -117.73);
		trims.performItemClick(trims.getChildAt(0), 0, trims.getItemIdAtPosition(0));

		assertEquals(ActivityUsedCarHub.class.getName(), started(path).getComponent().getClassName());
		// Tapping again replaces the trim in the criteria, so the description moves to Base.
		assertEquals("2025 Borealis, Pika, Base Hatchback 4D", criteria().getDescription());
	}

	@Test
	public void backReturnsOnePageAndClearsThatChoice() throws Exception {
		TestSupport.deviceAt(33.67, -117.73);
		ActivityPath path = open(R.id.ButtonNew);
		page(path, R.id.ListViewPathMakes, "Altura|Borealis", 0);
		page(path, R.id.ListViewPathModels, "Veloria|Tundrel", 1);
		page(path, R.id.ListViewPathYears, "2026", -1);
		// getArgs(null) is positional: index 2 holds the make id and index 3 the model id, here 12
		// for Tundrel.
		assertEquals("12", criteria().getArgs(null)[3]);

		// Each back press clears the choice made on the page being left. Leaving years clears the
		// model, and leaving models clears the make.
		path.onBackPressed();
		page(path, R.id.ListViewPathModels, "Veloria|Tundrel", -1);
		assertNull(criteria().getArgs(null)[3]);
		assertEquals("1", criteria().getArgs(null)[2]);

		// Back again, and another make can be chosen.
		path.onBackPressed();
		page(path, R.id.ListViewPathMakes, "Altura|Borealis", -1);
		assertNull(criteria().getArgs(null)[2]);
		// With the make cleared, tapping Borealis (index 1) loads its models and stores make id 2.
		page(path, R.id.ListViewPathMakes, "Altura|Borealis", 1);
		page(path, R.id.ListViewPathModels, "Pika|Talus", -1);
		assertEquals("2", criteria().getArgs(null)[2]);
	}
}
