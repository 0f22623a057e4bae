/*
 * Checks the gallery and its preview. On launch the settings must be imported and the gallery must
 * hold one item per entry of the spatial array. Each selection is decoded on Device's paused
 * background executor, and a decode reaches the preview only while its item is still current.
 * relayout is shared with the other tests to make a selection change take effect as a frame would.
 */
package com.prisanex.fruitwallpaper.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View.MeasureSpec;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class GalleryTest extends Device {
	/**
	 * Opaque ARGB colours found at the centre of the first three items' images, in gallery order.
	 */
	static final int KIWI = 0xFF4CAF50, LEMON = 0xFFFFEB3B, GRAPE = 0xFF7B1FA2;

	static int previewColour(kinky activity) {
		ImageView preview = activity.findViewById(R.id.pistons);
		if (preview.getDrawable() == null) {
			// An empty preview yields transparent, which matches none of the three colours, so a
			// missing image fails the comparison.
			return Color.TRANSPARENT;
		}
		Bitmap bitmap = ((BitmapDrawable) preview.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	@Test
	public void launchImportsSettingsFillsGalleryAndPreviewsSelection() {
		kinky activity = launch().get();

		// Each of these keys must hold a value after the first launch, as other tests read them
		// through setting().
		for (String key : ("modify hides kidney advice haze your jessica shoot leone immense pervasive husband glasgow"
				+ " deployed actor util camping monument volleyball stay epidemic initial container sloan wrong dwell"
				+ " clit retailing scary capitalist starter maltese separation require storing sawan ziyad kashif palash"
				+ " mont hussein ecological featuring recently manor gaganjyot outrageous researcher leisure chronicles"
				+ " imported braces consist corrosion gamer").split(" ")) {
			assertNotNull(key, setting(key));
		}
		Gallery gallery = activity.findViewById(R.id.tyagraja);
		assertEquals(activity.getResources().getStringArray(R.array.spatial).length, gallery.getCount());
		assertEquals(0, gallery.getSelectedItemPosition());
		assertEquals(KIWI, previewColour(activity));
	}

	@Test
	public void browsingPreviewsTheNewItemAndCancelsTheOlderDecode() {
		kinky activity = launch().get();
		Gallery gallery = activity.findViewById(R.id.tyagraja);

		gallery.setSelection(1);
		settle();
		assertEquals(LEMON, previewColour(activity));

		gallery.setSelection(0);
		relayout(gallery);
		gallery.setSelection(2);
		relayout(gallery);
		// Only the first pending task runs, the decode queued for item 0. Item 2 was selected
		// after it, so once the main looper idles the preview must not show kiwi.
		background.runNext();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(KIWI, previewColour(activity));
		settle();
		assertEquals(GRAPE, previewColour(activity));
	}

	/** Lays the gallery out again, as the next frame would. */
	static void relayout(Gallery gallery) {
		// Measuring and laying out at the current bounds makes the Gallery apply the new
		// selection, and idling then runs what that posts.
		gallery.measure(MeasureSpec.makeMeasureSpec(gallery.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(gallery.getHeight(), MeasureSpec.EXACTLY));
		gallery.layout(gallery.getLeft(), gallery.getTop(), gallery.getRight(), gallery.getBottom());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void closingCancelsAPendingDecode() {
		ActivityController<kinky> controller = launch();
		Gallery gallery = controller.get().findViewById(R.id.tyagraja);
		gallery.setSelection(2);
		relayout(gallery);
		controller.pause().stop().destroy();
		settle();
		// The decode for item 2 is still pending when kinky is destroyed, and running it
		// afterwards must leave the launch preview in place.
		assertEquals(KIWI, previewColour(controller.get()));
	}
}
