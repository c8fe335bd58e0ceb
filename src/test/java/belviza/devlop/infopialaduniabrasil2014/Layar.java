package belviza.devlop.infopialaduniabrasil2014;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import stubs.AppLauncher;

// Test helpers: a tab of a tab screen, and a view's text.
class Layar {

	// shows tab i of a ViewPager screen, lets its requests finish and gives the tab's view
	static View tab(FragmentActivity activity, int i) throws InterruptedException {
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(i);
		AppLauncher.settle(activity);
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
