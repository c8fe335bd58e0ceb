/*
 * Posts the device's push registration id to the app's server as a URL-encoded form and logs the
 * reply body; nothing is returned to the caller.
 */
package belviza.devlop.pushnotif;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class ServerUtilities {

	static final String TAG = "InfoPialaDunia2014";

	// sends the GCM registration id to the app's server
	public static void register(Context context, String regId) throws IOException {
		Log.i(TAG, "registering device (regId = " + regId + ")");
		// Creates a new client on each call. execute blocks until the reply arrives, so this must
		// run off the main thread, where Android refuses network I/O.
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://api.example/apiipa/portibi2014/index.php");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Three form fields go out: the access code, the operation name and the registration id
		// itself.
		nameValuePairs.add(new BasicNameValuePair("txtKode", "YOUR_ACCESS_CODE"));
		nameValuePairs.add(new BasicNameValuePair("opRequest", "pd2014_register"));
		nameValuePairs.add(new BasicNameValuePair("regId", regId));
		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		// Network failures reach the caller as IOException; any HTTP status is accepted and the
		// body is only logged.
		HttpResponse reshttppost = httpclient.execute(httppost);
		Log.i(TAG, "register: " + EntityUtils.toString(reshttppost.getEntity()));
	}
}
