/*
 * Shows the details of one stadium in a support-library fragment. onCreateView reads a stadium
 * index and an origin string from the fragment arguments. It queries StadiumOperation for that
 * stadium's row, fills the header and four data fields, and picks the stadium and poster drawables
 * by name. The arguments must be set before the view is built, because getArguments() is read
 * without a null check. The back button routes by origin, and an ad banner is requested each time
 * the view is created.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.itemstandar.ToastAdListener;
import belviza.devlop.model.StadiumOperation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class StadiumFrame extends Fragment{
	
	private AdView adView;
	View view;
	
	int idStadium = 1;
	String strAsal = "StadiumList";
	boolean isLocalTime = false;
	TextView tvHeader, tvData1, tvData2, tvData3, tvData4;
	ImageView ivStadium, ivPoster;
	Button btnBack;
	
	/**
	 * These argument keys match the extra names that StadiumList puts on the Intent that opens
	 * Stadium.
	 */
	public static final String ARG_ID_STADIUM = "idStadium";
	public static final String ARG_ASAL = "strAsal";
	
	@Override
	public View onCreateView(LayoutInflater inflater,
	        ViewGroup container, Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.act_stadium, null);
		
		// Iklan //
		adView = (AdView) view.findViewById(R.id.adViewIklan);
		
		btnBack = (Button) view.findViewById(R.id.btnBack);
		
		// Data Stadium lewat Bundle //
		idStadium = getArguments().getInt(ARG_ID_STADIUM);
		strAsal = getArguments().getString(ARG_ASAL);
		
		StadiumOperation daftarStadium = new StadiumOperation(view.getContext());
		daftarStadium.open();
		
		// The index is a 0-based list position, while the query uses it plus one, so index 2
		// becomes "idStadium=3". Only the first returned row is read, so the query must yield a
		// row or get(0) throws.
		ArrayList<HashMap<String, String>> myStadiumList = daftarStadium.getAllSTADIUMs("idStadium="+(idStadium+1));
		daftarStadium.close();
		
		String namaStadium = myStadiumList.get(0).get("namaStadium").toString();
		String kota = myStadiumList.get(0).get("kota").toString();
		String tahunKonstruksi = myStadiumList.get(0).get("tahunKonstruksi").toString();
		String kapasitas = myStadiumList.get(0).get("kapasitas").toString();
		
		ivStadium = (ImageView) view.findViewById(R.id.ivStadium);
		// The drawables use the index unchanged, so index 2 loads stadium2 and poster2.
		// getIdentifier returns 0 when no drawable has that name.
		ivStadium.setBackgroundResource(getResources().getIdentifier("stadium"+idStadium, "drawable", view.getContext().getPackageName()));
		ivPoster = (ImageView) view.findViewById(R.id.ivPoster);
		ivPoster.setBackgroundResource(getResources().getIdentifier("poster"+idStadium, "drawable", view.getContext().getPackageName()));
		
		tvHeader = (TextView) view.findViewById(R.id.tvHeader);
		tvHeader.setText(namaStadium);
		tvData1 = (TextView) view.findViewById(R.id.tvData1);
		tvData1.setText(namaStadium);
		tvData2 = (TextView) view.findViewById(R.id.tvData2);
		tvData2.setText(kota);
		
		tvData3 = (TextView) view.findViewById(R.id.tvData3);
		tvData3.setText(tahunKonstruksi);
		tvData4 = (TextView) view.findViewById(R.id.tvData4);
		tvData4.setText(kapasitas);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent myIntent = null;
								
				if (strAsal.equals("StadiumList")) {
					myIntent = new Intent(view.getContext(), StadiumList.class);
				}
				startActivity(myIntent);
				// In a Stadium host the whole activity is finished after the next screen starts.
				// In any other host only the last fragment transaction is popped.
				if(getActivity() instanceof Stadium)
					getActivity().finish();
				else
					getActivity().getFragmentManager().popBackStack();
			}
		});
		
		adView.setAdListener(new ToastAdListener(view.getContext()));
		AdRequest request = new AdRequest.Builder().build();  
		adView.loadAd(request);
		
		return view;
	}
	
}
