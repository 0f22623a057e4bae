/*
 * Exercises kinky's three wallpaper actions on the lemon item. Apply sets the system wallpaper;
 * save copies the raw resource into a Downloads subfolder and records it in the media store; share
 * offers a PNG through a content URI. After apply and after save, the tests expect two counters in
 * prefs to reach 1 and a phuket screen whose text is read through confirmation.
 */
package com.prisanex.fruitwallpaper.wallpaperhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

public class WallpaperActionsTest extends Device {

	/** Launches, selects the lemon wallpaper and lets the gallery settle. */
	kinky launchOnLemon() {
		kinky activity = launch().get();
		Gallery gallery = activity.findViewById(R.id.tyagraja);
		gallery.setSelection(1);
		// Relayout applies the selection, and settle lets the preview decode finish before any
		// button is pressed.
		GalleryTest.relayout(gallery);
		settle();
		return activity;
	}

	/** The text of the phuket screen that the activity opened last. */
	static String confirmation(kinky activity) {
		// getNextStartedActivity takes the recorded start off the list, so the same start cannot
		// be read twice.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(phuket.class.getName(), intent.getComponent().getClassName());
		// Building phuket from that intent shows the text it reads from prefs, and its content
		// view's only child is that TextView.
		ViewGroup content = Robolectric.buildActivity(phuket.class, intent).setup().get().findViewById(android.R.id.content);
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	static byte[] raw(int id) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
			// readAllBytes returns the whole resource, which is then compared byte for byte with
			// the saved file.
			return in.readAllBytes();
		}
	}

	@Test
	public void applySetsTheSelectedWallpaperCountsAndConfirms() {
		kinky activity = launchOnLemon();

		activity.findViewById(R.id.oppilmani).performClick();

		// The shadow keeps the bitmap set for the system wallpaper, and its centre pixel
		// identifies the lemon image.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(GalleryTest.LEMON, wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2));
		// Apply is expected to raise appoint and redmond from 0 to 1 and to confirm with the
		// hussein setting.
		assertEquals(1, prefs().getLong("appoint", 0));
		assertEquals(1, prefs().getLong("redmond", 0));
		assertEquals(setting("hussein"), confirmation(activity));
	}

	/** The one file under the Downloads folder, which must sit in a subfolder of it. */
	static File savedFile() throws Exception {
		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// Walking the whole tree finds the file wherever the save put it. Exactly one file must
		// exist, and its grandparent must be Downloads itself.
		List<File> files = Files.walk(downloads.toPath()).map(Path::toFile).filter(File::isFile)
				.collect(Collectors.toList());
		assertEquals(1, files.size());
		assertEquals(downloads, files.get(0).getParentFile().getParentFile());
		return files.get(0);
	}

	void assertSaved(kinky activity) throws Exception {
		File saved = savedFile();
		assertArrayEquals(raw(R.raw.lemon), Files.readAllBytes(saved.toPath()));
		// Exactly one insert is expected, into the external images table, with a row pointing at
		// the saved path, a wildcard image type and an added date.
		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
		assertEquals(1, inserts.size());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
		ContentValues row = inserts.get(0).getContentValues();
		assertEquals(saved.getAbsolutePath(), row.getAsString(MediaStore.Images.Media.DATA));
		assertEquals("image/*", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
		assertNotNull(row.getAsLong(MediaStore.Images.Media.DATE_ADDED));
		// Save is expected to raise boost and therapy from 0 to 1.
		assertEquals(1, prefs().getLong("boost", 0));
		assertEquals(1, prefs().getLong("therapy", 0));
		// The confirmation must end with the subfolder and file name, so it tells where the file
		// landed.
		assertTrue(confirmation(activity).endsWith(saved.getParentFile().getName() + "/" + saved.getName()));
	}

	@Test
	public void saveWithPermissionCopiesTheFileRecordsItAndConfirms() throws Exception {
		// Granting the permission up front lets the click save at once, without a request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		kinky activity = launchOnLemon();

		activity.findViewById(R.id.alexis).performClick();

		assertSaved(activity);
	}

	@Test
	public void saveAsksForThePermissionAndSavesOnlyOnTheGrant() throws Exception {
		kinky activity = launchOnLemon();

		activity.findViewById(R.id.alexis).performClick();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		int code = shadowOf(activity).getLastRequestedPermission().requestCode;
		// Robolectric records the permission request as a started activity. Reading it here also
		// removes it, so later checks see only what the app opens.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
		activity.onRequestPermissionsResult(code, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_DENIED});
		// On denial nothing is opened and nothing is inserted.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());

		// Replaying the same request code with a grant completes the pending save.
		activity.onRequestPermissionsResult(code, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		assertSaved(activity);
	}

	@Test
	public void saveThatCannotWriteTheFileRecordsAndOpensNothing() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		kinky activity = launchOnLemon();
		// A plain file where the download subfolder should be, so nothing can be written under it.
		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// createNewFile returning true shows that the name was free, so the plain file now takes
		// the subfolder's place.
		assertTrue(new File(downloads, prefs().getString("palash", null)).createNewFile());

		activity.findViewById(R.id.alexis).performClick();

		assertNull(shadowOf(activity).getNextStartedActivity());
		// skin stays unset, so no confirmation text was stored, and neither counter moved.
		assertNull(prefs().getString("skin", null));
		assertEquals(0, prefs().getLong("boost", 0));
		assertEquals(0, prefs().getLong("therapy", 0));
		assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
	}

	@Test
	public void shareWritesAPngAndOffersItThroughTheFileProvider() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		kinky activity = launchOnLemon();

		activity.findViewById(R.id.denies).performClick();

		// Share wraps an ACTION_SEND intent in a chooser titled with the storing setting.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(setting("storing"), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The read-grant flag lets the receiving app open the URI.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(uri, send.getData());
		assertEquals("content", uri.getScheme());
		// The stream is also set as the intent's data, under a content URI whose authority is the
		// package name.
		assertEquals(activity.getPackageName(), uri.getAuthority());
		assertEquals("image/png", send.getType());
		try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
			// Decoding the shared stream back through the resolver shows that the PNG holds the
			// lemon image.
			Bitmap shared = BitmapFactory.decodeStream(in);
			assertEquals(GalleryTest.LEMON, shared.getPixel(shared.getWidth() / 2, shared.getHeight() / 2));
		}
	}
}
