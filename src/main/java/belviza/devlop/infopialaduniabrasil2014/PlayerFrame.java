/*
 * Shows one player's profile: onCreateView reads the arguments, parses the player string into
 * fields, fills the text views, then starts a background photo download and an ad load. The
 * showPlayerImage task shares the fragment's view and ivPlayer, so it is created only after the
 * layout is inflated. onDestroy uses the unduhFoto field to stop that task and close its dialog.
 * The back button opens an activity chosen from strAsal and passes idNegara back to it.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.itemstandar.ToastAdListener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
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

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class PlayerFrame extends Fragment {
	View view;
	String strAsal="DaftarPlayer";
	String strPlayer="";
	/**
	 * Fallback used in the photo URL when the player string has no idPlayer entry.
	 */
	int idPlayer=1;
	String namaNegara="";
	String nama="";
	String tempatLahir="";
	String tanggalLahir="";
	String nomorPunggung="";
	String posisi="";
	String tampil="";
	String gol="";
	String tinggi="";
	String klub="";
	String imgPath="";
	int idNegara=0;
	/**
	 * Kept in a field so onDestroy can reach the running task and its dialog.
	 */
	showPlayerImage unduhFoto;
	
	private AdView adView;
	
	Button btnBack;
	ImageView ivPlayer;
	TextView tvHeader, tvData1, tvData2, tvData3, tvData4, tvData5, tvData6, tvData7, tvData8, tvData9, tvData10;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.act_player, null);
		
		//-- Loading iklan -------------------------------------
				adView = (AdView) view.findViewById(R.id.adViewIklan);
		
		//--- inisiasi variable  ---
		btnBack = (Button) view.findViewById(R.id.btnBack);
		
		//--- procedure  ---
		strAsal = getArguments().getString("strAsal");
		// Expected to be non-null, since split is called on it right away.
		strPlayer = getArguments().getString("strPlayer");
		idNegara = getArguments().getInt("idNegara");
		
		// strPlayer has the form "key=value, key=value, ..."
		String[] dataListKoma = strPlayer.split(", ");
		// Each entry is split on "=", and its trimmed key is checked against every field name.
		// Unknown keys are ignored, and a repeated key keeps its last value. For example,
		// "idPlayer=7, nama=Budi" sets idPlayer to 7 and nama to "Budi".
		for (int mm=0;mm<dataListKoma.length;mm++){
			String[] tempData = dataListKoma[mm].split("=");
			if ( tempData[0].trim().equals("idPlayer")){
				// The value must be a plain integer such as "7", or parseInt throws.
				idPlayer = Integer.parseInt(tempData[1].toString());
			}
			
			if ( tempData[0].trim().equals("namaNegara")){
				namaNegara=tempData[1].toString();
			}
			if ( tempData[0].trim().equals("nama")){
				nama=tempData[1].toString();
			}
			
			if ( tempData[0].trim().equals("tempatLahir")){
				tempatLahir=tempData[1].toString();
			}
			
			if ( tempData[0].trim().equals("tanggalLahir")){
				tanggalLahir=tempData[1].toString();
			}
			
			if ( tempData[0].trim().equals("nomorPunggung")){
				nomorPunggung=tempData[1].toString();
				// A stored back number of -1 is shown as "-".
				if (nomorPunggung.equals("-1")){
					nomorPunggung="-";
				}
			}
			
			if ( tempData[0].trim().equals("posisi")){
				posisi=tempData[1].toString();
			}
			
			if ( tempData[0].trim().equals("tampil")){
				tampil=tempData[1].toString();
			}
			
			if ( tempData[0].trim().equals("gol")){
				gol=tempData[1].toString();
			}
			
			if ( tempData[0].trim().equals("tinggi")){
				tinggi=tempData[1].toString();
			}
			
			if ( tempData[0].trim().equals("klub")){
				klub=tempData[1].toString();
			}
			
		}
		
		
		ivPlayer = (ImageView) view.findViewById(R.id.ivPlayer);
		
		tvHeader = (TextView) view.findViewById(R.id.tvHeader);
		// The name fills both the header and the first data row.
		tvHeader.setText(nama);
		
		tvData1 = (TextView) view.findViewById(R.id.tvData1);
		tvData1.setText(nama);
		
		tvData2 = (TextView) view.findViewById(R.id.tvData2);
		tvData2.setText(namaNegara);
		
		tvData3 = (TextView) view.findViewById(R.id.tvData3);
		tvData3.setText(posisi);
		
		tvData4 = (TextView) view.findViewById(R.id.tvData4);
		tvData4.setText(nomorPunggung);
		
		tvData5 = (TextView) view.findViewById(R.id.tvData5);
		tvData5.setText(tempatLahir);
		
		tvData6 = (TextView) view.findViewById(R.id.tvData6);
		tvData6.setText(tanggalLahir);
		
		tvData7 = (TextView) view.findViewById(R.id.tvData7);
		tvData7.setText(tampil);
		
		tvData8 = (TextView) view.findViewById(R.id.tvData8);
		tvData8.setText(gol);
		
		tvData9 = (TextView) view.findViewById(R.id.tvData9);
		tvData9.setText(tinggi);
		
		tvData10 = (TextView) view.findViewById(R.id.tvData10);
		tvData10.setText(klub);
		
		
		//--- kasih listener ---

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent myIntent = null;
				
				// Both targets get idNegara, so the list or country screen reopens on the same
				// country.
				if (strAsal.equals("DaftarPlayer") ) {
					myIntent = new Intent(view.getContext(), DaftarPlayer.class);
					myIntent.putExtra("idNegara", idNegara);
				} else if (strAsal.equals("NegaraPlayerFrame")) {
					myIntent = new Intent(view.getContext(), Negara.class);
					myIntent.putExtra("idNegara", idNegara);
				} 
				startActivity(myIntent);
				// Inside a Player activity the whole activity is closed; in any other host, only
				// the host's back stack is popped.
				if (getActivity() instanceof Player) {
					getActivity().finish();
				}else{
					getActivity().getFragmentManager().popBackStack();
				}
			}

		});	
		
		// The file name follows the player id; idPlayer 7 gives ".../p7.jpg".
		imgPath = "http://images.example/apiipa/portibi2014/theplayers/p"+idPlayer + ".jpg";
		unduhFoto = new showPlayerImage();
		// The dialog shows at once on the UI thread, decoding runs off it, and the bitmap is
		// applied back on it.
		unduhFoto.execute(imgPath);
		
		//-- Loading iklan -------------------------------------

		adView.setAdListener(new ToastAdListener(view.getContext()));

		// Start loading the ad in the background.
		adView.loadAd(new AdRequest.Builder().build()); 
		//-- end load iklan --------------------------------------
		
		
		return view;
	}
	
	// leaving the screen stops the photo's download, and its dialog goes while the screen is still there
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (unduhFoto != null) {
			// A cancelled task skips onPostExecute, so the dialog has to be dismissed here.
			unduhFoto.cancel(true);
			unduhFoto.d.dismiss();
		}
	}

	private class showPlayerImage extends AsyncTask<String, Void, Bitmap>{
			//Dialog ini rencanya buat nunjukin kalo data lagi diproses
			private final ProgressDialog d = new ProgressDialog(view.getContext());
						
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				d.setMessage("Foto Sedang Di-download. Mohon ditunggu.");
				// Back cannot close it; it stays until onPostExecute or onDestroy.
				d.setCancelable(false);
				d.show();
			}
			
			@Override
			protected Bitmap doInBackground(String... params) {
				Bitmap bitmap = null;
				String url = params[0];
				URL imageURL = null;
				try{
					imageURL = new URL(url);
					// On a bad URL or a network error, the exception is logged and null is
					// returned.
					bitmap = BitmapFactory.decodeStream(imageURL.openConnection().getInputStream());
				}catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}	
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				d.dismiss();
				// With a null bitmap, ivPlayer keeps whatever image the layout gave it.
				if(result != null){
					try{
						ivPlayer.setImageBitmap(result);
					}catch(Exception e){}
				}
			}
		}
	
	}
