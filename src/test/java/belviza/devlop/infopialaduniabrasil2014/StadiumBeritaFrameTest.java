package belviza.devlop.infopialaduniabrasil2014;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.AppLauncher;
import stubs.AppTestRunner;

import static org.junit.Assert.assertEquals;

// A stadium's name has spaces: its news tab still asks Google News and lists what it finds.
@RunWith(AppTestRunner.class)
public class StadiumBeritaFrameTest {

	@Test
	public void newsOfTheMaracanaFill() throws Exception {
		AppLauncher.online();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Stadium.class)
				.putExtra("idStadium", 1).putExtra("strAsal", "StadiumList");
		Stadium stadium = Robolectric.buildActivity(Stadium.class, intent).setup().get();
		((ViewPager) stadium.findViewById(R.id.pager)).setCurrentItem(2);
		AppLauncher.settle(stadium);

		ListView lvBerita = (ListView) stadium.findViewById(R.id.lvBerita);
		assertEquals(4, lvBerita.getAdapter().getCount());
	}
}
