/*
 * Robolectric test that stores two favorite videos through FavoritOperation and opens
 * DaftarVideoFavorit. It checks that the first row is deleted only after the dialog's positive
 * button is clicked, and that the second video is the favorite left in storage.
 */
package belviza.devlop.infopialaduniabrasil2014;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import belviza.devlop.model.FavoritOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class DaftarVideoFavoritTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void listsTheSavedVideosAndDeletesOneAfterAsking() {
		FavoritOperation faves = new FavoritOperation(app);
		faves.open();
		faves.addFavorit("Neymar all goals World Cup 2014", "http://i.ytimg.com/vi/wc14ney0003/default.jpg", "wc14ney0003");
		faves.addFavorit("World Cup 2014 opening ceremony", "http://i.ytimg.com/vi/wc14ope0012/default.jpg", "wc14ope0012");
		faves.close();

		DaftarVideoFavorit favorit = Robolectric.buildActivity(DaftarVideoFavorit.class).setup().get();
		ListView lvVideo = (ListView) favorit.findViewById(R.id.lvVideo);
		assertEquals(2, lvVideo.getAdapter().getCount());

		// Choosing delete only opens the question dialog, so the count stays 2.
		favorit.onContextItemSelected(VideoPDTest.row(R.id.mnuDelete, 0));
		assertEquals(2, lvVideo.getAdapter().getCount());
		AlertDialog tanya = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		tanya.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work queued by the click before the count is read again.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, lvVideo.getAdapter().getCount());
		faves.open();
		assertEquals("wc14ope0012", faves.getAllFavorites(null).get(0).get("video"));
		faves.close();
	}
}
