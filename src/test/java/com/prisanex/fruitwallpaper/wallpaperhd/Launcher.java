/*
 * Runs the app once, without Device's reset or paused executor, so background work proceeds on its
 * own threads while only the main looper is idled by hand.
 */
package com.prisanex.fruitwallpaper.wallpaperhd;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start: Android's launcher opening kinky, on a device with Play services. It saves
 * a screenshot of the window under target/ and prints its path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		// Play services are installed here directly because this class does not extend Device.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);

		kinky activity = Robolectric.buildActivity(kinky.class).setup().get();
		// One hundred rounds of idling with 10 ms real sleeps give about a second of wall time for
		// other threads to post their results back.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}

		View window = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so the image covers the whole window.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		File file = new File("target/kinky.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file);
	}
}
