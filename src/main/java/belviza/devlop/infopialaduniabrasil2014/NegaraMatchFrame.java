/*
 * Lists every match of one country, grouped under date headers, and lets the user switch the times
 * between local and WIB columns. onCreateView reads the country index from the arguments, and
 * setMatchListview queries MatchesOperation and builds a SeparatedListAdapter with one single-row
 * SimpleAdapter section per match. Each build flips isLocalTime, so each press of the hint button
 * rebuilds the list in the other time mode. Tapping a match opens MatchDetail with the match's
 * text and the country and menu values, then closes or pops this screen.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.itemstandar.ToastAdListener;
import belviza.devlop.model.MatchesOperation;
import belviza.devlop.utils.SeparatedListAdapter;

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

public class NegaraMatchFrame extends Fragment {
	
	public static final String ARG_ID_NEGARA = "idNegara";
	int idNegara = 1;
	/**
	 * Holds the mode for the next build, not the one on screen: it starts false, so the first list
	 * shows local dates and times.
	 */
	boolean isLocalTime = false;
	String strAsal = "Peserta", strMenu = "Peserta";
	Button btnMatchHint;
	ListView lvMatch;

	//bagian untuk tempat iklan
	private AdView adView;
		
  	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
  		View view = inflater.inflate(R.layout.act_matchactivityfragment, null);
  		
  		adView =  (AdView) view.findViewById(R.id.adViewIklan); //inisialisasi iklan dengan object pada layout
        
  		btnMatchHint = (Button) view.findViewById(R.id.btnMatchHint);
  		lvMatch = (ListView) view.findViewById(R.id.lvMatch);
  		
  		idNegara = getArguments().getInt(ARG_ID_NEGARA);
        strAsal = getArguments().getString("strAsal");
        strMenu = getArguments().getString("strMenu");
        
        // The index plus one is the database team id, so index 0 lists matches of team 1.
        SeparatedListAdapter slaTemp = setMatchListview(idNegara+1, view);
		lvMatch.setAdapter(slaTemp);
		lvMatch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
		    public void onItemClick(AdapterView parent, final View view, int position, long id) {
				Log.d("idMatch", "idMatch= "+position);
				
				// The adapter item at that position is passed to MatchDetail only in its
				// toString() form, under "detailMatch".
				String dataList = parent.getAdapter().getItem(position).toString();
								
	    		Intent myIntent = new Intent(view.getContext(), MatchDetail.class);
	    		myIntent.putExtra("idNegara", idNegara);
	    		myIntent.putExtra("strMenu", strMenu);
	    		myIntent.putExtra("strAsal", "NegaraMatchFrame");
	    		myIntent.putExtra("detailMatch", dataList);
	    		startActivity(myIntent);
	    		
	    		// This mirrors the back handling of the detail page: finish a Negara host,
	    		// otherwise pop the back stack.
	    		if(getActivity() instanceof Negara) getActivity().finish();
				else getActivity().getFragmentManager().popBackStack();
		    }	  	    
        });
		
		btnMatchHint.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				// This rebuilds the list; because each build flips isLocalTime, the first press
				// shows WIB, the next shows local time again, and so on.
				SeparatedListAdapter slaTemp = setMatchListview(idNegara+1, view);
				lvMatch.setAdapter(slaTemp);
				lvMatch.invalidate();
			}
		});
		
  		//bagian untuk menyiapkan pembuatan iklan
		adView.setAdListener(new ToastAdListener(view.getContext()));
		
		//bagian membuat iklan
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
  		return view;
	}
  	
  	/**
  	 * The parameter is already the one-based team id, and viewContext is used only to get a
  	 * Context.
  	 */
  	private SeparatedListAdapter setMatchListview(int idNegara, View viewContext) {
		// The same team id is placed in both the idTim2 and idTim1 conditions, so the team is
		// looked for in either slot.
		String strCond = "(idTim2 = "+idNegara+") || (idTim1 = "+idNegara+")";

  		MatchesOperation daftarMatch = new MatchesOperation(viewContext.getContext());
		daftarMatch.open();
		ArrayList<HashMap<String, String>> myMatchList = daftarMatch.getAllMATCHs(strCond);
		
		SimpleAdapter aaMatch;
		SeparatedListAdapter adapter = new SeparatedListAdapter(viewContext.getContext());
		
		// Each match gets its own list and SimpleAdapter, so each section holds one row, and the
		// section header is that match's date.
		for (int intJlhData = 0; intJlhData < myMatchList.size(); intJlhData++) {
			ArrayList<HashMap<String, String>> matchs = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> match;
			match = myMatchList.get(intJlhData);
			matchs.add(match);
			
			String grupTanggal;
			
			// The mode decides both the header date column (tanggalWIB or tanggalLokal) and the
			// time column bound to list_waktu. The other seven columns are the same in both modes.
			if(isLocalTime) {
				grupTanggal = myMatchList.get(intJlhData).get("tanggalWIB").toString();
				aaMatch = new SimpleAdapter(viewContext.getContext(), matchs, R.layout.list_complex_custom,									
						new String[] {"waktuWIBTipeMatch", "gambar1", "namaTim1", "skorTim1", "gambar2", "namaTim2", "skorTim2", "namaTempat"}, 									
						new int[] {R.id.list_waktu, R.id.list_gambar1, R.id.list_tim1, R.id.list_nilai1, R.id.list_gambar2, R.id.list_tim2, R.id.list_nilai2, R.id.list_tempat});
			} else {
				grupTanggal = myMatchList.get(intJlhData).get("tanggalLokal").toString();
				aaMatch = new SimpleAdapter(viewContext.getContext(), matchs, R.layout.list_complex_custom,									
						new String[] {"waktuLokalTipeMatch", "gambar1", "namaTim1", "skorTim1", "gambar2", "namaTim2", "skorTim2", "namaTempat"}, 									
						new int[] {R.id.list_waktu, R.id.list_gambar1, R.id.list_tim1, R.id.list_nilai1, R.id.list_gambar2, R.id.list_tim2, R.id.list_nilai2, R.id.list_tempat});
			}
		
            // add sections to the list
            adapter.addSection(grupTanggal, aaMatch);
    	}
        
		daftarMatch.close();
		
		// The flip comes after the list is built, so the next call, from the hint button, uses the
		// other time mode.
		if(isLocalTime) isLocalTime = false;
  		else isLocalTime = true;
		
		return adapter;
  	}

}
