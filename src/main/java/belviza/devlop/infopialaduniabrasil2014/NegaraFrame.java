/*
 * Shows the detail page of one country: it reads the country index and caller name from the
 * fragment arguments, loads that country's row through NegaraOperation, and fills two images and
 * eleven text views from the row's columns. The back button sends the user to the Peserta or
 * Klasemen screen, named by the caller argument, and then closes the Negara host activity or pops
 * the back stack. A banner ad is requested once the view is built.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.itemstandar.ToastAdListener;
import belviza.devlop.model.NegaraOperation;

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

public class NegaraFrame extends Fragment{
	
	/**
	 * Argument keys: ARG_ID_NEGARA carries a zero-based country index, and ARG_ASAL names the
	 * screen the user came from, which later picks the back target.
	 */
	public static final String ARG_ID_NEGARA = "idNegara";
	public static final String ARG_ASAL = "strAsal";	
	int idNegara = 1;
	String strAsal = "Peserta";
	boolean isLocalTime = false;
	View view;
	ImageView ivFlag, ivLogo;
	TextView tvHeader;
	TextView tvData1, tvData2, tvData3, tvData4, tvData5, tvData6, tvData7, tvData8, tvData9, tvData10;
	String strMenu ="";
	Button btnBack;
    
	//bagian untuk tempat iklan
	private AdView adView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.act_negara, null);
        
        adView =  (AdView) view.findViewById(R.id.adViewIklan); //inisialisasi iklan dengan object pada layout
        btnBack = (Button) view.findViewById(R.id.btnBack);
        
        // The fragment must be created with an arguments Bundle, because getArguments() is
        // dereferenced here, and these values replace the field defaults.
        idNegara = getArguments().getInt(ARG_ID_NEGARA);
        strAsal = getArguments().getString(ARG_ASAL);        
                
        // strMenu is read with a literal key and is only passed on when going back to Peserta.
        strMenu = getArguments().getString("strMenu");
		
        //bagian untuk informasi ke database
		NegaraOperation daftarNegara = new NegaraOperation(view.getContext());
		daftarNegara.open();
		// The database id is the index plus one, so index 0 queries idNegara=1. The connection is
		// closed right after the query because the values are already copied into the list of
		// maps.
		ArrayList<HashMap<String, String>> myNegaraList = daftarNegara.getAllNEGARAs("idNegara="+(idNegara+1));
		daftarNegara.close();
		
        // Only the first matching row is read; an empty result makes get(0) throw
        // IndexOutOfBoundsException.
        String kodeNegara = myNegaraList.get(0).get("kodeNegara");
    	String namaNegara = myNegaraList.get(0).get("namaNegara");
    	String panggilan = myNegaraList.get(0).get("panggilan");
    	String menangPialaDunia = myNegaraList.get(0).get("menangPialaDunia");
    	String juaraDua = myNegaraList.get(0).get("juaraDua");
    	String juaraTiga = myNegaraList.get(0).get("juaraTiga");
    	String keyPlayer = myNegaraList.get(0).get("keyPlayer");
    	String pelatih = myNegaraList.get(0).get("pelatih");
    	String menangKompetisiFIFA = myNegaraList.get(0).get("menangKompetisiFIFA");
    	String tokohLama = myNegaraList.get(0).get("tokohLama");
    	String grup = myNegaraList.get(0).get("grup");
        
        ivFlag = (ImageView) view.findViewById(R.id.ivFlag);
    	// The flag is the drawable whose resource name equals kodeNegara, found by name at
    	// runtime; getIdentifier returns 0 when no such drawable exists.
    	int id = getResources().getIdentifier(kodeNegara, "drawable", view.getContext().getPackageName());
    	ivFlag.setBackgroundResource(id);
    	
    	ivLogo = (ImageView) view.findViewById(R.id.ivLogo);
    	// The logo uses the same code with a "logo_" prefix, so a code of "bra" needs a drawable
    	// named logo_bra.
    	id = getResources().getIdentifier("logo_"+kodeNegara, "drawable", view.getContext().getPackageName());
    	ivLogo.setBackgroundResource(id);
    	
    	tvHeader = (TextView) view.findViewById(R.id.tvHeader);
    	tvHeader.setText(namaNegara);
    	
    	// Values fill tvData1 to tvData10 in a different order from the one they were read in, so
    	// the labels in act_negara must follow this mapping.
    	tvData1 = (TextView) view.findViewById(R.id.tvData1);
    	tvData1.setText(namaNegara);
    	
    	tvData2 = (TextView) view.findViewById(R.id.tvData2);
    	tvData2.setText(panggilan);
    	
    	tvData3 = (TextView) view.findViewById(R.id.tvData3);
    	tvData3.setText(pelatih);
    	
    	tvData4 = (TextView) view.findViewById(R.id.tvData4);
    	tvData4.setText(keyPlayer);
    	
    	tvData5 = (TextView) view.findViewById(R.id.tvData5);
    	tvData5.setText(tokohLama);
    	
    	tvData6 = (TextView) view.findViewById(R.id.tvData6);
    	tvData6.setText(menangPialaDunia);
    	
    	tvData7 = (TextView) view.findViewById(R.id.tvData7);
    	tvData7.setText(juaraDua);
    	
    	tvData8 = (TextView) view.findViewById(R.id.tvData8);
    	tvData8.setText(juaraTiga);
    	
    	tvData9 = (TextView) view.findViewById(R.id.tvData9);
    	tvData9.setText(menangKompetisiFIFA);
    	
    	tvData10 = (TextView) view.findViewById(R.id.tvData10);
    	tvData10.setText(grup);
    	
    	btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				//bagian untuk mengetahui asal pemanggilnya
			    Intent myIntent = null;
		        // The caller name picks the activity to open; strMenu goes only to Peserta.
		        if(strAsal.equals("Peserta")) {
		        	myIntent = new Intent(view.getContext(), Peserta.class);
		        	myIntent.putExtra("strMenu", strMenu);
		        } else if(strAsal.equals("Klasemen")) {
		        	myIntent = new Intent(view.getContext(), Klasemen.class);
		        }
		        startActivity(myIntent);
		        
		    	// Under a Negara activity the host is finished so it does not stay below the new
		    	// screen; in any other host the fragment manager's back stack is popped.
		    	if(getActivity() instanceof Negara) getActivity().finish();
		        else getActivity().getFragmentManager().popBackStack();
			}
		});
        
        //bagian untuk menyiapkan pembuatan iklan
		adView.setAdListener(new ToastAdListener(view.getContext()));
		
		//bagian membuat iklan
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		return view;
	}

}
