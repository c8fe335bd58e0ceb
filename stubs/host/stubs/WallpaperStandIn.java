// Stand-in for the device's wallpaper service. Robolectric 4.18.1's own WallpaperManager shadow cannot load
// on Android SDK 35 (its methods name a class of a later SDK), so this plain one takes its place
// (robolectric.properties): it keeps the last wallpaper that was set.
package stubs;

import android.app.IWallpaperManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(WallpaperManager.class)
public class WallpaperStandIn {

	private static Bitmap wallpaper;

	@Implementation
	protected void __constructor__(IWallpaperManager service, Context context, Handler handler) {
	}

	@Implementation
	protected static WallpaperManager getInstance(Context context) {
		return ReflectionHelpers.callConstructor(WallpaperManager.class, ClassParameter.from(IWallpaperManager.class, null),
				ClassParameter.from(Context.class, context), ClassParameter.from(Handler.class, null));
	}

	@Implementation
	protected void setBitmap(Bitmap bitmap) {
		wallpaper = bitmap;
	}

	public static Bitmap getWallpaper() {
		return wallpaper;
	}
}
