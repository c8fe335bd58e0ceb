package belviza.devlop.utils;

import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class SeparatedListAdapterTest {

	@Test
	public void headerBeforeEachSectionAndRowsAfterIt() {
		SeparatedListAdapter adapter = new SeparatedListAdapter(RuntimeEnvironment.getApplication());
		adapter.addSection("Grup A", new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0, new String[] { "a1", "a2" }));
		adapter.addSection("Grup B", new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0, new String[] { "b1" }));

		assertEquals(5, adapter.getCount());
		assertEquals("Grup A", adapter.getItem(0));
		assertEquals("a2", adapter.getItem(2));
		assertEquals("Grup B", adapter.getItem(3));
		assertEquals("b1", adapter.getItem(4));
		assertFalse(adapter.isEnabled(3));
		assertTrue(adapter.isEnabled(4));
		assertEquals(0, adapter.getItemViewType(3));
		assertEquals(3, adapter.getViewTypeCount());
	}
}
