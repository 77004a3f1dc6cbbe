/*
 * Drives the saved-cars screen (ActivitySavedTab) and the options menu under Robolectric. Cars
 * reach disk in one of two ways: by opening a hub, which writes a Recent file and can star a
 * Favorite, or through save, which sets the app-wide car criteria and runs SaveThread for one
 * folder. Each test then builds ActivitySavedTab, reads the laid-out rows of a tab's ListView
 * through list and rows, and checks taps, long-press menus and the files left in the app's
 * Favorites and Recent directories. The car criteria on ApplicationEx are shared state, so each
 * save or visit must follow its own choose.
 */
package com.welrivel.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.welrivel.mobile.TestSupport.choose;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Business.NewCarCriteria;
import com.welrivel.mobile.Business.UsedCarCriteria;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Saved cars (Favorites and Recent) and the options menu. */
@RunWith(RobolectricTestRunner.class)
public class SavedTest {

	/**
	 * The Robolectric application, used to reach the Favorites and Recent directories that the
	 * saved lists are read from.
	 */
	private Context app;

	@Before
	public void setUp() {
		// Resets and starts the data service before any screen fetches, and gives the GPS a fixed
		// position so screens that ask for the current location get one.
		TestSupport.startServices();
		TestSupport.deviceAt(33.67, -117.73);
		app = RuntimeEnvironment.getApplication();
	}


	/**
	 * The criteria are put on the application before saving, because SaveThread is given only the
	 * context and the folder name.
	 */
	private void save(String folder, CarCriteria criteria) throws Exception {
		ApplicationEx.getInstance().setCarCriteria(criteria);
		new SaveThread(app, folder).save();
	}

	/** Opens the car's hub, waits for its vehicle and its Recent file; stars it if asked. */
	private ActivityHub visit(Class<? extends ActivityHub> type, boolean star) throws Exception {
		final ActivityHub hub = Robolectric.buildActivity(type).setup().get();
		// The Recent file is named by the current criteria, so choose must run before visit; the
		// hub is expected to write this file on its own while opening.
		final File recent = new File(app.getDir("Recent", 0), ApplicationEx.getInstance().getCarCriteria().getSavedFilename());
		// Waiting for both the vehicle and the Recent file keeps the star click and the later list
		// checks from racing the hub's loading and saving.
		TestSupport.waitFor(() -> hub.getVehicle() != null && recent.exists());
		if (star)
			hub.findViewById(R.id.ImageButtonFavorites).performClick();
		return hub;
	}

	/**
	 * Reads only the child views the list has laid out, so any rows scrolled out of view are not
	 * included.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.TextViewFavorite1)).getText().toString());
		return rows;
	}

	/**
	 * Tab 0 holds Favorites and tab 1 Recent; each tab's content view has its own listSaved
	 * ListView.
	 */
	private static ListView list(ActivitySavedTab saved, int tab) {
		return saved.getTabHost().getTabContentView().getChildAt(tab).findViewById(R.id.listSaved);
	}

	@Test
	public void starredCarsAreFavoritesAndEveryCarOpenedIsRecent() throws Exception {
		// The first two cars are starred and the third is only opened, so Favorites should end up
		// with two rows and Recent with all three.
		choose(new UsedCarCriteria(), 12, "Tundrel", 1011, "S Sport Utility 4D");
		visit(ActivityUsedCarHub.class, true);
		choose(new NewCarCriteria(), 11, "Veloria", 1001, "LX Sedan 4D");
		visit(ActivityNewCarHub.class, true);
		choose(new UsedCarCriteria(), 22, "Talus", 1031, "SR Crew Cab 5.5 ft");
		ActivityHub hub = visit(ActivityUsedCarHub.class, false);

		// A long click on the star opens the saved screen instead of toggling it; the started
		// intent is replayed into a real ActivitySavedTab.
		hub.findViewById(R.id.ImageButtonFavorites).performLongClick();
		Intent opened = shadowOf(hub).getNextStartedActivity();
		assertEquals(ActivitySavedTab.class.getName(), opened.getComponent().getClassName());

		ActivitySavedTab saved = Robolectric.buildActivity(ActivitySavedTab.class, opened).setup().get();
		List<String> favorites = rows(list(saved, 0));
		assertEquals(2, favorites.size());
		// A row reads year, make, model and trim joined by commas, e.g. the choose call above
		// gives 2025 Altura, Tundrel, S Sport Utility 4D.
		assertTrue(favorites.contains("2025 Altura, Tundrel, S Sport Utility 4D"));
		assertTrue(favorites.contains("2025 Altura, Veloria, LX Sedan 4D"));
		// The switch to Recent goes through the tab widget; the idle wait lets that list fill
		// before its rows are read.
		saved.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
		TestSupport.waitFor(() -> true);
		assertEquals(1, saved.getTabHost().getCurrentTab());
		// Every visited car, starred or not, is expected in Recent.
		assertTrue(rows(list(saved, 1)).containsAll(favorites));
		assertTrue(rows(list(saved, 1)).contains("2025 Altura, Talus, SR Crew Cab 5.5 ft"));
	}

	@Test
	public void tappingARowReopensThatCarsHub() throws Exception {
		// Files are written directly without opening hubs, so only the Favorites folder has
		// entries.
		save("Favorites", choose(new UsedCarCriteria(), 12, "Tundrel", 1011, "S Sport Utility 4D"));
		save("Favorites", choose(new NewCarCriteria(), 11, "Veloria", 1001, "LX Sedan 4D"));
		final ActivitySavedTab saved = Robolectric.buildActivity(ActivitySavedTab.class).setup().get();
		ListView favorites = list(saved, 0);
		// Row order is not assumed; the row to click is found by its text.
		int row = rows(favorites).indexOf("2025 Altura, Veloria, LX Sedan 4D");
		favorites.getChildAt(row).performClick();
		final Intent[] opened = new Intent[1];
		// The start is polled because it only happens once the main looper runs; the one-element
		// array lets the lambda hand the intent out.
		TestSupport.waitFor(() -> (opened[0] = shadowOf((android.app.Activity) saved).getNextStartedActivity()) != null);
		assertEquals(ActivityNewCarHub.class.getName(), opened[0].getComponent().getClassName());
		// Opening a row also restores that car's criteria on the application, here the trim chosen
		// with id 1001.
		assertEquals(1001, ApplicationEx.getInstance().getCarCriteria().getTrim().getId());
	}

	@Test
	public void deleteRemovesOneRowAndDeleteAllEmptiesOnlyAfterYes() throws Exception {
		save("Favorites", choose(new UsedCarCriteria(), 12, "Tundrel", 1011, "S Sport Utility 4D"));
		save("Favorites", choose(new UsedCarCriteria(), 22, "Talus", 1031, "SR Crew Cab 5.5 ft"));
		save("Favorites", choose(new NewCarCriteria(), 11, "Veloria", 1001, "LX Sedan 4D"));
		ActivitySavedTab saved = Robolectric.buildActivity(ActivitySavedTab.class).setup().get();
		ListView favorites = list(saved, 0);

		// The long-press menu has two items: item 0 deletes this row only, item 1 asks before
		// deleting all.
		favorites.getChildAt(0).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TestSupport.waitFor(() -> true);
		assertEquals(2, favorites.getAdapter().getCount());
		// A single delete removes the file too, so the folder goes from three files to two.
		assertEquals(2, app.getDir("Favorites", 0).list().length);

		// The first pass answers No and expects both rows kept; the second answers Yes and expects
		// none.
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			favorites.getChildAt(0).performLongClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Are you sure you want to delete all Favorites?", shadowOf(sure).getMessage().toString());
			sure.getButton(button).performClick();
			TestSupport.waitFor(() -> true);
			assertEquals(button == AlertDialog.BUTTON_NEGATIVE ? 2 : 0, favorites.getAdapter().getCount());
		}
		assertEquals(0, app.getDir("Favorites", 0).list().length);
		// Once the list is empty its empty view shows, with the Favorites wording.
		View empty = favorites.getEmptyView();
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("No favorites have been saved", ((TextView) empty.findViewById(R.id.TextViewEmpty)).getText().toString());
	}

	@Test
	public void listKeepsOnlyTheNewestTwenty() throws Exception {
		// Twenty-two Recent files named Used plus the trim id are written with modification times
		// a minute apart, so Used2000 is the oldest and Used2021 the newest.
		for (int i = 0; i < 22; i++) {
			save("Recent", choose(new UsedCarCriteria(), 12, "Tundrel", 2000 + i, "Trim " + i));
			new File(app.getDir("Recent", 0), "Used" + (2000 + i)).setLastModified(1000000000000L + i * 60000L);
		}
		ActivitySavedTab saved = Robolectric.buildActivity(ActivitySavedTab.class).setup().get();
		// Opening the screen cuts Recent to twenty by age: the two oldest, Used2000 and Used2001,
		// are deleted from disk, and Used2002 stays.
		assertEquals(20, list(saved, 1).getAdapter().getCount());
		assertFalse(new File(app.getDir("Recent", 0), "Used2000").exists());
		assertFalse(new File(app.getDir("Recent", 0), "Used2001").exists());
		assertTrue(new File(app.getDir("Recent", 0), "Used2002").exists());
	}

	@Test
	public void menuOpensHomeSavedAndSettings() {
		ActivityPanel panel = Robolectric.buildActivity(ActivityPanel.class).setup().get();
		// RoboMenu lets onCreateOptionsMenu be called directly and its items selected without a
		// real action bar.
		Menu menu = new RoboMenu(panel);
		panel.onCreateOptionsMenu(menu);
		String[] titles = new String[menu.size()];
		for (int i = 0; i < menu.size(); i++)
			titles[i] = menu.getItem(i).getTitle().toString();
		assertArrayEquals(new String[] { panel.getString(R.string.menuitemhome), panel.getString(R.string.menuitemsaved),
				panel.getString(R.string.menuitemsettings) }, titles);

		// Menu order maps to screens: Home reopens ActivityPanel, then Saved, then Settings.
		Class<?>[] screens = { ActivityPanel.class, ActivitySavedTab.class, ActivitySettings.class };
		for (int i = 0; i < screens.length; i++) {
			panel.onOptionsItemSelected(menu.getItem(i));
			Intent started = shadowOf(panel).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Only Home and Saved start with FLAG_ACTIVITY_CLEAR_TOP; Settings opens without it.
			assertEquals(i < 2, (started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}
	}

	@Test
	public void unreadableFileShowsAnEmptyRowThatOpensNothing() throws Exception {
		save("Favorites", choose(new UsedCarCriteria(), 12, "Tundrel", 1011, "S Sport Utility 4D"));
		// A Used-prefixed file holding non-car bytes gives the list one entry it cannot read.
		File broken = new File(app.getDir("Favorites", 0), "UsedBroken");
		Files.write(broken.toPath(), "not a car".getBytes());
		ActivitySavedTab saved = Robolectric.buildActivity(ActivitySavedTab.class).setup().get();
		ListView favorites = list(saved, 0);
		List<String> rows = rows(favorites);
		// The unreadable entry still takes a row with empty text, and its file is gone once the
		// list is built.
		assertTrue(rows.contains("2025 Altura, Tundrel, S Sport Utility 4D") && rows.contains(""));
		assertFalse(broken.exists());
		favorites.getChildAt(rows.indexOf("")).performClick();
		TestSupport.waitFor(() -> true);
		// Tapping the blank row starts no activity.
		assertNull(shadowOf((android.app.Activity) saved).getNextStartedActivity());
	}
}
