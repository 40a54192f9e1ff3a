package android.app.wallpaper;

/**
 * Host fix: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its method
 * signatures, so it can't load on SDK 35 without it. Only the name is needed; SDK 35 never uses it.
 */
public final class WallpaperDescription {
}
