/*
 * Tests the team list, which serves two menus chosen by the strMenu extra. Peserta leads to a team
 * screen with six tabs. DaftarPlayer leads to the team's player list and from there to a player
 * screen with five tabs. pick builds the list, checks its 32 teams, taps a row, checks that the
 * list finished and returns the started intent. One test holds AsyncTask work in a paused
 * executor, so the player photo download never ends, then destroys the screen to check its wait
 * dialog is dismissed.
 */
package belviza.devlop.infopialaduniabrasil2014;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.AppLauncher;
import stubs.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PesertaTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void online() {
		AppLauncher.online();
	}

	private Intent pick(String strMenu, int row) {
		Peserta peserta = Robolectric.buildActivity(Peserta.class, new Intent(app, Peserta.class).putExtra("strMenu", strMenu)).setup().get();
		ListView lv = (ListView) peserta.findViewById(R.id.lvNegara);
		assertEquals(32, lv.getAdapter().getCount());
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		// Tapping a team finishes the list, so Back from the next screen cannot return to it.
		assertTrue(peserta.isFinishing());
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void aTeamShowsItsProfilePlayersMatchesNewsVideosAndPhotos() throws Exception {
		// Row 0 is Brasil.
		Negara negara = Robolectric.buildActivity(Negara.class, pick("Peserta", 0)).setup().get();

		View profil = Layar.tab(negara, 0);
		assertEquals("Brasil", Layar.text(profil, R.id.tvHeader));
		assertEquals("Luiz Felipe Scolari", Layar.text(profil, R.id.tvData3));
		assertEquals("5 (1958/1962/1970/1994/2002)", Layar.text(profil, R.id.tvData6));
		assertEquals(6, ((ListView) Layar.tab(negara, 1).findViewById(R.id.lvPlayer)).getAdapter().getCount());
		ListView jadwal = (ListView) Layar.tab(negara, 2).findViewById(R.id.lvMatch);
		assertEquals(6, jadwal.getAdapter().getCount());
		NegaraBeritaFrame berita = (NegaraBeritaFrame) Layar.frame(negara, 3);
		ListView lvBerita = (ListView) berita.getView().findViewById(R.id.lvBerita);
		assertEquals(5, lvBerita.getAdapter().getCount());
		Layar.badNews(negara, lvBerita, berita.new DownloadData(Layar.OFFLINE), berita::workOnRSSFeed);
		assertEquals(4, ((ListView) Layar.tab(negara, 4).findViewById(R.id.lvVideo)).getAdapter().getCount());
		assertEquals(5, ((GridView) Layar.tab(negara, 5).findViewById(R.id.grid_view)).getAdapter().getCount());

		// Row 3 of the team's schedule is the match against Meksiko, and it opens the detail
		// screen with NegaraMatchFrame as origin.
		jadwal.performItemClick(jadwal.getAdapter().getView(3, null, jadwal), 3, 3);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(MatchDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("NegaraMatchFrame", detail.getStringExtra("strAsal"));
		assertTrue(detail.getStringExtra("detailMatch").contains("namaTim2=Meksiko"));
		NegaraVideoFrame video = (NegaraVideoFrame) Layar.frame(negara, 4);
		Layar.failedDownload(negara, video.new DownloadData(Layar.OFFLINE));
		// For a team, the search adds world cup 2014 after its name.
		assertEquals(Layar.YOUTUBE + "Brasil world cup 2014", Layar.youtube(video.getView()));
		Layar.failedDownload(negara, ((NegaraPhotoFrame) Layar.frame(negara, 5)).new DownloadData(Layar.OFFLINE));
	}

	// Leaving a player while the photo is still coming: its download stops and its dialog goes with the screen.
	@Test
	public void leavingAPlayerStopsThePhotosDownload() throws Exception {
		DaftarPlayer daftar = Robolectric.buildActivity(DaftarPlayer.class, pick("DaftarPlayer", 0)).setup().get();
		ListView lv = (ListView) daftar.findViewById(R.id.lvPlayer);
		lv.performItemClick(lv.getAdapter().getView(4, null, lv), 4, 4);
		// Tasks sent to this executor wait and never run unless it is run by hand. The override
		// must come before the Player is built, so the photo download started during setup stays
		// pending with its dialog up.
		PausedExecutorService tunda = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tunda);
		ActivityController<Player> layar = Robolectric.buildActivity(Player.class, shadowOf(app).getNextStartedActivity()).setup();
		Dialog foto = null;
		// Several dialogs can be shown, so the photo dialog is picked out by the start of its
		// text.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			StringBuilder sb = new StringBuilder();
			AppLauncher.texts(dialog.getWindow().getDecorView(), sb);
			if (sb.toString().startsWith("Foto Sedang Di-download")) foto = dialog;
		}
		assertTrue(foto.isShowing());

		// Destroying the screen must dismiss the dialog while its download is still pending.
		layar.pause().stop().destroy();
		assertFalse(foto.isShowing());
	}

	@Test
	public void aPlayerShowsProfilePhotoNewsVideosPhotosAndWebPage() throws Exception {
		DaftarPlayer daftar = Robolectric.buildActivity(DaftarPlayer.class, pick("DaftarPlayer", 0)).setup().get();
		assertEquals("Pemain Brasil", Layar.text(daftar.getWindow().getDecorView(), R.id.tvHeader));
		ListView lv = (ListView) daftar.findViewById(R.id.lvPlayer);
		// Row 4 of the player list is Neymar.
		lv.performItemClick(lv.getAdapter().getView(4, null, lv), 4, 4);
		Player player = Robolectric.buildActivity(Player.class, shadowOf(app).getNextStartedActivity()).setup().get();

		View profil = Layar.tab(player, 0);
		assertEquals("Neymar", Layar.text(profil, R.id.tvHeader));
		assertEquals("Barcelona", Layar.text(profil, R.id.tvData10));
		assertTrue(((android.widget.ImageView) profil.findViewById(R.id.ivPlayer)).getDrawable() != null);
		PlayerBeritaFrame berita = (PlayerBeritaFrame) Layar.frame(player, 1);
		ListView lvBerita = (ListView) berita.getView().findViewById(R.id.lvBerita);
		assertEquals(2, lvBerita.getAdapter().getCount());
		Layar.badNews(player, lvBerita, berita.new DownloadData(Layar.OFFLINE), berita::workOnRSSFeed);
		assertEquals(2, ((ListView) Layar.tab(player, 2).findViewById(R.id.lvVideo)).getAdapter().getCount());
		assertEquals(1, ((GridView) Layar.tab(player, 3).findViewById(R.id.grid_view)).getAdapter().getCount());
		assertEquals("http://worldcup2014.example/?mooiknaplabs=player-worldcup2014-5",
				shadowOf((android.webkit.WebView) Layar.tab(player, 4).findViewById(R.id.wbUrl)).getLastLoadedUrl());
		PlayerVideoFrame video = (PlayerVideoFrame) Layar.frame(player, 2);
		Layar.failedDownload(player, video.new DownloadData(Layar.OFFLINE));
		// For a player, the search starts with a space, then gives the name and the country in
		// English.
		assertEquals(Layar.YOUTUBE + " Neymar Brazil", Layar.youtube(video.getView()));
		Layar.failedDownload(player, ((PlayerPhotoFrame) Layar.frame(player, 3)).new DownloadData(Layar.OFFLINE));
	}
}
