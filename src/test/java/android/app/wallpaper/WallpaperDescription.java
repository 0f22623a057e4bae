package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this class, which android-all for SDK 35
 * lacks; without it any use of WallpaperManager fails with NoClassDefFoundError.
 */
public class WallpaperDescription {
}
