// Test-only: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which android-all 15
// lacks; without it WallpaperManager fails to load with NoClassDefFoundError. It stays empty.
package android.app.wallpaper;

public class WallpaperDescription {
}
