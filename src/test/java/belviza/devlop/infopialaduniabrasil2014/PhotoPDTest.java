/*
 * Drives the photo gallery through one run. The gallery activity is built and settled, and its
 * grid is checked for twelve photos. A failed download is handed to Layar, then a tap on the
 * second tile starts FullFoto. The intent the gallery started is replayed into a FullFoto built by
 * Robolectric, whose image, wallpaper button and save button are then checked in that order.
 */
package belviza.devlop.infopialaduniabrasil2014;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.AppLauncher;
import stubs.AppTestRunner;
import stubs.WallpaperStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PhotoPDTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void online() {
		// Runs before each test, so the gallery's requests below meet the online setup from the
		// start.
		AppLauncher.online();
	}

	@Test
	public void fillsTheGridAndAPhotoIsShownSetAsWallpaperAndSaved() throws Exception {
		PhotoPD photo = Robolectric.buildActivity(PhotoPD.class).setup().get();
		AppLauncher.settle(photo);
		GridView grid = (GridView) photo.findViewById(R.id.grid_view);
		assertEquals(12, grid.getAdapter().getCount());
		Layar.failedDownload(photo, photo.new DownloadData(Layar.OFFLINE));

		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		FullFoto full = Robolectric.buildActivity(FullFoto.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("http://farm3.static.flickr.com/2902/14400002_b2c3d4e5f6.jpg", full.getIntent().getStringExtra("imgPath"));
		assertNotNull(((BitmapDrawable) ((ImageView) full.findViewById(R.id.full_image_view)).getDrawable()).getBitmap());

		((Button) full.findViewById(R.id.btnWallpaper)).performClick();
		assertEquals("Wallpaper Anda sudah di-set", ShadowToast.getTextOfLatestToast());
		assertNotNull(WallpaperStandIn.getWallpaper());

		((Button) full.findViewById(R.id.btnSave)).performClick();
		AppLauncher.settle(full);
		String[] disimpan = Environment.getExternalStorageDirectory().list();
		// Expecting exactly one entry presumes external storage held nothing before the save; the
		// toast must then end with that file's name, and the file must not be empty.
		assertEquals(1, disimpan.length);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(disimpan[0]));
		assertTrue(new File(Environment.getExternalStorageDirectory(), disimpan[0]).length() > 0);
	}
}
