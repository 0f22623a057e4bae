/*
 * Checks how launch reconciles the database node with the cached config. Three things are watched:
 * the stamp stored under arxiv, the Gson JSON under rear, and the comcast flag that the checks set
 * from whichever config is in use. Each test launches once to import settings, publishes a node,
 * and launches again to see which config won.
 */
package com.prisanex.fruitwallpaper.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RemoteConfigTest extends Device {

	/** A config that turns debug mode on, so that checks run on it set "comcast". */
	static prototypes debugConfig() {
		prototypes config = adConfig("", "");
		config.aquarium = setting("volleyball");
		return config;
	}

	static evaluating node() {
		// A one-element array lets the anonymous listener hand back the value, and it stays null
		// if the listener never runs.
		final evaluating[] read = new evaluating[1];
		FirebaseDatabase.getInstance().getReference(setting("actor") + setting("util"))
				.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot snapshot) {
						read[0] = snapshot.getValue(evaluating.class);
					}

					@Override
					public void onCancelled(DatabaseError error) {
					}
				});
		// Idling the main looper delivers the single-value event before the method returns.
		shadowOf(Looper.getMainLooper()).idle();
		return read[0];
	}

	static prototypes cached() {
		// rear holds the cached config as Gson JSON, so it parses back into prototypes.
		return new Gson().fromJson(setting("rear"), prototypes.class);
	}

	@Test
	public void aNewRemoteStampReplacesTheCacheAndDrivesTheChecks() {
		launch().pause().stop().destroy();
		publish(200, debugConfig());

		launch();

		// The new stamp is stored and the debug config cached, and the checks run on it set
		// comcast.
		assertEquals(200, prefs().getLong("arxiv", 0));
		assertEquals(setting("volleyball"), cached().aquarium);
		assertTrue(prefs().getBoolean("comcast", false));
	}

	@Test
	public void firstLaunchUploadsTheDefaultsStampedWithSawan() {
		launch();

		evaluating uploaded = node();
		// With no node present, the defaults are uploaded under the sawan setting's number, with
		// the ecological setting as draw share. The cache and arxiv must match that upload, and
		// comcast stays off.
		assertEquals(Long.parseLong(setting("sawan")), uploaded.apnic);
		assertEquals(setting("stay"), uploaded.mgmt.aquarium);
		assertEquals(Long.parseLong(setting("ecological")), uploaded.mgmt.diaper);
		assertEquals(uploaded.apnic, prefs().getLong("arxiv", 0));
		assertEquals(new Gson().toJson(uploaded.mgmt), setting("rear"));
		assertFalse(prefs().getBoolean("comcast", false));
	}

	@Test
	public void theSameStampOr999KeepsTheCacheForTheChecks() {
		launch();
		publish(200, debugConfig());
		launch();

		prototypes changed = debugConfig();
		changed.aquarium = setting("stay");
		publish(200, changed);
		launch();
		// Stamp 200 again with different content: the cached debug config stays and comcast
		// remains on.
		assertEquals(setting("volleyball"), cached().aquarium);
		assertTrue(prefs().getBoolean("comcast", false));

		publish(999, changed);
		launch();
		// With 200 stored, stamp 999 is not taken either.
		assertEquals(200, prefs().getLong("arxiv", 0));
		assertTrue(prefs().getBoolean("comcast", false));
	}

	@Test
	public void stamp999BelowSawanFetchesTheNode() {
		launch();
		publish(5, debugConfig());
		launch();
		assertEquals(5, prefs().getLong("arxiv", 0));

		publish(999, adConfig("", ""));
		launch();
		// With 5 stored, stamp 999 is taken, and its non-debug config leaves comcast off.
		assertEquals(999, prefs().getLong("arxiv", 0));
		assertFalse(prefs().getBoolean("comcast", false));
	}

	@Test
	public void offlineOrWithoutPlayServicesTheCacheIsUsed() {
		launch();
		publish(200, debugConfig());
		launch();
		publish(300, adConfig("", ""));

		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = network.getActiveNetworkInfo();
		// With no active network, launch keeps stamp 200 and its debug config even though the node
		// now holds stamp 300.
		shadowOf(network).setActiveNetworkInfo(null);
		launch();
		assertEquals(200, prefs().getLong("arxiv", 0));
		assertTrue(prefs().getBoolean("comcast", false));

		shadowOf(network).setActiveNetworkInfo(connected);
		// Back online but without the Play services package, the cache is still what launch uses.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.google.android.gms");
		launch();
		assertEquals(200, prefs().getLong("arxiv", 0));
		assertTrue(prefs().getBoolean("comcast", false));
	}
}
