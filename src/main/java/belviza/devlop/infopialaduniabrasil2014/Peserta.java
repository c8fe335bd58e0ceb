/*
 * Lists the tournament's teams from R.array.daftarnegara, each with a drawable found by its name.
 * A tap opens the team screen (Negara) or its player list (DaftarPlayer), depending on strMenu.
 * The list position becomes idNegara, so the array's order is the team id the next screens use.
 * Back and the on-screen button both return to MenuPD, and an ad banner loads below the list.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.itemstandar.ToastAdListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class Peserta extends Activity {

	Button btnBack;
	ListView lvNegara;
	// "Peserta": a team opens Negara; "DaftarPlayer": a team opens its players
	String strMenu = "Peserta";

	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_wasitlist);
		lvNegara = (ListView) findViewById(R.id.lvNegara);
		btnBack = (Button) findViewById(R.id.btnBack);
		adView = (AdView) findViewById(R.id.adViewIklan);

		// Needs an Intent with extras; strMenu keeps "Peserta" when the key is absent.
		strMenu = getIntent().getExtras().getString("strMenu", strMenu);

		String daftarNegara[] = getResources().getStringArray(R.array.daftarnegara);
		ArrayList<HashMap<String, String>> myNegara = new ArrayList<HashMap<String, String>>();
		for (int j = 0; j < daftarNegara.length; j++) {
			HashMap<String, String> tempNegara = new HashMap<String, String>();
			// Derives the drawable name from the team name by lower-casing it and removing hyphens
			// and spaces, so "Costa Rica" looks up "costarica"; getIdentifier gives 0 when there
			// is no match. The id is stored as text, which SimpleAdapter parses back into a
			// resource id for the ImageView.
			tempNegara.put("gambar", String.valueOf(getResources().getIdentifier(daftarNegara[j].toLowerCase().replace("-", "").replace(" ", ""), "drawable", getPackageName())));
			tempNegara.put("nama", daftarNegara[j]);
			myNegara.add(tempNegara);
		}

		SimpleAdapter aaMenu = new SimpleAdapter(this, myNegara, R.layout.custom_listview_imgtext, new String[] { "gambar", "nama" }, new int[] { R.id.ivData, R.id.tvData });
		lvNegara.setAdapter(aaMenu);

		lvNegara.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View v, int position, long id) {
				Log.d("idNegara", "idNegara = " + position);
				Intent myIntent;
				if (strMenu.equals("DaftarPlayer")) {
					myIntent = new Intent(v.getContext(), DaftarPlayer.class);
				} else {
					myIntent = new Intent(v.getContext(), Negara.class);
				}
				// The position is the team's index in daftarnegara, which is the idNegara the next
				// screens read. strAsal "Peserta" makes Negara's back key return here with the
				// same strMenu.
				myIntent.putExtra("idNegara", position);
				myIntent.putExtra("strAsal", "Peserta");
				myIntent.putExtra("strMenu", strMenu);
				startActivity(myIntent);
				finish();
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent myIntent = new Intent(getApplicationContext(), MenuPD.class);
				startActivity(myIntent);
				finish();
			}
		});

		// Ad events go to ToastAdListener; the request is built with no extra options.
		adView.setAdListener(new ToastAdListener(this));
		adView.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("Setting", "onKeyDown Called");
			Intent myIntent = new Intent(getApplicationContext(), MenuPD.class);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
