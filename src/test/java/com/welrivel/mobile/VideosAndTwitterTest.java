/*
 * Drives the videos and Twitter screens through Robolectric the way a user reaches them. A test
 * may first replace a service response with DataServiceStandIn.set. Then open() clicks the home
 * button and builds the target activity from the intent that click started. listed() waits until
 * the list has both laid out and loaded the expected row count, and row() or urls() read what a
 * row shows. The last test calls the playlist search directly, with no screen.
 */
package com.welrivel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.welrivel.mobile.Business.Brightcove;
import com.welrivel.mobile.Business.BrightcoveActivity;

import standin.DataServiceStandIn;

/** On a screen tall enough to lay out every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class VideosAndTwitterTest {

	@Before
	public void setUp() {
		// Runs before each test, so every test starts with services started and the device placed
		// at the same coordinates.
		TestSupport.startServices();
		TestSupport.deviceAt(33.67, -117.73);
	}

	/** Home -> the button's screen, as the user opens it. */
	private static Activity open(int button, Class<? extends Activity> type) {
		// Robolectric records but does not launch the activity a click starts, so the recorded
		// intent is taken and built into the target activity; its extras reach the screen as they
		// would on a device.
		ActivityPanel panel = Robolectric.buildActivity(ActivityPanel.class).setup().get();
		panel.findViewById(button).performClick();
		return Robolectric.buildActivity(type, shadowOf(panel).getNextStartedActivity()).setup().get();
	}

	private static ListView listed(Activity activity, int id, int rows) throws Exception {
		ListView list = activity.findViewById(id);
		// Both counts must match because the adapter can hold rows before layout makes them
		// children. The tall screen configured above lets every row become a child, so getChildAt
		// works for each index.
		TestSupport.waitFor(() -> list.isShown() && list.getChildCount() == rows && list.getAdapter().getCount() == rows);
		return list;
	}

	private static String row(ListView list, int i) {
		// Joins the row's visible texts with | so one string compares the whole row, for example
		// title|duration.
		return String.join("|", TestSupport.visibleTexts(list.getChildAt(i)));
	}

	@Test
	public void videosListTheirPlaylistAndATapPlaysTheVideo() throws Exception {
		Activity videos = open(R.id.ButtonVideos, ActivityVideos.class);
		ListView list = listed(videos, R.id.ListViewVideos, 4);
		assertEquals("2026 Altura Veloria: first drive|04:05", row(list, 0));
		assertEquals("Borealis Talus V8 towing test|01:02:05", row(list, 1));
		ImageView thumb = list.getChildAt(1).findViewById(R.id.imageVehicleThumbnail);
		// Passes only once the thumbnail has been set as a bitmap in the image view.
		TestSupport.waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable);

		// The tap on row 1 must start a VIEW intent whose data is the expected vnd.brightcove
		// string, read from the recorded started activity.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent play = shadowOf(videos).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("vnd.brightcove:6300000002", play.getDataString());
	}

	@Test
	public void searchListsTitleMatchesBeforeDescriptionMatches() throws Exception {
		// Set before open() so the first load sees it: video 1's description now contains the
		// search word, which makes it a description-only match beside a title match.
		DataServiceStandIn.set("videos/1/description", "\"Towing with a Pika? Not quite.\"");
		Activity videos = open(R.id.ButtonVideos, ActivityVideos.class);
		listed(videos, R.id.ListViewVideos, 4);
		((EditText) videos.findViewById(R.id.EditTextVideosSearch)).setText("pika");
		// Typing filters in place; waiting for two rows and then checking their order shows the
		// title match listed ahead of the description match.
		ListView list = listed(videos, R.id.ListViewVideos, 2);
		assertTrue(row(list, 0).startsWith("Pika vs. Veloria"));
		assertTrue(row(list, 1).startsWith("Borealis Talus"));
	}

	@Test
	public void twitterListsTheTimelineWithLinkedNamesAndTags() throws Exception {
		Activity twitter = open(R.id.ButtonTwitter, ActivityTwitter.class);
		ListView list = listed(twitter, R.id.ListViewTwitter, 4);
		// The timestamp is matched only by pattern: a two-digit day, an hour of any width,
		// two-digit minutes, and AM or PM.
		assertTrue(row(list, 0).matches("AutoGuideApp\\|Car Guide\\|December values are in: see what your #Altura"
				+ " or #Borealis is worth today\\.\\|\\d\\d Dec 2026 \\d+:\\d\\d [AP]M"));
		// The author name links to that user's mobile profile. In row 1 a hashtag links to a
		// search with # encoded as %23, and a mention links to a profile, in text order.
		assertEquals(Arrays.asList("https://mobile.twitter.com/AutoGuideApp"), urls(list.getChildAt(0), R.id.TextViewTitle));
		assertEquals(Arrays.asList("https://mobile.twitter.com/#!/search/%23Borealis", "https://mobile.twitter.com/weekendwrench"),
				urls(list.getChildAt(1), R.id.TextViewVideo));
	}

	/**
	 * Returns every URLSpan target in the view's text in getSpans order; a view whose text is not
	 * Spanned would throw ClassCastException.
	 */
	private static List<String> urls(View row, int id) {
		TextView view = row.findViewById(id);
		List<String> urls = new ArrayList<String>();
		for (URLSpan span : ((Spanned) view.getText()).getSpans(0, view.length(), URLSpan.class))
			urls.add(span.getURL());
		return urls;
	}

	@Test
	public void emptyTimelineShowsTheEmptyView() throws Exception {
		// An empty tweet array must show the empty message and hide the list, rather than leave a
		// zero-row list on screen.
		DataServiceStandIn.set("tweets", "[]");
		Activity twitter = open(R.id.ButtonTwitter, ActivityTwitter.class);
		TestSupport.waitFor(() -> TestSupport.screenText(twitter).contains(twitter.getString(R.string.twitter_empty)));
		assertTrue(!twitter.findViewById(R.id.ListViewTwitter).isShown());
	}

	@Test
	public void anEmptyPlaylistAndAMissingTimelineSaySo() throws Exception {
		// An empty playlist should give videos_empty, while an empty user list should give
		// twitter_unavailable, a message distinct from the empty-timeline one.
		DataServiceStandIn.set("brightcove/playlists/4090761945001", "[]");
		DataServiceStandIn.set("twitterUsers", "[]");
		Activity videos = open(R.id.ButtonVideos, ActivityVideos.class);
		TestSupport.waitFor(() -> TestSupport.screenText(videos).contains(videos.getString(R.string.videos_empty)));
		Activity twitter = open(R.id.ButtonTwitter, ActivityTwitter.class);
		TestSupport.waitFor(() -> TestSupport.screenText(twitter).contains(twitter.getString(R.string.twitter_unavailable)));
	}

	@Test
	public void searchLimitCountsBothKindsOfMatch() {
		// The expected lists show the rules. Limit 0 returns both matches, the title match first,
		// and limit 1 keeps only the description match. With limit -1, the words v8 and TALUS
		// match only the title that holds both, so case is ignored and each word must appear.
		Brightcove playlist = new Brightcove();
		playlist.setActivities(new ArrayList<BrightcoveActivity>(Arrays.asList(video("Sedan", "A sedan"),
				video("Truck", "Tows a talus"), video("Talus V8", "A truck"))));
		assertEquals(Arrays.asList("Talus V8", "Truck"), titles(playlist.searchVideos("talus", 0)));
		assertEquals(Arrays.asList("Truck"), titles(playlist.searchVideos("talus", 1)));
		assertEquals(Arrays.asList("Talus V8"), titles(playlist.searchVideos("v8 TALUS", -1)));
	}

	private static BrightcoveActivity video(String title, String description) {
		BrightcoveActivity video = new BrightcoveActivity();
		video.setTitle(title);
		video.setDescription(description);
		return video;
	}

	private static List<String> titles(List<BrightcoveActivity> videos) {
		List<String> titles = new ArrayList<String>();
		for (BrightcoveActivity video : videos)
			titles.add(video.getTitle());
		return titles;
	}
}
