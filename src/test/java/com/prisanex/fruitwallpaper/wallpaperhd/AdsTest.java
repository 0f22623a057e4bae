/*
 * Drives the ad flow from launch to click. Each test launches once so the settings are imported,
 * publishes a config whose two slot texts follow maxim's field order, and launches again. It then
 * inspects asphalt's statics, the show and click tallies, and the captured standard output, where
 * a shown ad's unit id appears. Clicks are made by pulling listeners out by reflection and calling
 * them, banquet results are handed back with receiveResult, and browse with GalleryTest.relayout
 * plays the part of a user scrolling.
 */
package com.prisanex.fruitwallpaper.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Supplier;

/**
 * Device's per-test clearing of asphalt's statics means each test starts with no ad objects left
 * over from another.
 */
public class AdsTest extends Device {

	/** One slot's settings: network, unit, limits 5 and 5, shown from the first run on, with the wait. */
	static String slot(String network, String unit, long wait) {
		// The fields land in maxim's order: display limit 5, click limit 5, first show 0, show gap
		// 1, click cap 101, then the wait in milliseconds. A nonzero wait is what sends a show
		// through banquet first.
		return setting(network) + "," + unit + ",5,5,0,1,101," + wait;
	}

	/** Launches once for the defaults, publishes the config and opens the app again. */
	ActivityController<kinky> launchWith(Supplier<prototypes> config) {
		// The first launch imports the settings that publish needs for the database path (actor
		// plus util). Stamp 1 then lets the next launch take this config in place of what it
		// cached.
		launch().pause().stop().destroy();
		publish(1, config.get());
		return launch();
	}

	static Object field(Object owner, String name) throws Exception {
		// A Class as owner means a static field of that class, read with a null receiver. Any
		// other object is searched only in its own runtime class, so inherited fields are not
		// found.
		Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner instanceof Class ? null : owner);
	}

	static long shows(Activity activity, String placement) {
		// Both tallies are keyed by the setting stored under the placement name, not by the name
		// itself.
		return asphalt.todayDisplays(activity, setting(placement));
	}

	static long clicks(Activity activity, String placement) {
		return asphalt.todayClicks(activity, setting(placement));
	}

	/** Scrolls the gallery through its items, each time laying it out as the next frame would. */
	static void browse(kinky activity, int steps) {
		Gallery gallery = activity.findViewById(R.id.tyagraja);
		for (int i = 1; i <= steps; i++) {
			// Starting at 1 moves away from the item selected at launch, and the modulo wraps
			// around. With three items, six steps select 1, 2, 0, 1, 2, 0.
			gallery.setSelection(i % gallery.getCount());
			GalleryTest.relayout(gallery);
		}
	}

	@Test
	public void admobShowsThePrimaryAtOnceAndLoadsTheSecondary() {
		kinky activity = launchWith(() -> adConfig(slot("chronicles", "admob-first", 0), slot("chronicles", "admob-second", 0))).get();

		// The unit id reaching the captured output is the sign that the primary was shown during
		// launch.
		assertTrue(printed.toString().contains("admob-first"));
		assertEquals(1, shows(activity, "jessica"));
		// The secondary is loaded right after the primary shows, before any browsing.
		assertTrue(asphalt.admobInterstitialAlt.isLoaded());
		assertTrue(asphalt.isSecondaryReady(activity));
	}

	@Test
	public void facebookShowsThePrimaryOnLoadAndLoadsTheSecondary() {
		kinky activity = launchWith(() -> adConfig(slot("leisure", "fb-first", 0), slot("leisure", "fb-second", 0))).get();

		// Here the primary shows once its load completes, which still falls within launch's
		// settle.
		assertTrue(printed.toString().contains("fb-first"));
		assertTrue(asphalt.isSecondaryReady(activity));
	}

	@Test
	public void unityShowsThePrimaryWhenReadyAndReadiesTheSecondary() {
		kinky activity = launchWith(() -> adConfig(slot("imported", "game#first", 0), slot("imported", "game#second", 0))).get();

		// Only the primary's text may reach the output, while the secondary is readied but not
		// shown.
		assertTrue(printed.toString().contains("first"));
		assertFalse(printed.toString().contains("second"));
		assertTrue(asphalt.isSecondaryReady(activity));
		// No click is simulated, so the positive count must come from the launch show itself.
		assertTrue(clicks(activity, "jessica") > 0);
	}

	@Test
	public void theFirefoxDrawAndDebugModeKeepTheLaunchAdsOff() {
		prototypes[] config = new prototypes[1];
		kinky activity = launchWith(() -> {
			config[0] = adConfig(slot("chronicles", "admob-first", 0), slot("chronicles", "admob-second", 0));
			// A draw share of 0 makes the launch draw fail: firefox is stored false and nothing is
			// requested.
			config[0].diaper = 0;
			return config[0];
		}).get();
		assertFalse(prefs().getBoolean("firefox", true));
		assertFalse(prefs().getBoolean("comcast", false));
		assertEquals("", printed.toString());
		assertNull(asphalt.admobInterstitialAlt);

		// The same object is changed and published under stamp 2 so that the next launch replaces
		// the cache. The draw now passes and firefox turns true, but the debug marker keeps every
		// ad request off.
		config[0].diaper = 100;
		config[0].aquarium = setting("volleyball");
		publish(2, config[0]);
		activity = launch().get();
		assertTrue(prefs().getBoolean("firefox", false));
		assertTrue(prefs().getBoolean("comcast", false));
		assertEquals("", printed.toString());
		assertNull(asphalt.admobInterstitialAlt);
		assertEquals(0, shows(activity, "jessica"));
	}

	@Test
	public void theBanquetWaitShowsThePrimaryOnlyOnItsOkResult() {
		kinky activity = launchWith(() -> adConfig(slot("chronicles", "admob-first", 3000), "")).get();
		// A nonzero wait makes launch start banquet for a result instead of showing the ad.
		// Robolectric only records that start, so the test builds banquet itself from the recorded
		// intent.
		Intent wait = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(banquet.class.getName(), wait.getComponent().getClassName());
		assertEquals(3000, wait.getLongExtra("crusade", 0));
		assertEquals(setting("kashif"), wait.getStringExtra("kusumesh"));

		ActivityController<banquet> leftEarly = Robolectric.buildActivity(banquet.class, wait).setup();
		// The user leaves after 1 of the 3 seconds. The 3000 ms that follow would fire the OK
		// runnable had onStop not removed it, so the result stays cancelled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		leftEarly.get().onBackPressed();
		leftEarly.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(leftEarly.get()).getResultCode());
		// Results are not routed between separately built activities, so each outcome is handed to
		// kinky by hand.
		shadowOf(activity).receiveResult(wait, Activity.RESULT_CANCELED, null);
		assertFalse(printed.toString().contains("admob-first"));

		banquet waited = Robolectric.buildActivity(banquet.class, wait).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertTrue(waited.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(waited).getResultCode());
		shadowOf(activity).receiveResult(wait, Activity.RESULT_OK, null);
		assertTrue(printed.toString().contains("admob-first"));
	}

	@Test
	public void browsingShowsTheSecondaryAfterPanelViewsThroughShowSecondary() {
		// Only the secondary is configured, so launch shows nothing under shoot and browsing alone
		// must trigger it.
		kinky activity = launchWith(() -> adConfig("", slot("chronicles", "admob-second", 0))).get();
		assertEquals(0, shows(activity, "shoot"));

		browse(activity, 6);

		assertEquals(1, shows(activity, "shoot"));
		assertTrue(printed.toString().contains("admob-second"));
		// The shown interstitial is used up and is not loaded again while browsing goes on.
		assertFalse(asphalt.admobInterstitialAlt.isLoaded());
	}

	@Test
	public void browsingWithAWaitOpensTheBanquetFirst() {
		kinky activity = launchWith(() -> adConfig("", slot("leisure", "fb-second", 2000))).get();

		browse(activity, 6);

		// The wait again routes through banquet, and the ad appears only once the OK result
		// arrives.
		Intent wait = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(2000, wait.getLongExtra("crusade", 0));
		assertFalse(printed.toString().contains("fb-second"));
		shadowOf(activity).receiveResult(wait, Activity.RESULT_OK, null);
		assertTrue(printed.toString().contains("fb-second"));
	}

	@Test
	public void resumeReloadsTheSecondaryOnlyWhenItIsNotLoaded() {
		ActivityController<kinky> controller = launchWith(() -> adConfig("", slot("chronicles", "admob-second", 0)));
		InterstitialAd loaded = asphalt.admobInterstitialAlt;

		controller.pause().resume();
		settle();
		// A resume while the secondary is still loaded keeps the same object and makes no new
		// request.
		assertSame(loaded, asphalt.admobInterstitialAlt);

		browse(controller.get(), 6);
		assertFalse(loaded.isLoaded());
		controller.pause().resume();
		settle();
		// Once browsing has used the ad up, resume builds and loads a new object.
		assertNotSame(loaded, asphalt.admobInterstitialAlt);
		assertTrue(asphalt.admobInterstitialAlt.isLoaded());
	}

	@Test
	public void clicksAndCompletionsCountForTheDayThePlacementAndTheUser() throws Exception {
		kinky activity = launchWith(() -> adConfig(slot("leisure", "fb-first", 0), slot("chronicles", "admob-second", 0))).get();
		// The listeners are fetched by reflection (the static fbInterstitial's listener, then the
		// AdMob ad's) and called directly. clicks() looks up the setting, so "gamer" names the key
		// of the per-user tally.
		String user = "gamer";

		((InterstitialAdListener) field(field(asphalt.class, "fbInterstitial"), "listener")).onAdClicked(null);
		assertEquals(1, clicks(activity, "jessica"));
		assertEquals(1, clicks(activity, user));

		((AdListener) field(asphalt.admobInterstitialAlt, "listener")).onAdLeftApplication();
		assertEquals(1, clicks(activity, "shoot"));
		// The per-user tally grows across placements and networks: 1 after the Facebook click, 2
		// after the AdMob one.
		assertEquals(2, clicks(activity, user));
	}

	@Test
	public void unityCountsAShowOfAPlacementThatIsNotReady() {
		kinky activity = launchWith(() -> adConfig(slot("imported", "game#first", 0), "")).get();
		long before = clicks(activity, "jessica");

		// No secondary is configured, yet this call is expected to add one to the primary's click
		// tally.
		asphalt.showSecondary(activity, 0, setting("shoot"));

		assertEquals(before + 1, clicks(activity, "jessica"));
	}

	@Test
	public void atTheDaysLimitsNoAdIsRequested() throws Exception {
		// The replace rewrites the limit pair that follows the unit id. The primary gets click
		// limit 1 and the secondary display limit 1, so one click and one browse show reach both
		// limits.
		kinky activity = launchWith(() -> adConfig(slot("leisure", "fb-first", 0).replace(",5,5,", ",5,1,"),
				slot("chronicles", "admob-second", 0).replace(",5,5,", ",1,5,"))).get();
		((InterstitialAdListener) field(field(asphalt.class, "fbInterstitial"), "listener")).onAdClicked(null);
		browse(activity, 6);
		assertEquals(1, shows(activity, "shoot"));
		// Clearing the output isolates the relaunch, which must print no unit id and keep the
		// spent AdMob object.
		printed.reset();
		InterstitialAd used = asphalt.admobInterstitialAlt;

		launch();

		assertEquals("", printed.toString());
		assertSame(used, asphalt.admobInterstitialAlt);
	}

	@Test
	public void shouldShowFromFirstShowEveryGapBelowTheClickCap() {
		kinky activity = launch().get();
		StringBuilder runs = new StringBuilder();
		for (int run = 1; run <= 9; run++) {
			// The run number is appended when shouldShow says yes and a dot otherwise, so the
			// expected string records the schedule for the arguments 2, 3 and 1.
			runs.append(asphalt.shouldShow(activity, "key", 2L, 3L, 1L) ? run : ".");
		}
		assertEquals("..3..6..9", runs.toString());

		// With 1 stored under thosekey, matching the last argument 1, the next three runs all stay
		// off. That includes run 12, the next multiple of 3 in the pattern above.
		prefs().edit().putLong("thosekey", 1).apply();
		assertFalse(asphalt.shouldShow(activity, "key", 2L, 3L, 1L));
		assertFalse(asphalt.shouldShow(activity, "key", 2L, 3L, 1L));
		assertFalse(asphalt.shouldShow(activity, "key", 2L, 3L, 1L));
	}

	@Test
	public void aFailedLoadInDebugModeIsToasted() {
		ActivityController<kinky> controller = launchWith(() -> {
			// An empty unit id makes the secondary's load fail. In debug mode that failure is
			// toasted with text ending in the epidemic setting.
			prototypes config = adConfig("", slot("chronicles", "", 0));
			config.aquarium = setting("volleyball");
			return config;
		});

		controller.pause().resume();
		settle();

		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(setting("epidemic")));
		assertFalse(asphalt.admobInterstitialAlt.isLoaded());
	}

	@Test
	public void anUnknownNetworkRequestsNoAd() {
		// Replacing the network setting with "other" gives both slots a network name that the app
		// does not handle.
		kinky activity = launchWith(() -> adConfig(slot("chronicles", "x", 0).replace(setting("chronicles"), "other"),
				slot("chronicles", "y", 0).replace(setting("chronicles"), "other"))).get();

		assertEquals("", printed.toString());
		assertNull(asphalt.admobInterstitialAlt);
		assertFalse(asphalt.isSecondaryReady(activity));
	}

	@Test
	public void closingReleasesTheCurrentNetworksAds() {
		ActivityController<kinky> controller = launchWith(() -> adConfig("", slot("chronicles", "admob-second", 0)));
		// Destroying kinky clears the AdMob secondary, and the Facebook run checks the same
		// release through isSecondaryReady.
		controller.pause().stop().destroy();
		assertNull(asphalt.admobInterstitialAlt);

		controller = launchWith(() -> adConfig("", slot("leisure", "fb-second", 0)));
		assertTrue(asphalt.isSecondaryReady(controller.get()));
		controller.pause().stop().destroy();
		assertFalse(asphalt.isSecondaryReady(controller.get()));
	}
}
