package com.prisanex.fruitwallpaper.wallpaperhd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;

/**
 * The device the tests run the app on: a new process for each test, with Play services installed,
 * the background decodes held until settle() and what the ad stand-ins print captured.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Device {
	final PausedExecutorService background = new PausedExecutorService();
	final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream out;

	@Before
	public void newProcess() throws Exception {
		for (Class<?> type : new Class<?>[] {asphalt.class, UnityAds.class}) {
			for (Field field : type.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				field.setAccessible(true);
				Object value = field.get(null);
				if (value instanceof Map) {
					((Map<?, ?>) value).clear();
				} else if (value instanceof Collection) {
					((Collection<?>) value).clear();
				} else if (!field.getType().isPrimitive()) {
					field.set(null, null);
				} else {
					field.set(null, field.getType() == boolean.class ? (Object) false : (Object) 0);
				}
			}
		}
		asphalt.unityGameId = asphalt.unityPlacement = asphalt.unityGameIdAlt = asphalt.unityPlacementAlt = "";
		Field root = FirebaseDatabase.class.getDeclaredField("root");
		root.setAccessible(true);
		JsonObject tree = (JsonObject) root.get(FirebaseDatabase.getInstance());
		tree.keySet().clear();

		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
		// The device's media store records what the app inserts. Robolectric's own fake refuses the
		// wildcard MIME type that the app stores, which the platform's provider takes.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
		ShadowPausedAsyncTask.overrideExecutor(background);
		out = System.out;
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void restoreOut() {
		System.setOut(out);
	}

	/** Opens kinky from the launcher and lets it settle. */
	ActivityController<kinky> launch() {
		ActivityController<kinky> controller = Robolectric.buildActivity(kinky.class).setup();
		settle();
		return controller;
	}

	/** Runs what the background and the main looper have pending, as time passes. */
	void settle() {
		for (int i = 0; i < 5; i++) {
			background.runAll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("craigslist", Context.MODE_PRIVATE);
	}

	static String setting(String key) {
		return prefs().getString(key, null);
	}

	/** Puts a config on the database node the app reads, under a version stamp. */
	static void publish(long stamp, prototypes config) {
		evaluating node = new evaluating();
		node.apnic = stamp;
		node.mgmt = config;
		FirebaseDatabase.getInstance().getReference(setting("actor") + setting("util")).setValue(node);
	}

	/** A config that keeps ads on for every launch, with the given slot settings. */
	static prototypes adConfig(String primary, String secondary) {
		prototypes config = new prototypes();
		config.diaper = 100;
		config.panel = 0;
		config.privileges = 3;
		config.aquarium = setting("stay");
		config.ekansh21 = primary;
		config.ekansh22 = secondary;
		return config;
	}
}
