/*
 * Shows one image full screen and offers three actions on it: go back, set it as the wallpaper, or
 * download it and save it as a JPEG. onCreate reads the intent extras into fields. The back button
 * and the hardware back key both use those fields to rebuild the intent for the screen named by
 * strAsal. Saving runs through DownloadAndSaveTask: it shows a dialog on the UI thread, decodes
 * imgPath as a URL in the background, then writes the file on the UI thread. Analytics tracking is
 * started in onStart and stopped in onStop.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.imagethingy.GridImageLoader;
import belviza.devlop.itemstandar.ToastAdListener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class FullFoto extends Activity {
	Button btnBack, btnWallpaper, btnSave;
	ImageView imageView;
	private AdView adView;
	String imgPath = "";
	/**
	 * strAsal decides which extras onCreate reads and which activity back navigation opens. The
	 * other fields keep their defaults when the source does not supply them.
	 */
	String strAsal = "Negara", strPlayer = "", strWasit = "";
	int idNegara = 1;
	int idStadium = 0;
    /**
     * Computed once when the activity is constructed; saved files go directly into the external
     * storage root.
     */
    private String PATH = Environment.getExternalStorageDirectory().toString();
    /**
     * Written by the background task from its first parameter.
     */
    private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullfoto);
		adView = (AdView) findViewById(R.id.adViewIklan);
		imageView = (ImageView) findViewById(R.id.full_image_view);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnWallpaper = (Button) findViewById(R.id.btnWallpaper);
		btnSave = (Button) findViewById(R.id.btnSave);

		Intent i = getIntent();
		// strAsal must arrive non-null, because every branch below and the back handlers call
		// equals on it.
		strAsal = i.getExtras().getString("strAsal");
		imgPath = i.getExtras().getString("imgPath");

		// Each source reads only the extras it later passes back. For example, "Wasit" reads
		// strWasit alone and leaves idNegara at 1.
		if (strAsal.equals("Negara")) {
			idNegara = i.getExtras().getInt("idNegara");
		}
		if (strAsal.equals("DaftarPlayer") || strAsal.equals("NegaraPlayerFrame")) {
			strPlayer = i.getExtras().getString("strPlayer");
			idNegara = i.getExtras().getInt("idNegara");
		}
		if (strAsal.equals("Wasit")) {
			strWasit = i.getExtras().getString("strWasit");
		}
		if (strAsal.equals("StadiumList")) {
			idStadium = i.getExtras().getInt("idStadium");
		}

		GridImageLoader b = new GridImageLoader();
		b.init(getApplicationContext());

		// imgPath is used both as the loader key here and as the download URL when saving.
		imageView.setImageBitmap(b.getBitmap(imgPath));

		btnBack.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// The activity finishes first, and then the source screen is started again with
				// the extras saved in onCreate. This chain matches the one in onKeyDown, so change
				// both together.
				finish();
				Intent myIntent = null;
				if (strAsal.equals("Negara")) {
					myIntent = new Intent(v.getContext(), Negara.class);
					myIntent.putExtra("idNegara", idNegara);
				}else if (strAsal.equals("PhotoPD")) {
					myIntent = new Intent(v.getContext(), PhotoPD.class);
				}else if (strAsal.equals("DaftarPlayer") || strAsal.equals("NegaraPlayerFrame")) {
					myIntent = new Intent(v.getContext(), Player.class);
					myIntent.putExtra("strAsal", strAsal);
					myIntent.putExtra("idNegara", idNegara);
					myIntent.putExtra("strPlayer", strPlayer);
				}else if (strAsal.equals("Wasit")) {
					myIntent = new Intent(v.getContext(), Wasit.class);
					myIntent.putExtra("strWasit", strWasit);
				}else if (strAsal.equals("StadiumList")) {
					myIntent = new Intent(v.getContext(), Stadium.class);
					myIntent.putExtra("idStadium", idStadium);
				}
				startActivity(myIntent);
			}
		});

		btnWallpaper.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// A fresh loader is initialised on each click, and the wallpaper is the same
				// bitmap looked up by imgPath.
				GridImageLoader b = new GridImageLoader();
				b.init(getApplicationContext());

				WallpaperManager myWallpaperManager = WallpaperManager
						.getInstance(getApplicationContext());
				try {
					// The success toast appears only after setBitmap returns. An IOException shows
					// the error toast instead.
					myWallpaperManager.setBitmap(b.getBitmap(imgPath));
					Toast.makeText(FullFoto.this,
							"Wallpaper Anda sudah di-set", Toast.LENGTH_SHORT)
							.show();
				} catch (IOException e) {
					Toast.makeText(FullFoto.this,
							"Error dalam men-setting wallpaper",
							Toast.LENGTH_SHORT).show();

				}
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An AsyncTask instance can execute only once, so each click creates a new one.
				new DownloadAndSaveTask().execute(imgPath);
				
			}
		});
		
	    adView.setAdListener(new ToastAdListener(this));
		adView.loadAd(new AdRequest.Builder().build());
	}


	/**
	 * On the back key this navigates exactly like btnBack, then still passes the event on to
	 * super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("Setting", "onKeyDown Called");
			finish();
			Intent myIntent = null;
			if (strAsal.equals("Negara")) {
				myIntent = new Intent(getApplicationContext(), Negara.class);
				myIntent.putExtra("idNegara", idNegara);
			}else if (strAsal.equals("PhotoPD")) {
				myIntent = new Intent(getApplicationContext(), PhotoPD.class);
			}else if (strAsal.equals("DaftarPlayer") || strAsal.equals("NegaraPlayerFrame")) {
				myIntent = new Intent(getApplicationContext(), Player.class);
				myIntent.putExtra("strAsal", strAsal);
				myIntent.putExtra("idNegara", idNegara);
				myIntent.putExtra("strPlayer", strPlayer);
			}else if (strAsal.equals("Wasit")) {
				myIntent = new Intent(getApplicationContext(), Wasit.class);
				myIntent.putExtra("strWasit", strWasit);
			}else if (strAsal.equals("StadiumList")) {
				myIntent = new Intent(getApplicationContext(), Stadium.class);
				myIntent.putExtra("idStadium", idStadium);
			}
			startActivity(myIntent);
		}
		return super.onKeyDown(keyCode, event);
	}

	private String getNamaFile() {
		String namaku = "infopdbrasil2014";

		// The name is a fixed prefix plus the current milliseconds; 1400000000000 gives
		// "infopdbrasil20141400000000000".
		return namaku + System.currentTimeMillis();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so that tracking covers the visible lifetime.
		EasyTracker.getInstance().activityStart(this); 
	}

	public void onStop(){
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	
	
	/**
	 * Downloads a bitmap from the URL it is given and saves it to PATH with a timestamped name.
	 */
	private class DownloadAndSaveTask extends AsyncTask<String, Void, Bitmap> {
        private final ProgressDialog d = new ProgressDialog(FullFoto.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            d.setMessage("Foto Sedang Di-download. Mohon ditunggu.");
            // The dialog is not cancelable, so it stays up until onPostExecute dismisses it.
            d.setCancelable(false);
            d.show();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            URL imageUrl = null;
            url = params[0];
            try {
                imageUrl = new URL(url);
                // Either caught exception leaves bitmap null, and decodeStream also returns null
                // for data it cannot decode.
                bitmap = BitmapFactory.decodeStream(imageUrl.openConnection().getInputStream());
            } catch (MalformedURLException e) {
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
            // A null result means the download or decode failed; in that case nothing is written
            // and no message appears.
            if (result != null) {
                String nmFile = getNamaFile();
                File file = new File(PATH, nmFile+".jpg");
                try {
                    OutputStream outStream = new FileOutputStream(file);
                    // Quality 100 is the maximum JPEG quality.
                    result.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.flush();
                    outStream.close();
                    // The toast is reached only after flush and close succeed.
                    Toast.makeText(FullFoto.this, "Foto sudah disimpan dengan nama: "+nmFile+".jpg", Toast.LENGTH_LONG).show();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
