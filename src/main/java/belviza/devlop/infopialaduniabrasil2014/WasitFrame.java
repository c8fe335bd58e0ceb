/*
 * Shows one record in a fragment. It parses a key=value string passed in the arguments under
 * "strWasit" and fills a header and seven text views with the values. It then downloads a photo in
 * the background and requests a banner ad. The download task uses the fields view and ivWasit,
 * which onCreateView sets before it starts the task. The back button opens the DaftarWasit
 * activity and then closes or pops the current screen.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.itemstandar.ToastAdListener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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

public class WasitFrame extends Fragment{
	private AdView adView;
	Button btnBack;
	String strWasit, imgPath = "";
	ImageView ivWasit;
	TextView tvHeader, tvData1, tvData2, tvData3, tvData4, tvData5, tvData6, tvData7;
	 private String PATH = Environment.getExternalStorageDirectory().toString();
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    view = inflater.inflate(R.layout.act_wasit, null);
		btnBack = (Button) view.findViewById(R.id.btnBack);
		adView = (AdView) view.findViewById(R.id.adViewIklan);
		
	    // The arguments bundle must contain "strWasit", or the split below fails on a null string.
	    strWasit = getArguments().getString("strWasit");
	    
	    // A value that itself contains ", " is cut at that point, so "nama=A, B" leaves nama as
	    // "A".
	    String[] dataListKoma = strWasit.split(", ");
	    int idWasit = 0;
	    String nama="",peran="",negara="",tanggalLahir="",tinggi="",bahasaIbu="",tahunAwalKarir="";
	    
	    //strWasit holds key=value pairs separated by ", " (idWasit, nama, peran, negara, tanggalLahir, tinggi, bahasaIbu, tahunAwalKarir)
	    for (int mm=0 ; mm < dataListKoma.length; mm++){
	    	// Only the text up to the second "=" is kept as the value, and a matching key with no
	    	// "=" throws when tempData[1] is read.
	    	String[] tempData = dataListKoma[mm].split("=");
	    	
	    	// Keys that are not listed are ignored, and a repeated key keeps its last value. A
	    	// missing id stays 0, and a non-numeric id throws NumberFormatException.
	    	if (tempData[0].trim().equals("idWasit"))
	    		idWasit = Integer.parseInt(tempData[1].toString());
	    	
	    	if (tempData[0].trim().equals("nama"))
	    		nama = tempData[1].toString();

	    	if (tempData[0].trim().equals("peran"))
	    		peran = tempData[1].toString();

	    	if (tempData[0].trim().equals("negara"))
	    		negara = tempData[1].toString();
	    	
	    	if (tempData[0].trim().equals("tanggalLahir"))
	    		tanggalLahir = tempData[1].toString();
	    	
	    	if (tempData[0].trim().equals("tinggi"))
	    		tinggi = tempData[1].toString();
	    		
	    	if (tempData[0].trim().equals("bahasaIbu"))
	    		bahasaIbu = tempData[1].toString();
	    	
	    	if (tempData[0].trim().equals("tahunAwalKarir"))
	    		tahunAwalKarir = tempData[1].toString();
	    }
	    
	    ivWasit = (ImageView) view.findViewById(R.id.ivWasit);
	           
	    tvHeader = (TextView) view.findViewById(R.id.tvHeader);
	    // The name is shown twice, in the header and in the first data row.
	    tvHeader.setText(nama);
	    
	    tvData1 = (TextView) view.findViewById(R.id.tvData1);
	    tvData1.setText(nama);
	    tvData2 = (TextView) view.findViewById(R.id.tvData2);
	    tvData2.setText(peran);
	    tvData3 = (TextView) view.findViewById(R.id.tvData3);
	    tvData3.setText(negara);
	    tvData4 = (TextView) view.findViewById(R.id.tvData4);
	    tvData4.setText(tanggalLahir);
	    tvData5 = (TextView) view.findViewById(R.id.tvData5);
	    tvData5.setText(tinggi);
	    tvData6 = (TextView) view.findViewById(R.id.tvData6);
	    tvData6.setText(bahasaIbu);
	    tvData7 = (TextView) view.findViewById(R.id.tvData7);
	    tvData7.setText(tahunAwalKarir);
	    
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), DaftarWasit.class);
				startActivity(myIntent);		
				
				// When hosted by Wasit, the activity is finished; otherwise the activity's
				// framework fragment back stack is popped.
				if (getActivity() instanceof Wasit){ //activity as Wasit
					getActivity().finish();
				}
				else{
					getActivity().getFragmentManager().popBackStack();
				}
			}
		});
		// The photo file name comes from the parsed id, so id 7 gives "w7.jpg" and a missing id
		// gives "w0.jpg".
		imgPath = "http://images.example/apiipa/portibi2014/thewasitz/w"+idWasit+".jpg";
		new showWasitImage().execute(imgPath);
	           
		// ToastAdListener receives the ad load callbacks for this banner.
		adView.setAdListener(new ToastAdListener(view.getContext()));
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		return view;
	}
	
	private class showWasitImage extends AsyncTask<String,Void,Bitmap>{
		 /**
		  * The dialog is built from the inflated view's context when the task object is created,
		  * so the task must be created after view is assigned.
		  */
		 private final ProgressDialog d = new ProgressDialog(view.getContext());

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
	            d.setMessage("Foto Sedang Di-download. Mohon ditunggu.");
	            // The dialog cannot be cancelled, so it blocks input until onPostExecute dismisses
	            // it.
	            d.setCancelable(false);
	            d.show();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap=null;
			String url = params[0];
			try{
				// decodeStream returns null for data it cannot decode, and I/O errors are printed
				// and also produce null.
				bitmap = BitmapFactory.decodeStream(new URL(url).openConnection().getInputStream());
			}
			catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}				
			return bitmap;
		}
		
		protected void onPostExecute(Bitmap result){
			super.onPostExecute(result);
			// The dialog is dismissed before the null check, so it closes even when the download
			// failed.
			d.dismiss();
			// A null bitmap leaves the image view as it was.
			if (null != result){
				try{
					ivWasit.setImageBitmap(result);
				}catch(Exception e){
				}
			}
		}
	}

}
