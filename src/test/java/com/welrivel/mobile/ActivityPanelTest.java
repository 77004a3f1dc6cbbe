/*
 * Robolectric tests of the home screen. Before each test, setUp starts the services and places the
 * device; each test then builds ActivityPanel. The tests check the location text, the cookie
 * banner's links and its closed state, and the screen each button starts. Launches are read from
 * the panel's shadow rather than run.
 */
package com.welrivel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityPanelTest {

	/**
	 * Services and a device position must exist before the panel is built, because the location
	 * line is expected to show that place.
	 */
	@Before
	public void setUp() {
		TestSupport.startServices();
		TestSupport.deviceAt(33.67, -117.73);
	}

	@Test
	public void homeScreenShowsLocationBannerAndButtons() throws Exception {
		final ActivityPanel panel = Robolectric.buildActivity(ActivityPanel.class).setup().get();
		final TextView location = panel.findViewById(R.id.TextViewLocationValue);
		// The location line becomes visible only after it is resolved, so the test waits for
		// visibility before it reads the text.
		TestSupport.waitFor(() -> location.getVisibility() == View.VISIBLE);
		assertEquals("Irvine, California, 92618", location.getText().toString());

		TextView banner = panel.findViewById(R.id.CookieBannerContent);
		// The banner text is a Spanned with two clickable links. Clicking the first, with the
		// banner as its view, must start an ACTION_VIEW intent.
		ClickableSpan[] links = ((Spanned) banner.getText()).getSpans(0, banner.length(), ClickableSpan.class);
		assertEquals(2, links.length);
		links[0].onClick(banner);
		assertEquals(Intent.ACTION_VIEW, shadowOf(panel).getNextStartedActivity().getAction());

		String screen = TestSupport.screenText(panel);
		for (int id : new int[] { R.string.Used, R.string.New, R.string.Saved, R.string.Dealers, R.string.Videos, R.string.Twitter })
			assertTrue(screen.contains(panel.getString(id)));
	}

	@Test
	public void closedBannerStaysClosedOnNextStart() {
		ActivityPanel panel = Robolectric.buildActivity(ActivityPanel.class).setup().get();
		panel.findViewById(R.id.CloseCookieBanner).performClick();
		assertEquals(View.INVISIBLE, panel.findViewById(R.id.CookieBannerContainer).getVisibility());

		// A panel built afresh still hides the banner, so the close must outlast the first
		// activity instance.
		ActivityPanel again = Robolectric.buildActivity(ActivityPanel.class).setup().get();
		assertEquals(View.INVISIBLE, again.findViewById(R.id.CookieBannerContainer).getVisibility());
	}

	@Test
	public void buttonsOpenTheirScreens() {
		ActivityController<ActivityPanel> controller = Robolectric.buildActivity(ActivityPanel.class).setup();
		ActivityPanel panel = controller.get();
		int[] buttons = { R.id.ImageButtonSettings, R.id.ButtonUsed, R.id.ButtonNew, R.id.ButtonSaved,
				R.id.ButtonDealers, R.id.ButtonVideos, R.id.ButtonTwitter };
		Class<?>[] screens = { ActivitySettings.class, ActivityUsedCarPath.class, ActivityNewCarPath.class,
				ActivitySavedTab.class, ActivityDealers.class, ActivityVideos.class, ActivityTwitter.class };
		// buttons and screens are parallel arrays. Each click's intent is taken off the queue with
		// getNextStartedActivity, so the next pass sees only its own launch.
		for (int i = 0; i < buttons.length; i++) {
			panel.findViewById(buttons[i]).performClick();
			Intent started = shadowOf(panel).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}
}
