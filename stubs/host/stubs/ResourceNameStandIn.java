// Stand-in for the device's resource lookup by name. Android's AssetManager reads "@drawable/posterbola" as
// "drawable/posterbola"; Robolectric 4.18.1's copy of it keeps the '@' and finds nothing, so the pictures that the
// app looks up in that form (splash poster, the flags of a match) stayed empty here. This takes Robolectric's
// AssetManager shadow's place (robolectric.properties) and reads the name as the device does.
package stubs;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

@Implements(value = AssetManager.class, isInAndroidSdk = false)
public class ResourceNameStandIn extends ShadowArscAssetManager14 {

	@Implementation
	protected static int nativeGetResourceIdentifier(long ptr, String name, String defType, String defPackage) {
		// Drops one leading '@'; other names pass unchanged.
		return ShadowArscAssetManager14.nativeGetResourceIdentifier(ptr, name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
	}
}
