package android.app.wallpaper;

/**
 * Stand-in for the host's class, for the tests only: Robolectric 4.18.1's ShadowWallpaperManager
 * names this API 36 class, which the SDK 35 android-all lacks, so WallpaperManager fails to load
 * under Robolectric without it. The app never uses it.
 */
public final class WallpaperDescription {
}
