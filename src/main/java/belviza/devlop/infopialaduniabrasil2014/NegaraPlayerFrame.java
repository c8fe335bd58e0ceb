/*
 * Shows the players of one country as a list of flag and name rows, read from the player database
 * through PlayersOperation using the country index passed in the fragment arguments. Each row's
 * image is the drawable whose name matches that player's country name. Tapping a row opens the
 * Player activity with that player's fields as text, then either finishes the host Negara activity
 * or pops the back stack. A banner ad is loaded after the list is built.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.itemstandar.ToastAdListener;
import belviza.devlop.model.PlayersOperation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class NegaraPlayerFrame extends Fragment {

	public static final String ARG_ID_NEGARA = "idNegara";
	public static final String ARG_ASAL = "strAsal";
	View view;
	ListView lvPlayer;
	Button btnBack;
	ArrayList<HashMap<String, String>> myPlayerList;
	/**
	 * Both defaults are replaced from the arguments in onCreateView, so callers must supply
	 * ARG_ID_NEGARA and ARG_ASAL.
	 */
	int idNegara = 1;
	String strAsal = "NegaraPlayerFrame";
	private AdView adView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.act_playerlist, null);

		adView = (AdView) view.findViewById(R.id.adViewIklan);
		lvPlayer = (ListView) view.findViewById(R.id.lvPlayer);

		idNegara = getArguments().getInt(ARG_ID_NEGARA);
		strAsal = getArguments().getString(ARG_ASAL);
		PlayersOperation daftarPlayer = new PlayersOperation(view.getContext());
		daftarPlayer.open();
		// The argument index is zero-based while the stored idNegara column starts at 1, so an
		// argument of 0 selects rows with idNegara = 1.
		myPlayerList = daftarPlayer.getAllPLAYERs("idNegara = "
				+ (idNegara + 1) + "");
		ArrayList<HashMap<String, String>> myPlayer = new ArrayList<HashMap<String, String>>();
		for (int j = 0; j < myPlayerList.size(); j++) {
			HashMap<String, String> tempPlayer = new HashMap<String, String>();
			// A country name such as "Costa Rica" becomes the drawable name "costarica";
			// getIdentifier returns 0 when no drawable has that name.
			tempPlayer
					.put("gambar",
							String.valueOf(getResources()
									.getIdentifier(
											myPlayerList.get(j)
													.get("namaNegara")
													.toLowerCase()
													.replace("-", "")
													.replace(" ", ""),
											"drawable",
											getClass().getPackage().getName())));
			tempPlayer.put("nama", myPlayerList.get(j).get("nama"));
			myPlayer.add(tempPlayer);
		}

		SimpleAdapter aaMenu = new SimpleAdapter(view.getContext(), myPlayer,
				R.layout.custom_listview_imgtext, new String[] { "gambar",
						"nama" }, new int[] { R.id.ivData, R.id.tvData });
		lvPlayer.setAdapter(aaMenu);

		lvPlayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parentView, View childView,
					int position, long id) {
				Log.d("idNegara", "idNegara = " + position);
				// Rows in myPlayer keep the order of myPlayerList, so position picks the matching
				// source map; its toString without braces gives text like "nama=...,
				// namaNegara=...".
				String strPlayer = myPlayerList.get(position).toString()
						.replace("{", "").replace("}", "");

				Intent myIntent = new Intent(childView.getContext(), Player.class);
				myIntent.putExtra("strAsal", "NegaraPlayerFrame");
				myIntent.putExtra("idNegara", idNegara);
				myIntent.putExtra("strPlayer", strPlayer);
				startActivity(myIntent);
				if (getActivity() instanceof Negara) {
					// Tutup activity Negara
					getActivity().finish();
				} else {
					// Kembali lewat back stack
					getActivity().getFragmentManager().popBackStack();
				}

			}
		});

		// Closing here is possible because the query results are already held in myPlayerList.
		daftarPlayer.close();

		adView.setAdListener(new ToastAdListener(view.getContext()));
		adView.loadAd(new AdRequest.Builder().build());

		return view;
	}
}
