// The start command. Robolectric is the app's host here: with the web stand-in running, this starts
// Splashscreen (or the activity that -Dlaunch=<Activity> names, with the extras given as -Dextra.<name>=<value>),
// lets its requests finish, follows the activities it starts, and prints each screen it reaches.
//   mvn -q test -Dtest=AppLauncher [-Dlaunch=Peserta -Dextra.strMenu=Peserta] [-Dstubs.now=2014-06-12T17:40:00-03:00]
// Its name is left out of `mvn test`'s tests on purpose.
package stubs;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		online();
		Application app = RuntimeEnvironment.getApplication();
		String name = System.getProperty("launch", "Splashscreen");
		Intent intent = new Intent(app, Class.forName(name.contains(".") ? name : "belviza.devlop.infopialaduniabrasil2014." + name));
		for (Map.Entry<Object, Object> e : System.getProperties().entrySet()) {
			String key = e.getKey().toString(), value = e.getValue().toString();
			if (!key.startsWith("extra.")) continue;
			if (value.matches("-?\\d+")) intent.putExtra(key.substring(6), Integer.parseInt(value));
			else intent.putExtra(key.substring(6), value);
		}
		for (int layar = 0; layar < 10 && intent != null; layar++) {
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			settle(activity);
			System.out.println(describe(activity));
			intent = shadowOf(app).getNextStartedActivity();
			while (intent != null && intent.getComponent() == null) {
				System.out.println("== asks to open " + intent.getData() + " (" + intent.getAction() + ")");
				intent = shadowOf(app).getNextStartedActivity();
			}
		}
	}

	// The device's network, as a phone has it: Robolectric's default network infos have no type name, which the
	// app's screens read ("WIFI", "MOBILE"); here the wifi is connected and the mobile network is not.
	public static void online() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	// runs the main looper until the app's requests (AsyncTasks on background threads) are done and the
	// screen has stopped changing
	public static void settle(Activity activity) throws InterruptedException {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		String before = "";
		long stable = 0, end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && stable < 1000) {
			shadowOf(Looper.getMainLooper()).idle();
			String now = describe(activity);
			boolean busy = tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty();
			stable = now.equals(before) && !busy ? stable + 100 : 0;
			before = now;
			Thread.sleep(100);
		}
	}

	// the screen as text: its title, tabs, texts, list rows, web page and the last toast
	public static String describe(Activity activity) {
		StringBuilder sb = new StringBuilder("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closing)" : "") + "\n");
		ActionBar bar = activity.getActionBar();
		if (bar != null && bar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS) {
			List<String> tabs = new ArrayList<>();
			for (int i = 0; i < bar.getTabCount(); i++) tabs.add(String.valueOf(bar.getTabAt(i).getText()));
			sb.append("tabs: ").append(tabs).append("\n");
		}
		views(activity.getWindow().getDecorView(), sb, "");
		if (ShadowToast.getLatestToast() != null) sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append("\n");
		return sb.toString();
	}

	static void views(View v, StringBuilder sb, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof WebView) {
			sb.append(indent).append("web page: ").append(shadowOf((WebView) v).getLastLoadedUrl()).append("\n");
		} else if (v instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) v).getAdapter();
			int rows = adapter == null ? 0 : adapter.getCount();
			sb.append(indent).append("list, ").append(rows).append(" rows\n");
			for (int i = 0; i < rows; i++) {
				StringBuilder row = new StringBuilder();
				texts(adapter.getView(i, null, (ViewGroup) v), row);
				sb.append(indent).append("  - ").append(row.length() > 0 ? row.toString() : "(picture)").append("\n");
			}
		} else if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) sb.append(indent).append(t.toString().replace("\n", " / ")).append("\n");
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), sb, indent);
		}
	}

	public static void texts(View v, StringBuilder row) {
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) row.append(row.length() > 0 ? " | " : "").append(t.toString().replace("\n", " / "));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), row);
		}
	}
}
