// Stand-in for Google Cloud Messaging: no push server is reached; register hands back
// a registration id made from the sender ids and the app's package name.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {

	private final String packageName;

	private GoogleCloudMessaging(Context context) {
		packageName = context.getPackageName();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/**
	 * This works on any thread, unlike the real register, which fails when called on the main
	 * thread.
	 */
	public String register(String... senderIds) throws IOException {
		if (senderIds.length == 0) {
			throw new IOException("SERVICE_NOT_AVAILABLE");
		}
		return "gcm-" + String.join("-", senderIds) + "-" + packageName;
	}
}
