/*
 * Lists the matches played at one stadium, using the stadium index passed in the fragment
 * arguments. setMatchListview reads the rows from MatchesOperation and builds a
 * SeparatedListAdapter with one dated section per match. The list is built once in onCreateView
 * and rebuilt on each button press. Every build flips isLocalTime, so the list alternates between
 * the local-time columns and the WIB columns.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.itemstandar.ToastAdListener;
import belviza.devlop.model.MatchesOperation;
import belviza.devlop.utils.SeparatedListAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class StadiumMatchFrame extends Fragment{
	/**
	 * Key for the int argument read in onCreateView; the fragment must be created with an
	 * arguments bundle holding it.
	 */
	public static final String ARG_ID_STADIUM = "idStadium";
	private AdView adView;

	int idStadium = 1;
	/**
	 * Time mode for the next list build. It starts false, so the first build uses the local-time
	 * keys and then sets it to true.
	 */
	boolean isLocalTime = false;


	Button btnMatchHint;
	ListView lvMatch;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.act_matchactivityfragment, null);
		
		adView = (AdView) view.findViewById(R.id.adViewIklan);

		btnMatchHint = (Button) view.findViewById (R.id.btnMatchHint);		
		lvMatch = (ListView) view.findViewById (R.id.lvMatch);	
		
		// ###################################### Panggil Match Button, Listview #########################################
		idStadium = getArguments().getInt(ARG_ID_STADIUM);
		// The argument is treated as zero-based while the query matches idTempat against the value
		// plus one, so argument 0 queries "idTempat = 1".
		SeparatedListAdapter slaTemp = setMatchListview (idStadium+1, view);

		lvMatch.setAdapter(slaTemp);

		// Pindah Tipe Waktu Listener
		btnMatchHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	// Memulai pindah Tipe Waktu
				SeparatedListAdapter slaTemp = setMatchListview (idStadium+1, v);
				lvMatch.setAdapter(slaTemp);
				lvMatch.invalidate(); 

			}
		});		
		
		// ########################################## Iklan ########################################
		adView.setAdListener(new ToastAdListener (view.getContext()));
		adView.loadAd(new AdRequest.Builder().build());
		// ########################################## Iklan ########################################


		return view;
	}	
	
	/**
	 * Returns a new adapter on every call and toggles isLocalTime as a side effect, so two calls
	 * in a row give different time columns.
	 */
	private SeparatedListAdapter setMatchListview (int idStadium, View v) 
	{
		ArrayList<HashMap<String, String>> myMatchList;
		
		// Query item2 yg mo di show di Listview
		String strCond = "idTempat = " + idStadium;
		
		MatchesOperation daftarMatch = new MatchesOperation(v.getContext());
		daftarMatch.open();
		myMatchList = daftarMatch.getAllMATCHs(strCond);		
		
		// # with listseparator
		int intJlhData=0;

		// 1.2. initiating sectioned adapter

        SeparatedListAdapter adapter = new SeparatedListAdapter(v.getContext());
		String grupTanggal;

		SimpleAdapter aaMatch;

        // Each match becomes its own single-row section, so addSection is called once per match
        // even when several share a date. An empty result gives an adapter with no sections.
        for (intJlhData=0; intJlhData<myMatchList.size(); intJlhData++) {
          // 1.3. injecting data already retrieved above into the hm
            ArrayList<HashMap<String, String>> matchs = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> hm = myMatchList.get(intJlhData);
            matchs.add(hm);

            // Each match gets its own section, headed by its date in the current time mode
            if (isLocalTime)
            {
                grupTanggal = myMatchList.get(intJlhData).get("tanggalWIB").toString();
                // The eight keys map by position onto the eight view ids; only the time key
                // differs between the two modes.
                aaMatch = new SimpleAdapter(v.getContext(), matchs, R.layout.list_complex_custom,	
                		new String[] { "waktuWIBTipeMatch","gambar1","namaTim1","skorTim1","gambar2","namaTim2","skorTim2","namaTempat"},
                		new int[] { R.id.list_waktu,R.id.list_gambar1,R.id.list_tim1,R.id.list_nilai1,R.id.list_gambar2,R.id.list_tim2,R.id.list_nilai2,R.id.list_tempat});
            }
            else
            {
                grupTanggal = myMatchList.get(intJlhData).get("tanggalLokal").toString();
                aaMatch = new SimpleAdapter(v.getContext(), matchs, R.layout.list_complex_custom,	
                		new String[] { "waktuLokalTipeMatch","gambar1","namaTim1","skorTim1","gambar2","namaTim2","skorTim2","namaTempat"},
                		new int[] { R.id.list_waktu,R.id.list_gambar1,R.id.list_tim1,R.id.list_nilai1,R.id.list_gambar2,R.id.list_tim2,R.id.list_nilai2,R.id.list_tempat});        	
            }
            
            adapter.addSection(grupTanggal, aaMatch);
        }//for
		
		// The list rows are already copied into the adapters, so the database can be closed before
		// returning.
		daftarMatch.close();
		
		// Toggle the time mode for the next call
		if (isLocalTime)
		{
			isLocalTime = false;
		}
		else
		{
			isLocalTime = true;
		}
		
		return adapter;

	}	
}
